package com.oppo.music.service;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.oppo.music.media.Playlist;
import com.oppo.music.media.PlaylistItem;
import com.oppo.music.media.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the music app's playback service, which is another program. It keeps the queue and
 * the player state for real and sends the broadcasts the service sends, but plays no audio. An
 * item's ID is the ID of the track it stands for; only the tracks given to the constructor are
 * known.
 */
public class PlaybackServiceStandIn extends IMediaPlaybackService.Stub {
    private final Context mContext;
    private final Map<Long, Track> mTracks = new HashMap<Long, Track>();
    private Playlist mPlaylist = new Playlist();
    private int mPosition = -1;
    private boolean mPlaying = false;
    private int mSeekPosition = 0;
    private int mPlayMode = ServiceConst.PLAY_MODE_LIST_NORMAL;
    private int mCueInnerPosition = 0;
    private float mVolume = 1.0f;
    private int mDlnaVolume = 0;
    private boolean mAutoSave = false;
    private boolean mShakeOpen = false;
    private boolean mDlnaMode = false;
    private boolean mDlnaAutoMode = false;
    private int mDlnaDeviceID = -1;
    private List<String> mDlnaDevices = new ArrayList<String>();

    public PlaybackServiceStandIn(Context context, Track... tracks) {
        mContext = context;
        for (Track track : tracks) {
            mTracks.put(track.getTrackID(), track);
        }
    }

    private void notifyChange(String action) {
        mContext.sendBroadcast(new Intent(action));
    }

    /**
     * Moves to a position of the queue, back to the start of the track.
     */
    private void moveTo(int position) {
        mPosition = position;
        mSeekPosition = 0;
        notifyChange(ServiceConst.META_CHANGED);
    }

    private void setPlaying(boolean playing) {
        if (mPlaying != playing) {
            mPlaying = playing;
            notifyChange(ServiceConst.PLAYSTATE_CHANGED);
        }
    }

    private void setQueue(Playlist list, int position) {
        mPlaylist = list;
        notifyChange(ServiceConst.QUEUE_CHANGED);
        moveTo(list.size() > 0 ? Math.max(0, Math.min(position, list.size() - 1)) : -1);
    }

    public synchronized void openPlaylist(Playlist list, int position) {
        setQueue(list != null ? list.copy() : new Playlist(), position);
    }

    public synchronized void openPlaylistItem(PlaylistItem item) {
        Playlist list = new Playlist();
        list.addPlaylistItem(item);
        setQueue(list, 0);
    }

    public synchronized Playlist getPlaylist() {
        return mPlaylist.copy();
    }

    public synchronized int getPlaylistLength() {
        return mPlaylist.size();
    }

    public synchronized PlaylistItem getPlaylistItem(int position) {
        return mPlaylist.getPlaylistItem(position);
    }

    public synchronized PlaylistItem getCurrentPlaylistItem() {
        return mPosition >= 0 ? mPlaylist.getPlaylistItem(mPosition) : null;
    }

    public synchronized int getPlaylistCurrentPosition() {
        return mPosition;
    }

    public synchronized void setPlaylistCurrentPosition(int position) {
        if (position >= 0 && position < mPlaylist.size()) {
            moveTo(position);
        }
    }

    /**
     * ADD_TRACKS_ACTION_LAST appends, NEXT inserts after the current item, NOW does the same and
     * plays the first added item, UPDATE replaces the queue. Returns the number of items added.
     */
    public synchronized int addTracks(PlaylistItem[] items, int action) {
        if (items == null || items.length == 0) {
            return 0;
        }
        if (action == ServiceConst.ADD_TRACKS_ACTION_UPDATE) {
            Playlist list = new Playlist();
            for (PlaylistItem item : items) {
                list.addPlaylistItem(item);
            }
            setQueue(list, 0);
            return items.length;
        }
        int at = action == ServiceConst.ADD_TRACKS_ACTION_LAST ? mPlaylist.size() : mPosition + 1;
        for (int i = 0; i < items.length; i++) {
            mPlaylist.addPlaylistItem(at + i, items[i]);
        }
        notifyChange(ServiceConst.QUEUE_CHANGED);
        if (action == ServiceConst.ADD_TRACKS_ACTION_NOW) {
            moveTo(at);
            setPlaying(true);
        } else if (mPosition < 0) {
            moveTo(0);
        }
        return items.length;
    }

