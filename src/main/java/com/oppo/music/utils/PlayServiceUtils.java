/*
 * Wraps one shared binding to the playback service in static helpers, so any screen can drive
 * playback without keeping its own binder. bindToService starts the service and binds it through a
 * ServiceBinder. That binder stores the service proxy in the shared static mService and forwards
 * connection events to the caller's callback. Each such binder is recorded per Context in
 * sConnectionMap, and unbindService removes the entry, clearing mService once no Context remains.
 * Most other helpers check mService, make one remote call, log any exception and return a fallback
 * such as -1, 0, false or null instead of throwing. A caller must therefore bind and wait for the
 * connection before the helpers do anything.
 */
package com.oppo.music.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oppo.music.media.Playlist;
import com.oppo.music.media.PlaylistItem;
import com.oppo.music.media.Track;
import com.oppo.music.service.IMediaPlaybackService;
import com.oppo.music.service.ServiceConst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * Provide some useful interface for communication with PlaybackService
 */
public class PlayServiceUtils {
    private static final String TAG = "PlayServiceUtils";

    /**
     * Holds one ServiceBinder per Context that used the two-argument bindToService. A later bind
     * from the same Context replaces the earlier entry. unbindService looks the binder up here
     * because Context.unbindService must receive the exact ServiceConnection object that was
     * bound.
     */
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();

    /**
     * Service proxy shared by all bound contexts. It is set in ServiceBinder.onServiceConnected
     * and cleared on disconnect or when the last map entry is unbound. While it is null, every
     * helper below returns its fallback without calling out.
     */
    public static IMediaPlaybackService mService = null;

    /**
     * Adapter handed to bindService so that the shared mService is updated before the caller's own
     * callback, if any, is notified.
     */
    private static class ServiceBinder implements ServiceConnection {
        ServiceConnection mCallback;

        ServiceBinder(ServiceConnection callback) {
            mCallback = callback;
        }

        public void onServiceConnected(ComponentName className, IBinder service) {
            // asInterface turns the raw IBinder into the AIDL interface. The result is stored
            // before the callback runs, so the callback can already use the static helpers.
            mService = IMediaPlaybackService.Stub.asInterface(service);
            if (mCallback != null)
                mCallback.onServiceConnected(className, service);
        }

        public void onServiceDisconnected(ComponentName className) {
            // The callback is told first, while mService still holds the old reference, and only
            // then is the shared reference cleared.
            if (mCallback != null)
                mCallback.onServiceDisconnected(className);
            mService = null;
        }
    }

    /**
     * Starting the service before binding means its lifetime is not tied to this binding alone;
     * BIND_AUTO_CREATE also creates it on bind. The returned boolean only says whether the bind
     * was accepted, and mService is set later and asynchronously in onServiceConnected.
     */
    public static boolean bindToService(Context context, ServiceConnection callback) {
        MyLog.d(TAG, String.format("bindToService() context=%s, callback=%s", context, callback));

        Intent intent = new Intent(ServiceConst.ACTION_SERVICE_COMMAND);
        context.startService(intent);
        ServiceBinder sb = new ServiceBinder(callback);
        // Recorded before bindService so that unbindService can later find this binder by the same
        // Context.
        sConnectionMap.put(context, sb);

        return context.bindService(intent, sb, Context.BIND_AUTO_CREATE);
    }

    /**
     * bindToService which use application context or not
     * 
     * @param isApplicationContext if has diff between application context, need
     *            true and not share callback.
     */
    public static boolean bindToService(Context context, ServiceConnection callback,
            boolean isApplicationContext) {
        MyLog.d(
                TAG,
                String.format(
                        "bindToService() context=%s, callback=%s, isApplicationContext=%S",
                        context, callback, isApplicationContext));
        // This branch binds the caller's callback directly with flags 0 and records nothing in
        // sConnectionMap. No ServiceBinder is involved, so this connection never sets mService.
        // unbindService here will not find it, so the caller must unbind that callback through the
        // Context itself. Flags 0 do not auto-create the service, which is why startService runs
        // first.
        if (isApplicationContext) {
            Intent intent = new Intent(ServiceConst.ACTION_SERVICE_COMMAND);
            context.startService(intent);
            return context.bindService(intent, callback, 0);
        } else {
            return bindToService(context, callback);
        }
    }

