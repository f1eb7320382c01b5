/*
 * Wraps a separate music playback service for clients such as a lock screen. A shared instance
 * binds to the service through PlayServiceUtils, listens for the service's broadcasts, and exposes
 * play controls and track queries. Broadcasts and ServiceConnection callbacks are turned into
 * Handler messages, so each registered listener is called on the Handler's thread. Each control or
 * query first starts a bind when there is neither a binder nor a pending bind, then acts only if a
 * binder is held; otherwise it returns false, 0 or null, or does nothing. Thumbnails and lyric
 * paths are fetched through AsyncRequestManager and delivered to one of two listeners: one for the
 * current item, one for a caller-given array.
 */
package com.oppo.music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.oppo.music.manager.AsyncRequestManager;
import com.oppo.music.manager.LyricRequest;
import com.oppo.music.manager.Request;
import com.oppo.music.manager.ThumbRequest;
import com.oppo.music.media.Playlist;
import com.oppo.music.media.PlaylistItem;
import com.oppo.music.media.Track;
import com.oppo.music.utils.MyLog;
import com.oppo.music.utils.PlayServiceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A single shared instance is created by getMusicPlayer; the private constructor keeps callers
 * from making others.
 */
public class MusicPlayer {
    private static final String TAG = "LockScreenMusicPlayer";

    /**
     * Callbacks for service broadcasts and connection changes, delivered through mHandler. Only
     * one listener is held at a time, set by setIMusicStateChangeListener.
     */
    public interface IMusicStateChangeListener {
        public void onPlayStatechanged();

        public void onMetaChanged();

        public void onMusicServiceConnected();

        public void onMusicServiceDisconnected();

        public void OnMusicQueueChanged();

        public void OnMusicPlaybackCompleted();

    }

    /**
     * Told the outcome of a bind: true when onServiceConnected receives a binder, false when it
     * receives null or the service disconnects.
     */
    public interface IMusicBindResultListener {
        public void onMusicBindResult(boolean result);
    }

    /**
     * Receives the results of updateThumb and updateLyric: a decoded bitmap, which is null when
     * the file is missing or cannot be decoded, and a lyric path.
     */
    public interface IMusicThumbLyricUpdatedListener {
        public void onMusicThumbUpdated(Bitmap bitmap);

        public void onMusicLyricUpdated(String path);
    }
    
    /**
     * Receives the results of updateMutilsThumb and updateMutilsLyric along with the requested
     * array, so items with no entry in the map can be found.
     */
    public interface IMusicMutilsThumbLyricUpdatedListener {
        public void onMusicMutilsThumbUpdated(Map<PlaylistItem, Bitmap> thumbs, PlaylistItem[] items);

        public void onMusicMutilsLyricUpdated(Map<PlaylistItem, String> lyrics, PlaylistItem[] items);
    }

    /**
     * Actions matched by mBroadcastReceiver; regRecv adds all five to its IntentFilter.
     */
    private static final String PLAYSTATE_CHANGED = "com.oppo.music.service.playstate_changed";
    private static final String META_CHANGED = "com.oppo.music.service.meta_changed";
    private static final String ACTION_SHUTDOWN = "oppo.intent.action.ACTION_SHUTDOWN";
    public static final String QUEUE_CHANGED = "com.oppo.music.service.queue_changed";
    public static final String PLAYBACK_COMPLETE = "com.oppo.music.service.playback_complete";

    /**
     * Message codes used only by mHandler to move callbacks onto its thread.
     */
    private static final int PLAYSTATE_CHANGED_HANDLER = 1;
    private static final int META_CHANGED_HANDLER = 2;
    private static final int MUSIC_SERVICE_DISCONNECTED = 3;
    private static final int MUSIC_SERVICE_BIND_SUCCESS = 4;
    private static final int MUSIC_SERVICE_BIND_FAILED = 5;
    private static final int MUSIC_QUEUE_CHANGED = 6;
    private static final int MUSIC_PLAYBACK_COMPLETE = 7;