    /**
     * Removes every item whose ID is in ids and returns how many were removed. The current item
     * stays current while it is in the queue; when it is removed, the item after it becomes
     * current.
     */
    public synchronized int removeTracks(long[] ids) {
        int removed = 0;
        boolean currentRemoved = false;
        for (int i = mPlaylist.size() - 1; i >= 0; i--) {
            long id = mPlaylist.getPlaylistItem(i).getID();
            for (long remove : ids) {
                if (remove == id) {
                    mPlaylist.removePlaylistItem(i);
                    removed++;
                    if (i < mPosition) {
                        mPosition--;
                    } else if (i == mPosition) {
                        currentRemoved = true;
                    }
                    break;
                }
            }
        }
        if (removed > 0) {
            notifyChange(ServiceConst.QUEUE_CHANGED);
            if (currentRemoved) {
                if (mPlaylist.size() == 0) {
                    setPlaying(false);
                }
                moveTo(Math.min(mPosition, mPlaylist.size() - 1));
            }
        }
        return removed;
    }

    public Track getTrack(PlaylistItem item) {
        return item != null ? mTracks.get(item.getID()) : null;
    }

    public synchronized Track getCurrentTrack() {
        return getTrack(getCurrentPlaylistItem());
    }

    /**
     * No cue sheets are known, so there is never a cue track.
     */
    public Track getCurrentCueTrack() {
        return null;
    }

    public String getTrackThumbPath(PlaylistItem item) {
        Track track = getTrack(item);
        return track != null ? track.getTrackThumbPath() : null;
    }

    public String getLyricPath(PlaylistItem item) {
        Track track = getTrack(item);
        return track != null ? track.getLyricPath() : null;
    }

    public String getArtistUnknownString() {
        return "Unknown artist";
    }

    public String getAlbumUnknownString() {
        return "Unknown album";
    }

    public synchronized boolean isPlaying() {
        return mPlaying;
    }

    public synchronized void play() {
        if (mPosition >= 0) {
            setPlaying(true);
        }
    }

    public synchronized void pause() {
        setPlaying(false);
    }

    public synchronized void stop() {
        mSeekPosition = 0;
        setPlaying(false);
    }

    public synchronized void next() {
        if (mPlaylist.size() > 0) {
            moveTo((mPosition + 1) % mPlaylist.size());
        }
    }

    public synchronized void previous() {
        if (mPlaylist.size() > 0) {
            moveTo((mPosition - 1 + mPlaylist.size()) % mPlaylist.size());
        }
    }

    public synchronized void seekTo(int position) {
        mSeekPosition = position;
    }

    /**
     * No audio plays, so the position stays where the last seek put it.
     */
    public synchronized long getCurrentPosition() {
        return mSeekPosition;
    }

    public synchronized long getDuration() {
        Track track = getCurrentTrack();
        return track != null ? track.getDuration() : 0;
    }

    public synchronized int getCueInnerPosition() {
        return mCueInnerPosition;
    }

    public synchronized void setCueInnerPosition(int position) {
        mCueInnerPosition = position;
    }

    public synchronized int getPlayMode() {
        return mPlayMode;
    }

    public synchronized void setPlayMode(int mode) {
        mPlayMode = mode;
    }

    /**
     * The known tracks are local files, so buffering never blocks and is always complete.
     */
    public boolean isBufferingBlocked() {
        return false;
    }

    public int getBufferingPercent() {
        return 100;
    }

    public int getMediaMountedCount() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? 1 : 0;
    }

    public synchronized void shakeSwitch(boolean isOpen) {
        mShakeOpen = isOpen;
    }

    public synchronized void setPlayerAutoSave() {
        mAutoSave = true;
    }

    public synchronized void setPlayerVolume(float volume) {
        mVolume = volume;
    }

    public synchronized boolean isDlnaMode() {
        return mDlnaMode;
    }

    public synchronized boolean isDlnaAutoMode() {
        return mDlnaAutoMode;
    }

    public synchronized int getDlnaDeviceID() {
        return mDlnaDeviceID;
    }

    /**
     * No DLNA devices are discovered here, so the list stays empty.
     */
    public synchronized List<String> getDlnaDeviceList() {
        return new ArrayList<String>(mDlnaDevices);
    }

    public synchronized void playOnDlnaAutoMode() {
        mDlnaMode = true;
        mDlnaAutoMode = true;
    }

    public synchronized void playOnDlnaMode(int deviceID) {
        mDlnaMode = true;
        mDlnaAutoMode = false;
        mDlnaDeviceID = deviceID;
    }

    public synchronized void playOnNormalMode() {
        mDlnaMode = false;
        mDlnaAutoMode = false;
        mDlnaDeviceID = -1;
    }

    public synchronized void setDlnaPlayerVolume(int volume) {
        mDlnaVolume = volume;
    }
}