    public static void unbindService(Context context) {
        MyLog.d(TAG, String.format("unbindService() context=%s", context));
        // remove both finds and forgets the binder, so a second unbind for the same Context only
        // logs a warning.
        ServiceBinder sb = sConnectionMap.remove(context);
        if (sb == null) {
            MyLog.w(TAG, "unbindService() try to unbind from unknown context.");
        } else {
            // Context.unbindService does not trigger onServiceDisconnected, so the shared
            // reference is cleared by hand below. It is kept while any other Context is still
            // bound.
            context.unbindService(sb);
            if (sConnectionMap.isEmpty()) {
                // No one locates in the playback service, release the service
                // references
                mService = null;
            }
        }
    }

    /**
     * True once a ServiceBinder connection has delivered the service and it has not been released
     * since. It does not prove the remote side is still reachable, which is why every call below
     * is still wrapped in try.
     */
    public static boolean checkServiceEnable() {
        return mService != null;
    }

    /*
     * Interface for IMediaPlaybackService
     */

    public static void playAll(Playlist list, int position) {

        MyLog.v(TAG, "playAll----list.len=" + (list == null ? null : list.size()) + "postion="
                + position);
        // Null or empty lists are ignored, leaving the current playback untouched.
        if (!checkServiceEnable() || list == null || list.size() <= 0) {
            return;
        }
        try {
            Playlist current = mService.getPlaylist();
            int currentPosition = mService.getPlaylistCurrentPosition();
            // Reuses the service's playlist when it is equal by Playlist.equals. For example, with
            // an equal list at current position 2, a request for 5 only calls
            // setPlaylistCurrentPosition(5), and a request for 2 changes nothing. A different list
            // is opened with openPlaylist(list, 5) instead. Every path then ends in play().
            if (list.equals(current)) {
                if (position != currentPosition) {
                    mService.setPlaylistCurrentPosition(position);
                }
            } else {
                mService.openPlaylist(list, position);
            }
            mService.play();
        } catch (Exception e) {
            MyLog.e(TAG, "playAll() fail! e = " + e);
        }
    }

    /**
     * Open the given playlist item in the playback service.
     * 
     * @param item The item to open.
     */
    public static void openPlaylistItem(PlaylistItem item) {
        if (checkServiceEnable()) {
            try {
                mService.openPlaylistItem(item);
            } catch (Exception e) {
                MyLog.e(TAG, "openPlaylistItem() fail! e = " + e);
            }
        }
    }

    /**
     * Open a list ,and init index is 0.
     */
    public static void openPlaylist(Playlist list) {
        if (checkServiceEnable()) {
            try {
                // Always opens at index 0 and does not start playback; playAll covers other start
                // positions.
                mService.openPlaylist(list, 0);
            } catch (Exception e) {
                MyLog.e(TAG, "openPlaylist() fail! e = " + e);
            }
        }
    }

    /**
     * Set the current position
     * 
     * @param position The position used to play
     */
    public static void setPlaylistCurrentPosition(int position) {
        if (checkServiceEnable()) {
            try {
                mService.setPlaylistCurrentPosition(position);
            } catch (Exception e) {
                MyLog.e(TAG, "setPlaylistCurrentPosition() fail! e = " + e);
            }
        }
    }

    public static int getPlaylistCurrentPosition() {
        // -1 means no service or a failed call, and the caller cannot tell which.
        int position = -1;
        if (checkServiceEnable()) {
            try {
                position = mService.getPlaylistCurrentPosition();
            } catch (Exception e) {
                MyLog.e(TAG, "getPlaylistCurrentPosition() fail! e = " + e);
            }
        }
        return position;
    }

    public static int getPlaylistLength() {
        // -1 rather than 0 when unavailable, keeping it distinct from an empty playlist reported
        // by the service.
        int length = -1;
        if (checkServiceEnable()) {
            try {
                length = mService.getPlaylistLength();
            } catch (Exception e) {
                MyLog.e(TAG, "getPlaylistLength() fail! e = " + e);
            }
        }
        return length;
    }

    public static Playlist getPlaylist() {
        // Null when unbound or when the remote call throws.
        Playlist list = null;
        if (checkServiceEnable()) {
            try {
                list = mService.getPlaylist();
            } catch (Exception e) {
                MyLog.e(TAG, "getPlaylist() fail! e = " + e);
            }
        }
        return list;
    }

    public static PlaylistItem getPlaylistItem(int position) {
        PlaylistItem item = null;
        if (checkServiceEnable()) {
            try {
                item = mService.getPlaylistItem(position);
            } catch (Exception e) {
                MyLog.e(TAG, "getPlaylistItem() fail! e = " + e);
            }
        }
        return item;
    }

    public static PlaylistItem getCurrentPlaylistItem() {
        PlaylistItem item = null;
        if (checkServiceEnable()) {
            try {
                item = mService.getCurrentPlaylistItem();
            } catch (Exception e) {
                MyLog.e(TAG, "getCurrentPlaylistItem() fail! e = " + e);
            }
        }
        return item;
    }