    /**
     * Gates only the two logs in onReceive; every other log in this class is written
     * unconditionally.
     */
    private boolean DEBUG = true;

    /**
     * Each listener field holds one listener, and setting a new one replaces the old. Null
     * disables that kind of callback, because every handle method checks for null.
     */
    private IMusicStateChangeListener mIMusicStateChangeListener;// musci play
                                                                 // state
                                                                 // listener
    private IMusicBindResultListener mIMusicBindResultListener;// musci bind
                                                               // result
                                                               // listener
    private IMusicThumbLyricUpdatedListener mIMusicThumbLyricUpdatedListener;
    private IMusicMutilsThumbLyricUpdatedListener mIMusicMutilsThumbLyricUpdatedListener;
    /**
     * Registered on the static mContext by regRecv and removed by unRegRecv; it forwards most
     * actions to mHandler rather than calling listeners itself.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {// musci
                                                                            // play
                                                                            // broadcast
                                                                            // receiver
        public void onReceive(Context context, Intent intent) {
            String strAction = intent.getAction();
            if (DEBUG) {
                MyLog.d(TAG, "onReceive strAction = " + strAction);
            }
            if (DEBUG) {
                MyLog.d(TAG, "changeMusic");
            }

            // In lock-screen mode begin() never binds, so a play-state broadcast is where the lock
            // screen binds, unless a binder is held or a bind is already pending.
            if (PLAYSTATE_CHANGED.equals(strAction)) {
                if (isLockScreenApk && isNeedToBind()) {
                    beginForLockScreen();
                }
                mHandler.sendEmptyMessage(PLAYSTATE_CHANGED_HANDLER);
            } else if (META_CHANGED.equals(strAction)) {
                mHandler.sendEmptyMessage(META_CHANGED_HANDLER);
            } else if (ACTION_SHUTDOWN.equals(strAction)) {
                end();
            } else if (QUEUE_CHANGED.equals(strAction)) {
                // Debounces queue changes: each broadcast cancels the queued message and reposts
                // it. A burst of broadcasts 100 ms apart therefore yields one OnMusicQueueChanged
                // call, 500 ms after the last broadcast.
                mHandler.removeMessages(MUSIC_QUEUE_CHANGED);
                mHandler.sendEmptyMessageDelayed(MUSIC_QUEUE_CHANGED, 500);
            } else if (PLAYBACK_COMPLETE.equals(strAction)) {
                mHandler.sendEmptyMessage(MUSIC_PLAYBACK_COMPLETE);
            }

        }
    };

    /**
     * Built with the no-argument constructor, so it uses the Looper of the thread that creates the
     * instance. That thread must have one, and all listener callbacks run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case PLAYSTATE_CHANGED_HANDLER:
                    handlePlayStateChanged();
                    break;
                case META_CHANGED_HANDLER:
                    handleMetaChanged();
                    break;
                // This case has no break, so a disconnect also runs the bind-failed case and the
                // bind-result listener receives false after onMusicServiceDisconnected.
                case MUSIC_SERVICE_DISCONNECTED:
                    handleMusicServiceDisconnected();
                case MUSIC_SERVICE_BIND_FAILED:
                    handleMusicServiceBindResult(false);
                    break;
                case MUSIC_SERVICE_BIND_SUCCESS:
                    handleMusicServiceBindResult(true);
                    break;
                case MUSIC_QUEUE_CHANGED:
                    handleMusicQueueChanged();
                    break;
                case MUSIC_PLAYBACK_COMPLETE:
                    handleMusicPlaybackCompleted();
                    break;
                default:
                    break;

            }

        }
    };
    /**
     * Static, so it records which Context the shared instance was built for; recycle sets it to
     * null.
     */
    private static Context mContext = null;