    public static int removeTracks(long[] position) {
        // 0 when unbound or on failure; otherwise the value the service returns.
        int res = 0;
        if (checkServiceEnable()) {
            try {
                res = mService.removeTracks(position);
            } catch (Exception e) {
                MyLog.e(TAG, "removeTracks() fail! e = " + e);
            }
        }
        return res;
    }

    public static int addTracks(PlaylistItem[] items, int playNow) {
        int size = 0;
        if (checkServiceEnable()) {
            try {
                // playNow is forwarded unchanged; its meaning is decided by the service.
                size = mService.addTracks(items, playNow);
            } catch (Exception e) {
                MyLog.e(TAG, "addTracks() fail! e = " + e);
            }
        }
        return size;
    }

    public static int getCueInnerPosition() {
        // Defaults to 0 rather than -1, so a missing service reads the same as inner position 0.
        int position = 0;
        if (checkServiceEnable()) {
            try {
                position = mService.getCueInnerPosition();
            } catch (Exception e) {
                MyLog.e(TAG, "getCueInnerPosition() fail! e = " + e);
            }
        }
        return position;
    }

    public static void setCueInnerPosition(int position) {
        if (checkServiceEnable()) {
            try {
                mService.setCueInnerPosition(position);
            } catch (Exception e) {
                MyLog.e(TAG, "setCueInnerPosition() fail! e = " + e);
            }
        }

    }

    public static boolean isPlaying() {
        // false both when nothing plays and when no service is bound.
        boolean playing = false;
        if (checkServiceEnable()) {
            try {
                playing = mService.isPlaying();
            } catch (Exception e) {
                MyLog.e(TAG, "isPlaying() fail! e = " + e);
            }
        }
        return playing;
    }

    /**
     * stop the playback.
     */
    public static void stop() {
        if (checkServiceEnable()) {
            try {
                mService.stop();
            } catch (Exception e) {
                MyLog.e(TAG, "stop() fail! e = " + e);
            }
        }
    }

    public static void pause() {
        if (checkServiceEnable()) {
            try {
                mService.pause();
            } catch (Exception e) {
                MyLog.e(TAG, "pause() fail! e = " + e);
            }
        }
    }

    /**
     * play the track.
     */
    public static void play() {
        if (checkServiceEnable()) {
            try {
                mService.play();
            } catch (Exception e) {
                MyLog.e(TAG, "play() fail! e = " + e);
            }
        }
    }

    /**
     * change the track.
     */
    public static void previous() {
        if (checkServiceEnable()) {
            try {
                mService.previous();
            } catch (Exception e) {
                MyLog.e(TAG, "previous() fail! e = " + e);
            }
        }
    }

    /**
     * change the track.
     */
    public static void next() {
        if (checkServiceEnable()) {
            try {
                mService.next();
            } catch (Exception e) {
                MyLog.e(TAG, "next() fail! e = " + e);
            }
        }
    }

    /**
     * Seek, unit is millisecond.
     */
    public static void seekTo(int time) {
        if (checkServiceEnable()) {
            try {
                mService.seekTo(time);
            } catch (Exception e) {
                MyLog.e(TAG, "seekTo() fail! e = " + e);
            }
        }
    }

    /**
     * get Duration,unit is millisecond.
     */
    public static long getDuration() {
        // -1 when no service is bound or the call fails, so callers computing progress need to
        // check for it first.
        long res = -1;
        if (checkServiceEnable()) {
            try {
                res = mService.getDuration();
            } catch (Exception e) {
                MyLog.e(TAG, "getDuration() fail! e = " + e);
            }
        }
        return res;
    }

    /**
     * get position,unit is millisecond.
     */
    public static long getCurrentPosition() {
        // Same -1 fallback as getDuration, so a progress ratio needs both values checked first.
        long res = -1;
        if (checkServiceEnable()) {
            try {
                res = mService.getCurrentPosition();
            } catch (Exception e) {
                MyLog.e(TAG, "getCurrentPosition() fail! e = " + e);
            }
        }
        return res;
    }

    public static void setPlayMode(int mode) {
        if (checkServiceEnable()) {
            try {
                mService.setPlayMode(mode);
            } catch (Exception e) {
                MyLog.e(TAG, "setPlayMode() fail! e = " + e);
            }
        }
    }

    public static int getPlayMode() {
        // -1 when no mode could be read from the service.
        int res = -1;
        if (checkServiceEnable()) {
            try {
                res = mService.getPlayMode();
            } catch (Exception e) {
                MyLog.e(TAG, "getPlayMode() fail! e = " + e);
            }
        }
        return res;
    }

    public static boolean isBufferingBlocked() {
        boolean res = false;
        if (checkServiceEnable()) {
            try {
                res = mService.isBufferingBlocked();
            } catch (Exception e) {
                MyLog.e(TAG, "isBufferingBlocked() fail! e = " + e);
            }
        }
        return res;
    }

    public static int getBufferingPercent() {
        // -1 when unavailable, distinct from a real 0 percent buffered.
        int res = -1;
        if (checkServiceEnable()) {
            try {
                res = mService.getBufferingPercent();
            } catch (Exception e) {
                MyLog.e(TAG, "getBufferingPercent() fail! e = " + e);
            }
        }
        return res;
    }

    public static int getMediaMountedCount() {
        int res = -1;
        if (checkServiceEnable()) {
            try {
                res = mService.getMediaMountedCount();
            } catch (Exception e) {
                MyLog.e(TAG, "getMediaMountedCount() fail! e = " + e);
            }
        }
        return res;
    }

    public static void shakeSwitch(boolean isOpen) {
        if (checkServiceEnable()) {
            try {
                mService.shakeSwitch(isOpen);
            } catch (Exception e) {
                // Unlike the other handlers, this one passes the exception object to the logger
                // rather than appending it to the message.
                MyLog.e(TAG, "shakeSwitch() fail!", e);
            }
        }
    }

    public static String getTrackThumbPath(PlaylistItem item) {
        String thumbPath = null;
        if (checkServiceEnable()) {
            try {
                thumbPath = mService.getTrackThumbPath(item);
            } catch (Exception e) {
                MyLog.e(TAG, "getTrackThumbPath() fail! e = " + e);
            }
        }
        return thumbPath;
    }

    public static String getLyricPath(PlaylistItem item) {
        String lyricPath = null;
        if (checkServiceEnable()) {
            try {
                lyricPath = mService.getLyricPath(item);
            } catch (Exception e) {
                MyLog.e(TAG, "getLyricPath() fail! e + " + e);
            }
        }
        return lyricPath;
    }

    public static Track getCurrentTrack(Context ctx) {
        Track track = null;
        if (checkServiceEnable()) {
            try {
                track = mService.getCurrentTrack();
            } catch (Exception e) {
                MyLog.e(TAG, "getCurrentTrack() fail! e = " + e);
            }
        }
        return track;
    }

    public static Track getCurrentCueTrack(Context ctx) {
        Track track = null;
        if (checkServiceEnable()) {
            try {
                track = mService.getCurrentCueTrack();
            } catch (Exception e) {
                MyLog.e(TAG, "getCurrentCueTrack() fail! e = " + e);
            }
        }
        return track;
    }

    public static Track getCurrentPlayTrack(Context ctx) {
        Track track = null;
        if (checkServiceEnable()) {
            try {
                // Prefers the cue track and asks for the current track only when that returns
                // null. Both calls share one try block. If the cue call throws, the result is
                // null. If the cue call returns null and the fallback throws, the result is also
                // null.
                track = mService.getCurrentCueTrack();
                if (track == null) {
                    track = mService.getCurrentTrack();
                }
            } catch (Exception e) {
                MyLog.e(TAG, "getCurrentCueTrack() fail! e = " + e);
            }
        }
        return track;
    }

    public static Track getTrack(Context ctx, PlaylistItem item) {
        Track track = null;
        if (checkServiceEnable()) {
            try {
                track = mService.getTrack(item);
            } catch (Exception e) {
                MyLog.e(TAG, "getTrack() fail! e = " + e);
            }
        }
        return track;
    }

    public static long getCurrentTrackID() {
        long id = -1;
        // -1 when there is no service, no current item, or the lookup failed.
        PlaylistItem item = getCurrentPlaylistItem();
        if (item != null) {
            id = item.getID();
        }
        return id;
    }