    private static MusicPlayer mMusicPlayer = null;
    /**
     * Static and overwritten by every getMusicPlayer call, so the last caller's flag decides
     * whether begin() may bind for the shared instance.
     */
    private static boolean isLockScreenApk = false;
    /**
     * Threshold for prev(), compared against PlayServiceUtils.getCurrentPosition().
     */
    private final int FIVE_SECONDS = 5000;

    public static synchronized MusicPlayer getMusicPlayer(Context context) {
        return getMusicPlayer(context, false);
    }

    /**
     * Reuses the instance only when the same Context reference is passed (compared with !=, not
     * equals). A different Context ends the old binding, unregisters the old receiver and builds a
     * new instance that binds and registers at once.
     */
    public static synchronized MusicPlayer getMusicPlayer(Context context, boolean isLockScreenApk) {
        MusicPlayer.isLockScreenApk = isLockScreenApk;
        if (mMusicPlayer == null || mContext != context) {
            // The old instance's binding and receiver belong to the old Context, unless recycled.
            if (mMusicPlayer != null && mContext != null) {
                mMusicPlayer.end();
                try {
                    mMusicPlayer.unRegRecv();
                } catch (IllegalArgumentException e) {
                    MyLog.w(TAG, "getMusicPlayer, receiver already unregistered by onPause");
                }
            }
            mMusicPlayer = new MusicPlayer(context);
        }
        MyLog.d(TAG, "MusicPlayer version number ---0010---");
        return mMusicPlayer;
    }

    /**
     * Non-null once onServiceConnected has delivered a binder. It serves only as the bound marker
     * tested by isBindSucceed; the calls themselves go through PlayServiceUtils.
     */
    private IBinder mIBinder = null;
    /**
     * True from a bind that bindService reported as started until the next connection callback; it
     * stops isNeedToBind from issuing repeat binds.
     */
    private boolean mBindPending = false;
    private AsyncRequestManager mRequestManager;

    /**
     * Both callbacks post to mHandler instead of calling listeners directly, and both clear
     * mBindPending so a later call can bind again.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            // A null binder counts as a failed bind: mIBinder stays null and the bind-result
            // listener receives false.
            if (service == null) {
                MyLog.d("TestZag", "intialFinished false");
                mHandler.sendEmptyMessage(MUSIC_SERVICE_BIND_FAILED);
            } else {
                mIBinder = service;
                mHandler.sendEmptyMessage(MUSIC_SERVICE_BIND_SUCCESS);
                MyLog.d("TestZag", "intialFinished true");
            }
            mBindPending = false;
        }

        public void onServiceDisconnected(ComponentName name) {
            MyLog.e(TAG, "onServiceDisconnected,unbindService \t ");
            mIBinder = null;
            mBindPending = false;

            mHandler.sendEmptyMessage(MUSIC_SERVICE_DISCONNECTED);
        }

    };

    /**
     * mContext must be set before begin() and regRecv(), which both read it. In lock-screen mode
     * begin() returns without binding, so only the receiver is registered here.
     */
    private MusicPlayer(Context context) {

        mContext = context;
        begin();
        regRecv();
        mRequestManager = AsyncRequestManager.getInstance();
    }

    /**
     * Each handle method runs on mHandler's thread and does nothing when its listener is null.
     */
    private void handleMusicServiceDisconnected() {
        if (mIMusicStateChangeListener != null) {
            mIMusicStateChangeListener.onMusicServiceDisconnected();
        }

    }

    private void handleMusicServiceBindResult(boolean isSuccess) {
        if (mIMusicBindResultListener != null) {
            mIMusicBindResultListener.onMusicBindResult(isSuccess);
        }
    }

    private void handlePlayStateChanged() {
        if (mIMusicStateChangeListener != null) {
            mIMusicStateChangeListener.onPlayStatechanged();
        }
    }

    private void handleMetaChanged() {
        if (mIMusicStateChangeListener != null) {
            mIMusicStateChangeListener.onMetaChanged();
        }
    }

    private void handleMusicQueueChanged() {
        if (mIMusicStateChangeListener != null) {
            mIMusicStateChangeListener.OnMusicQueueChanged();
        }
    }

    private void handleMusicPlaybackCompleted() {
        if (mIMusicStateChangeListener != null) {
            mIMusicStateChangeListener.OnMusicPlaybackCompleted();
        }
    }

    private void handleMusicThumbUpdated(Bitmap bitmap) {
        if (mIMusicThumbLyricUpdatedListener != null) {
            mIMusicThumbLyricUpdatedListener.onMusicThumbUpdated(bitmap);
        }
    }

    private void handleMusicLyricUpdated(String lyric) {
        if (mIMusicThumbLyricUpdatedListener != null) {
            mIMusicThumbLyricUpdatedListener.onMusicLyricUpdated(lyric);
        }
    }
    
    private void handleMusicMutilsThumbUpdated(Map<PlaylistItem, Bitmap> thumbs, PlaylistItem[] items) {
        if (mIMusicMutilsThumbLyricUpdatedListener != null) {
            mIMusicMutilsThumbLyricUpdatedListener.onMusicMutilsThumbUpdated(thumbs, items);
        }
    }

    private void handleMutilsMusicLyricUpdated(Map<PlaylistItem, String> lyrics, PlaylistItem[] items) {
        if (mIMusicMutilsThumbLyricUpdatedListener != null) {
            mIMusicMutilsThumbLyricUpdatedListener.onMusicMutilsLyricUpdated(lyrics, items);
        }
    }

    public void setIMusicStateChangeListener(IMusicStateChangeListener listener) {
        mIMusicStateChangeListener = listener;
    }

    public void setIMusicBindResultListener(IMusicBindResultListener listener) {
        mIMusicBindResultListener = listener;
    }

    public void setIMusicThumbLyricUpdatedListener(IMusicThumbLyricUpdatedListener listener) {
        mIMusicThumbLyricUpdatedListener = listener;
    }

    public void setIMusicMutilsThumbLyricUpdatedListener(IMusicMutilsThumbLyricUpdatedListener listener) {
        mIMusicMutilsThumbLyricUpdatedListener = listener;
    }

    /**
     * Each call registers mBroadcastReceiver on the current static mContext; onResume and onPause
     * pair it with unRegRecv.
     */
    private void regRecv() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(META_CHANGED);
        filter.addAction(PLAYSTATE_CHANGED);
        filter.addAction(ACTION_SHUTDOWN);
        filter.addAction(PLAYBACK_COMPLETE);
        filter.addAction(QUEUE_CHANGED);
        mContext.registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
     * registered; getMusicPlayer catches that case.
     */
    private void unRegRecv() {
        mContext.unregisterReceiver(mBroadcastReceiver);
    }

    public void onResume() {
        regRecv();
    }

    public void onPause() {
        unRegRecv();
    }

    /**
     * Asks PlayServiceUtils to unbind from mContext; the receiver, listeners and mIBinder are left
     * as they are.
     */
    public void end() {
        PlayServiceUtils.unbindService(mContext);
    }