    public static int getPlaylistItemPosition(long id, int type) {
        Playlist list = getPlaylist();
        if (list != null) {
            // Linear scan of the playlist from getPlaylist in which the first item matching both
            // type and id wins, and null items are skipped. For example, with ids [7, 9, 7] and
            // types [1, 1, 2], a query for id 7 and type 2 returns 2. -1 means no match or no
            // playlist.
            for (int i = 0; i < list.size(); i++) {
                PlaylistItem item = list.getPlaylistItem(i);
                if (item != null && item.getType() == type && item.getID() == id) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public static String getArtistUnknownString() {
        String res = null;
        // Null when unbound; otherwise the string the service supplies.
        if (checkServiceEnable()) {
            try {
                res = mService.getArtistUnknownString();
            } catch (Exception e) {
                MyLog.e(TAG, "getArtistUnknownString() fail! e + " + e);
            }
        }
        return res;
    }

    public static String getAlbumUnknownString() {
        String res = null;
        if (checkServiceEnable()) {
            try {
                res = mService.getAlbumUnknownString();
            } catch (Exception e) {
                MyLog.e(TAG, "getAlbumUnknownString() fail! e + " + e);
            }
        }
        return res;
    }

    public static void setPlayerAutoSave() {
        if (checkServiceEnable()) {
            try {
                mService.setPlayerAutoSave();
            } catch (Exception e) {
                MyLog.e(TAG, "setPlayerAutoSave() fail! e = " + e);
            }
        }
    }

    public static void setPlayerVolume(float volume) {
        if (checkServiceEnable()) {
            try {
                mService.setPlayerVolume(volume);
            } catch (Exception e) {
                MyLog.e(TAG, "setPlayerVolume() fail! e = " + e);
            }
        }
    }

    public static boolean isDlnaMode() {
        // false when unbound, so callers see normal, non-DLNA playback.
        boolean isDlnaMode = false;
        if (checkServiceEnable()) {
            try {
                isDlnaMode = mService.isDlnaMode();
            } catch (Exception e) {
                MyLog.e(TAG, "isDlnaMode() fail! e = " + e);
            }
        }
        return isDlnaMode;
    }

    public static boolean isDlnaAutoMode() {
        boolean isDlnaAutoMode = false;
        if (checkServiceEnable()) {
            try {
                isDlnaAutoMode = mService.isDlnaAutoMode();
            } catch (Exception e) {
                MyLog.e(TAG, "isDlnaAutoMode() fail! e = " + e);
            }
        }
        return isDlnaAutoMode;
    }

    public static int getDlnaDeviceID() {
        // -1 when no device id could be read.
        int deviceID = -1;
        if (checkServiceEnable()) {
            try {
                deviceID = mService.getDlnaDeviceID();
            } catch (Exception e) {
                MyLog.e(TAG, "getDlnaDeviceID() fail! e = " + e);
            }
        }
        return deviceID;
    }

    public static List<String> getDlnaDeviceList() {
        // Starts as an empty list, so callers get a non-null list when unbound or when the call
        // throws. A null returned by the service itself is passed through.
        List<String> deviceList = new ArrayList<String>();
        if (checkServiceEnable()) {
            try {
                deviceList = mService.getDlnaDeviceList();
            } catch (Exception e) {
                MyLog.e(TAG, "getDlnaDeviceList() fail! e = " + e);
            }
        }
        return deviceList;
    }

    public static void playOnDlnaAutoMode() {
        if (checkServiceEnable()) {
            try {
                mService.playOnDlnaAutoMode();
            } catch (Exception e) {
                MyLog.e(TAG, "playOnDlnaAutoMode() fail! e = " + e);
            }
        }
    }

    public static void playOnDlnaMode(int deviceID) {
        if (checkServiceEnable()) {
            try {
                // deviceID is forwarded as is; getDlnaDeviceID returns -1 when none is known.
                mService.playOnDlnaMode(deviceID);
            } catch (Exception e) {
                MyLog.e(TAG, "playOnDlnaMode() fail! e = " + e);
            }
        }
    }

    public static void playOnNormalMode() {
        if (checkServiceEnable()) {
            try {
                mService.playOnNormalMode();
            } catch (Exception e) {
                MyLog.e(TAG, "playOnNormalMode() fail! e = " + e);
            }
        }
    }

    public static void setDlnaPlayerVolume(int volume) {
        if (checkServiceEnable()) {
            try {
                mService.setDlnaPlayerVolume(volume);
            } catch (Exception e) {
                MyLog.e(TAG, "setPlayerVolume() fail! e = " + e);
            }
        }
    }

    public static void playDlnaAutoMode() {
        if (checkServiceEnable()) {
            // The log line makes its own remote calls, separate from the two checks below.
            MyLog.v(TAG, "playDlnaAutoMode, PlayServiceUtils.isDlnaMode() = "
                    + PlayServiceUtils.isDlnaMode() + "\\ PlayServiceUtils.isDlnaAutoMode() = "
                    + PlayServiceUtils.isDlnaAutoMode());
            // Switches to automatic DLNA playback only when the service reports both DLNA mode and
            // auto mode. Each check is a separate guarded call, and a failed check reads as false,
            // so nothing is started.
            if (PlayServiceUtils.isDlnaMode() && PlayServiceUtils.isDlnaAutoMode()) {
                PlayServiceUtils.playOnDlnaAutoMode();
            }
        }
    }
}