    /**
     * Pattern shared by the controls and queries below: start a bind if one is needed, then act
     * only when a binder is held. The connection callback comes later, so a call that has just
     * started a bind returns false unless mConnection was already called back.
     */
    public boolean play() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return false;
        }
        PlayServiceUtils.play();
        return true;
    }

    public boolean pause() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return false;
        }
        PlayServiceUtils.pause();
        return true;
    }

    public boolean next() {
        MyLog.d(TAG, "next, start!");
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return false;
        }
        PlayServiceUtils.next();
        MyLog.d(TAG, "next, end!");
        return true;
    }

    public boolean prev() {
        MyLog.d(TAG, "prev, start!");
        if (isNeedToBind()) {
            begin();
        }
        // Example: at position 3200 the service moves to the previous track; at 7000 the current
        // track is rewound to 0 and played again.
        if (isBindSucceed()) {
            // within the first five seconds go to the previous track, otherwise restart the current one
            if (PlayServiceUtils.getCurrentPosition() < FIVE_SECONDS) {
                PlayServiceUtils.previous();
            } else {
                PlayServiceUtils.seekTo(0);
                PlayServiceUtils.play();
            }
            MyLog.d(TAG, "prev, end!");
            return true;
        }
        return false;
    }

    public boolean stop() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return false;
        }
        PlayServiceUtils.stop();
        return true;
    }

    /*
     * change music progress play position
     */

    public void seekTo(int position) {
        if (isNeedToBind()) {
            begin();
        }
        if (isBindSucceed()) {
            PlayServiceUtils.seekTo(position);
        }

    }

    /**
     * Returns 0 while unbound, the same value a bound service could report, so the result alone
     * does not show whether a binder is held.
     */
    public long getBufferingPercent() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return 0;
        }
        return PlayServiceUtils.getBufferingPercent();
    }

    public int getCueInnerPosition() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return 0;
        }
        return PlayServiceUtils.getCueInnerPosition();
    }

    /**
     * Unlike getCurTrack, this passes the caller's Context rather than mContext to
     * PlayServiceUtils.
     */
    public Track getCurrentCueTrack(Context context) {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }
        return PlayServiceUtils.getCurrentCueTrack(context);
    }

    /**
     * getCurTrack asks PlayServiceUtils for the current play track, and getCurOrginTrack for the
     * current track; both return null while unbound.
     */
    public Track getCurTrack() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }
        return PlayServiceUtils.getCurrentPlayTrack(mContext);
    }

    public Track getCurOrginTrack() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }
        return PlayServiceUtils.getCurrentTrack(mContext);
    }

    /*
     * get cur music track name
     */
    public String getTrackName() {

        // Returns null while unbound but an empty string when bound with no track or no name, so
        // null means only that no binder is held.
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }

        MyLog.d(TAG, "getTrackName, start!");

        String trackName = null;

        // getCurTrack repeats the bind check, which passes here because a binder was just seen.
        Track track = getCurTrack();
        if (track != null) {
            trackName = track.getTrackName();
        }

        MyLog.d(TAG, "getTrackName, end!");
        if (trackName == null) {
            return "";
        }
        return trackName;
    }

    public String getArtistName() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }

        MyLog.d(TAG, "getArtistName, start!");

        String artistName = null;

        Track track = getCurTrack();
        if (track != null) {
            artistName = track.getArtistName();
            // The literal "<unknown>" is replaced with the string PlayServiceUtils supplies; any
            // other value passes through unchanged.
            if (artistName != null && artistName.equals("<unknown>")) {
                artistName = PlayServiceUtils.getArtistUnknownString();
            }
        }
        MyLog.d(TAG, "getArtistName, end!");
        if (artistName == null) {
            return "";
        }
        return artistName;
    }

    /*
     * get cur ablum name
     */
    public String getAlbumName() {
        // Same null-versus-empty contract as getTrackName, and "<unknown>" album names are
        // replaced the same way as artist names.
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }

        MyLog.d(TAG, "getAlbumName, start!");

        String albumName = null;

        Track track = getCurTrack();
        if (track != null) {
            albumName = track.getAlbumName();
            if (albumName != null && albumName.equals("<unknown>")) {
                albumName = PlayServiceUtils.getAlbumUnknownString();
            }
        }
        MyLog.d(TAG, "getAlbumName, end!");
        if (albumName == null) {
            return "";
        }
        return albumName;
    }

    /*
     * get cur Audio Id
     */
    public long getAudioId() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            // 0 stands for "unbound" here and cannot be told apart from an ID of 0.
            return 0;
        }
        return PlayServiceUtils.getCurrentTrackID();
    }

    /**
     * The current item's thumbnail, decoded as the request listener does; null when no binder is
     * held or there is no thumbnail file.
     */
    public Bitmap getAlbumCover() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }
        // Reads and decodes the file synchronously on the calling thread, unlike updateThumb,
        // which goes through AsyncRequestManager.
        return getBitmapWithPath(PlayServiceUtils.getTrackThumbPath(PlayServiceUtils.getCurrentPlaylistItem()));
    }

    public int getQueuePosition() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return 0;
        }
        return PlayServiceUtils.getPlaylistCurrentPosition();
    }

    public long position() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return 0;
        }
        return PlayServiceUtils.getCurrentPosition();
    }

    public long duration() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return 0;
        }
        return PlayServiceUtils.getDuration();
    }

    public int getPlayMode() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            // Returns 0 while unbound, so callers see mode 0 until a binder arrives.
            return 0;
        }
        return PlayServiceUtils.getPlayMode();
    }

    public void setPlayMode(int shufflemode) {
        if (isNeedToBind()) {
            begin();
        }
        if (isBindSucceed()) {
            PlayServiceUtils.setPlayMode(shufflemode);
        }
    }

    public String getLyricPath() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }
        // The lyric path of the current item, looked up directly rather than through updateLyric's
        // request.
        return PlayServiceUtils.getLyricPath(PlayServiceUtils.getCurrentPlaylistItem());
    }

    public final String getPath() {
        if (isNeedToBind()) {
            begin();
        }
        // Returns null both while unbound and when there is no current track.
        if (isBindSucceed()) {
            Track track = getCurTrack();
            return track != null ? track.getAbsolutePath() : null;
        }
        return null;
    }

    public final int getQueueLength() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return 0;
        }
        return PlayServiceUtils.getPlaylistLength();
    }

    public boolean isPlaying() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return false;
        }
        return PlayServiceUtils.isPlaying();
    }

    /**
     * Binds regardless of isLockScreenApk and does not check for an existing binder or pending
     * bind; the receiver calls it only after isNeedToBind.
     */
    public boolean beginForLockScreen() {
        mBindPending = bindService();
        return mBindPending;
    }

    /**
     * Returns false in lock-screen mode without touching mBindPending. Otherwise it stores the
     * bind result, so a bind that fails to start leaves mBindPending false and the next call
     * retries.
     */
    private boolean begin() {
        if (isLockScreenApk) {
            // the lock screen binds through beginForLockScreen() instead
            return false;
        }
        mBindPending = bindService();
        return mBindPending;
    }

    private boolean bindService() {
        MyLog.v(TAG, "doBindService\t ");
        // Both callers store this result as mBindPending.
        return PlayServiceUtils.bindToService(mContext, mConnection);
    }

    public Playlist getPlaylist() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }
        return PlayServiceUtils.getPlaylist();
    }

    public PlaylistItem getCurrentPlaylistItem() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }
        return PlayServiceUtils.getCurrentPlaylistItem();
    }

    public PlaylistItem getPlaylistItem(int position) {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return null;
        }
        return PlayServiceUtils.getPlaylistItem(position);
    }

    public void setPlaylistCurrentPosition(int position) {
        if (isNeedToBind()) {
            begin();
        }
        if (isBindSucceed()) {
            PlayServiceUtils.setPlaylistCurrentPosition(position);
        }
    }

    /**
     * Releases what the instance holds: clears the state and bind-result listeners, unregisters
     * and drops the receiver, clears the static mContext and destroys the request manager. It does
     * not unbind; end() does that.
     */
    public void recycle() {
        if (mIMusicStateChangeListener != null) {
            mIMusicStateChangeListener = null;
        }
        if (mIMusicBindResultListener != null) {
            mIMusicBindResultListener = null;
        }
        if (mBroadcastReceiver != null) {
            // mBroadcastReceiver is set to null afterwards, so a second recycle skips this step
            // instead of unregistering again.
            unRegRecv();
            mBroadcastReceiver = null;
        }
        if (mContext != null) {
            // With the static mContext null, the next getMusicPlayer call builds a new instance
            // and skips end() and unRegRecv on this one, since that cleanup requires mContext !=
            // null.
            mContext = null;
        }
        if (mRequestManager != null) {
            // After this, the update methods find no manager and return true without requesting
            // anything.
            mRequestManager.destroy();
            mRequestManager = null;
        }
    }

    /**
     * Returns false only while unbound. It also returns true when there is no current item or the
     * manager has been recycled, and then no callback follows.
     */
    public boolean updateThumb() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return false;
        }
        PlaylistItem item = PlayServiceUtils.getCurrentPlaylistItem();
        if (item == null) {
            return true;
        }
        if (mRequestManager == null) {
            return true;
        }
        // A one-element array, because mRequestListener reads only queue[0] of the returned
        // request.
        PlaylistItem[] queue = new PlaylistItem[1];
        queue[0] = item;
        mRequestManager.request(new ThumbRequest(queue), mRequestListener);
        return true;
    }

    public boolean updateLyric() {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return false;
        }
        PlaylistItem item = PlayServiceUtils.getCurrentPlaylistItem();
        if (item == null) {
            return true;
        }
        if (mRequestManager == null) {
            return true;
        }
        PlaylistItem[] queue = new PlaylistItem[1];
        queue[0] = item;
        mRequestManager.request(new LyricRequest(queue), mRequestListener);
        return true;
    }
    
    /**
     * The caller's array is sent as a single request and answered through mMutilsRequestListener;
     * as with updateThumb, true does not promise a callback.
     */
    public boolean updateMutilsThumb(PlaylistItem[] items) {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return false;
        }
        if (mRequestManager == null) {
            return true;
        }
        mRequestManager.request(new ThumbRequest(items), mMutilsRequestListener);
        return true;
    }

    public boolean updateMutilsLyric(PlaylistItem[] items) {
        if (isNeedToBind()) {
            begin();
        }
        if (!isBindSucceed()) {
            return false;
        }

        if (mRequestManager == null) {
            return true;
        }
        mRequestManager.request(new LyricRequest(items), mMutilsRequestListener);
        return true;
    }

    private boolean isNeedToBind() {
        // A bind is started only when there is no binder and no bind request is pending.
        // mBindPending marks the pending request and is cleared by both connection callbacks, so a
        // later call can try again.
        return mIBinder == null && !mBindPending;
    }

    private boolean isBindSucceed() {
        return mIBinder != null;
    }

    /**
     * Handles single-item requests by looking up only queue[0], so entries for other items are
     * ignored. A null queue or map logs and returns without calling the listener, while a null
     * path still reaches it.
     */
    AsyncRequestManager.AsyncRequestListener mRequestListener = new AsyncRequestManager.AsyncRequestListener() {

        @Override
        public void onRequestBack(Request request) {
            if (request instanceof ThumbRequest) {
                ThumbRequest req = (ThumbRequest)request;
                MyLog.d(TAG, "onRequestBack() thumb path is " + req.getThumbPath());
                PlaylistItem[] queue = req.getPlaylistItem();
                if (queue == null) {
                    MyLog.e(TAG, "onRequestBack() thumb PlaylistItem queue is null!");
                    return;
                }
                Map<PlaylistItem, String> thumbMap = req.getThumbPath();
                if (thumbMap == null) {
                    MyLog.e(TAG, "onRequestBack() thumb back map is null!");
                    return;
                }
                String thumbPath = thumbMap.get(queue[0]);
                // getBitmapWithPath returns null for a null path, a missing file or a failed
                // decode, and that null is passed to the listener.
                Bitmap bitmap = getBitmapWithPath(thumbPath);
                handleMusicThumbUpdated(bitmap);
            } else if (request instanceof LyricRequest) {
                LyricRequest req = (LyricRequest)request;
                MyLog.d(TAG, "onRequestBack() lyric path is " + req.getLyricPath());
                PlaylistItem[] queue = req.getPlaylistItem();
                if (queue == null) {
                    MyLog.e(TAG, "onRequestBack() lyric PlaylistItem queue is null!");
                    return;
                }
                Map<PlaylistItem, String> lyricMap = req.getLyricPath();
                if (lyricMap == null) {
                    MyLog.e(TAG, "onRequestBack() lyric back map is null!");
                    return;
                }
                String lyricPath = lyricMap.get(queue[0]);
                handleMusicLyricUpdated(lyricPath);
            } else {
                MyLog.e(TAG, "onRequestBack() unknown request type, request=" + request);
            }
        }
    };
    
    /**
     * Handles array requests. Items with no path, or whose decode returns null, get no entry in
     * the map passed on, so the listener compares the map with the full queue.
     */
    AsyncRequestManager.AsyncRequestListener mMutilsRequestListener = new AsyncRequestManager.AsyncRequestListener() {

        @Override
        public void onRequestBack(Request request) {
            if (request instanceof ThumbRequest) {
                ThumbRequest req = (ThumbRequest)request;
                MyLog.d(TAG, "onRequestBack()--Mutils thumb path is " + req.getThumbPath());
                PlaylistItem[] queue = req.getPlaylistItem();
                if (queue == null) {
                    MyLog.e(TAG, "onRequestBack()--Mutils thumb PlaylistItem queue is null!");
                    return;
                }
                Map<PlaylistItem, String> thumbMap = req.getThumbPath();
                Map<PlaylistItem, Bitmap> bitmapMap = new HashMap<PlaylistItem, Bitmap>();
                String thumbPath;
                Bitmap bitmap;
                // Example: a queue of three items with paths for two, one of which decodes, gives
                // a map of one entry alongside the three-item queue.
                for (PlaylistItem playlistItem : queue) {
                    thumbPath = thumbMap.get(playlistItem);
                    if (thumbPath == null) {
                        continue;
                    }
                    bitmap = getBitmapWithPath(thumbPath);
                    if (bitmap != null) {
                        bitmapMap.put(playlistItem, bitmap);
                    }
                }

                handleMusicMutilsThumbUpdated(bitmapMap, queue);
            } else if (request instanceof LyricRequest) {
                LyricRequest req = (LyricRequest)request;
                MyLog.d(TAG, "onRequestBack()--Mutils lyric path is " + req.getLyricPath());
                PlaylistItem[] queue = req.getPlaylistItem();
                if (queue == null) {
                    MyLog.e(TAG, "onRequestBack()--Mutils lyric PlaylistItem queue is null!");
                    return;
                }
                Map<PlaylistItem, String> lyricMap = req.getLyricPath();
                // The lyric map is passed on exactly as the request returned it, with no per-item
                // filtering.
                handleMutilsMusicLyricUpdated(lyricMap, queue);
            } else {
                MyLog.e(TAG, "onRequestBack()--Mutils unknown request type, request=" + request);
            }
        }
    };

    /**
     * Returns null for a null path, a file that does not exist, a stream BitmapFactory cannot
     * decode, or any Throwable, which is caught and printed. The stream is closed in finally
     * whenever it was opened.
     */
    private Bitmap getBitmapWithPath(String path) {
        FileInputStream is = null;
        Bitmap bitmap = null;
        try {
            MyLog.v(TAG, "getThumbOriginFromCard, path=" + path);
            if (null == path) {
                return bitmap;
            }
            File file = new File(path);
            if (file == null || !file.exists()) {
                MyLog.e(TAG, "getThumbOriginFromCard,  file is not exists!");
                return bitmap;
            }
            is = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    MyLog.e(TAG, "getThumbOriginFromCard, file close faild.");
                }
            }
        }
        return bitmap;
    }
}
