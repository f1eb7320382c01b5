/*
 * Tests MusicPlayer against PlaybackServiceStandIn served through Robolectric's bindService.
 * Covered are the bind result, release of an older context's binding, lock-screen mode that defers
 * binding, transport commands, now-playing data, queue and play mode, broadcast delivery including
 * coalesced queue changes, shutdown, single and batched thumbnail and lyric callbacks, and pause,
 * resume, end and recycle. connect registers listeners that append short tags to mEvents or store
 * results in fields, and tests assert on those after idling the main looper. tearDown ends and
 * recycles the player, so the next getMusicPlayer call builds a new one instead of reusing this
 * test's binding.
 */
package com.oppo.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.oppo.music.media.Playlist;
import com.oppo.music.media.PlaylistItem;
import com.oppo.music.media.Track;
import com.oppo.music.service.PlaybackServiceStandIn;
import com.oppo.music.service.ServiceConst;
import com.oppo.music.utils.PlayServiceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /** A real PNG of the project, 72x128. */
    static final String THUMB = "src/main/res/drawable/unlock_card_thumb.png";
    /**
     * Used both to route bindService and to simulate a disconnect of that same service.
     */
    private static final ComponentName SERVICE =
            new ComponentName("com.oppo.music", "com.oppo.music.service.MediaPlaybackService");

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final List<String> mEvents = new ArrayList<String>();
    private MusicPlayer mPlayer;
    private Bitmap mThumb;
    private String mLyric;
    private Map<PlaylistItem, Bitmap> mThumbs;
    private Map<PlaylistItem, String> mLyrics;

    /**
     * The end position is id times 60000, so track 1 lasts 60000 ms. Every track gets a lyric
     * path, but only the given thumbnail path may point to a real file.
     */
    public static Track track(long id, String artist, String thumbPath) {
        Track track = new Track();
        track.setTrackID(id);
        track.setTrackName("Song " + id);
        track.setArtistName(artist);
        track.setAlbumName("<unknown>");
        track.setAbsolutePath("/music/" + id + ".mp3");
        track.setTrackThumbPath(thumbPath);
        track.setLyricPath("/music/" + id + ".lrc");
        track.setEndPos(id * 60000);
        return track;
    }

    /** Hands a stand-in with tracks 1 to 3 to bindService; track 3 has no thumbnail file. */
    public static void serveTracks(Application app) {
        // Track 1 has the artist "<unknown>" and the real PNG; track 2 has no thumbnail path and
        // track 3 has a path to a file that does not exist.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ServiceConst.ACTION_SERVICE_COMMAND), SERVICE,
                new PlaybackServiceStandIn(app, track(1, "<unknown>", THUMB),
                        track(2, "Artist 2", null), track(3, "Artist 3", "/missing/3.png")));
    }

    public static Playlist playlist(long... ids) {
        Playlist list = new Playlist();
        for (long id : ids) {
            // Every item has type 1, so an item equals new PlaylistItem(1, id) for the same ID.
            list.addPlaylistItem(new PlaylistItem(1, id));
        }
        return list;
    }

    private void connect(boolean lockScreen) {
        // With lockScreen true the player waits for a play-state broadcast before it binds.
        mPlayer = MusicPlayer.getMusicPlayer(mApp, lockScreen);
        mPlayer.setIMusicBindResultListener(result -> mEvents.add("bind " + result));
        mPlayer.setIMusicStateChangeListener(new MusicPlayer.IMusicStateChangeListener() {
            public void onPlayStatechanged() { mEvents.add("playstate"); }
            public void onMetaChanged() { mEvents.add("meta"); }
            public void onMusicServiceConnected() { mEvents.add("connected"); }
            public void onMusicServiceDisconnected() { mEvents.add("disconnected"); }
            public void OnMusicQueueChanged() { mEvents.add("queue"); }
            public void OnMusicPlaybackCompleted() { mEvents.add("complete"); }
        });
        mPlayer.setIMusicThumbLyricUpdatedListener(new MusicPlayer.IMusicThumbLyricUpdatedListener() {
            public void onMusicThumbUpdated(Bitmap bitmap) { mThumb = bitmap; mEvents.add("thumb"); }
            public void onMusicLyricUpdated(String path) { mLyric = path; }
        });
        mPlayer.setIMusicMutilsThumbLyricUpdatedListener(
                new MusicPlayer.IMusicMutilsThumbLyricUpdatedListener() {
            public void onMusicMutilsThumbUpdated(Map<PlaylistItem, Bitmap> items, PlaylistItem[] all) {
                mThumbs = items;
            }
            public void onMusicMutilsLyricUpdated(Map<PlaylistItem, String> items, PlaylistItem[] all) {
                mLyrics = items;
            }
        });
        // Listeners are set before this idle, so the posted bind result reaches them.
        MainLooper.idle();
    }

    /** Binds to tracks 1 to 3, queued and playing from the first. */
    private void connectAndQueue() {
        serveTracks(mApp);
        connect(false);
        PlayServiceUtils.playAll(playlist(1, 2, 3), 0);
        MainLooper.idle();
        // Clears the setup events so each test sees only the events its own steps cause.
        mEvents.clear();
    }

    @After
    public void tearDown() {
        // The player can still be null if a test fails before connect.
        if (mPlayer != null) {
            mPlayer.end();
            mPlayer.recycle();
        }
    }

    @Test
    public void getMusicPlayerBindsAndReportsTheResult() {
        serveTracks(mApp);
        connect(false);

        // Exactly one event arrives on a successful bind.
        assertEquals(Arrays.asList("bind true"), mEvents);
        assertTrue(PlayServiceUtils.checkServiceEnable());
    }

    @Test
    public void anotherContextReleasesTheOldReceiverAndBinding() {
        serveTracks(mApp);
        // The first player is built on a ContextWrapper; asking again with the application must
        // unregister that player's receiver and unbind it.
        MusicPlayer.getMusicPlayer(new ContextWrapper(mApp));
        MainLooper.idle();
        connect(false);

        // The wrapper delegates to mApp, so all three counts land on mApp's shadow: one receiver
        // and one binding remain, and one earlier binding was released.
        assertEquals(1, shadowOf(mApp).getRegisteredReceivers().size());
        assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());
        assertEquals(1, shadowOf(mApp).getBoundServiceConnections().size());
    }

    @Test
    public void aNullBinderReportsFailureAndEveryCallGivesNothing() {
        // No service is registered for the intent here, so the bind reports false.
        connect(false);

        assertEquals(Arrays.asList("bind false"), mEvents);
        // Every command and boolean query returns false without a service.
        assertFalse(mPlayer.play() || mPlayer.pause() || mPlayer.next() || mPlayer.prev()
                || mPlayer.stop() || mPlayer.isPlaying() || mPlayer.updateThumb()
                || mPlayer.updateLyric() || mPlayer.updateMutilsThumb(new PlaylistItem[0]));
        // The numeric getters return 0 without a service, so their sum is 0.
        assertEquals(0, mPlayer.position() + mPlayer.duration() + mPlayer.getAudioId()
                + mPlayer.getQueuePosition() + mPlayer.getQueueLength() + mPlayer.getPlayMode()
                + mPlayer.getBufferingPercent() + mPlayer.getCueInnerPosition());
        assertNull(mPlayer.getTrackName());
        assertNull(mPlayer.getCurTrack());
        assertNull(mPlayer.getPlaylist());
        assertNull(mPlayer.getCurrentPlaylistItem());
        assertNull(mPlayer.getAlbumCover());
        assertNull(mPlayer.getLyricPath());
    }

    @Test
    public void lockScreenModeBindsOnlyAfterAPlayStateBroadcast() {
        serveTracks(mApp);
        connect(true);
        // Nothing is bound before the broadcast, so play fails.
        assertTrue(mEvents.isEmpty());
        assertFalse(mPlayer.play());

        // A PLAYSTATE_CHANGED broadcast triggers the bind and is also passed on as a play-state
        // event.
        mApp.sendBroadcast(new Intent(ServiceConst.PLAYSTATE_CHANGED));
        MainLooper.idle();

        assertTrue(mEvents.contains("bind true"));
        assertTrue(mEvents.contains("playstate"));
        assertTrue(mPlayer.play());
    }

    @Test
    public void transportControlsThePlayback() {
        connectAndQueue();

        assertTrue(mPlayer.pause());
        assertFalse(mPlayer.isPlaying());
        assertTrue(mPlayer.play());
        assertTrue(mPlayer.isPlaying());
        assertTrue(mPlayer.next());
        assertEquals(2, mPlayer.getAudioId());
        // At 4999 ms on track 2, prev moves to track 1. At 5000 ms, prev instead restarts the
        // current track at position 0 and plays again, even after a pause.
        mPlayer.seekTo(4999);
        assertTrue(mPlayer.prev());
        assertEquals(1, mPlayer.getAudioId());

        mPlayer.seekTo(5000);
        mPlayer.pause();
        assertTrue(mPlayer.prev());
        assertEquals(1, mPlayer.getAudioId());
        assertEquals(0, mPlayer.position());
        assertTrue(mPlayer.isPlaying());

        assertTrue(mPlayer.stop());
        assertFalse(mPlayer.isPlaying());
    }

    @Test
    public void nowPlayingComesFromTheService() {
        connectAndQueue();
        // Seeking to 1500 lets position() read back the same value.
        mPlayer.seekTo(1500);

        assertEquals("Song 1", mPlayer.getTrackName());
        // The service's "<unknown>" artist and album come back as "Unknown artist" and "Unknown
        // album".
        assertEquals("Unknown artist", mPlayer.getArtistName());
        assertEquals("Unknown album", mPlayer.getAlbumName());
        assertEquals(1, mPlayer.getAudioId());
        assertEquals(1500, mPlayer.position());
        assertEquals(60000, mPlayer.duration());
        assertTrue(mPlayer.isPlaying());
        assertEquals("/music/1.mp3", mPlayer.getPath());
        assertEquals("/music/1.lrc", mPlayer.getLyricPath());
        assertEquals(0, mPlayer.getQueuePosition());
        assertEquals(3, mPlayer.getQueueLength());
        assertEquals(1, mPlayer.getCurOrginTrack().getTrackID());
        assertNull(mPlayer.getCurrentCueTrack(mApp));
        assertEquals(0, mPlayer.getCueInnerPosition());
        assertEquals(100, mPlayer.getBufferingPercent());
        // The cover is decoded from THUMB, which is 72 pixels wide.
        assertEquals(72, mPlayer.getAlbumCover().getWidth());

        mPlayer.next();
        assertEquals("Artist 2", mPlayer.getArtistName());
        // Track 2 has no thumbnail path, so it has no cover.
        assertNull(mPlayer.getAlbumCover());
    }

    @Test
    public void queueAndPlayMode() {
        connectAndQueue();

        assertEquals(playlist(1, 2, 3), mPlayer.getPlaylist());
        assertEquals(new PlaylistItem(1, 1), mPlayer.getCurrentPlaylistItem());
        assertEquals(new PlaylistItem(1, 3), mPlayer.getPlaylistItem(2));
        // Queue position 2 holds track 3, so the audio ID becomes 3.
        mPlayer.setPlaylistCurrentPosition(2);
        assertEquals(2, mPlayer.getQueuePosition());
        assertEquals(3, mPlayer.getAudioId());
        mPlayer.setPlayMode(ServiceConst.PLAY_MODE_LIST_SHUFFLE);
        assertEquals(ServiceConst.PLAY_MODE_LIST_SHUFFLE, mPlayer.getPlayMode());
    }

    @Test
    public void broadcastsReachTheListenerOnTheHandlersThread() {
        connectAndQueue();

        mPlayer.pause();
        mPlayer.next();
        mApp.sendBroadcast(new Intent(ServiceConst.PLAYBACK_COMPLETE));
        MainLooper.idle();
        // Pause gives a play-state event, next gives a meta event and the broadcast gives
        // completion, each in that order.
        assertEquals(Arrays.asList("playstate", "meta", "complete"), mEvents);

        mEvents.clear();
        // Three QUEUE_CHANGED broadcasts give no callback within 499 ms and exactly one at 500 ms,
        // so repeated queue changes collapse into one delayed callback.
        for (int i = 0; i < 3; i++) {
            mApp.sendBroadcast(new Intent(ServiceConst.QUEUE_CHANGED));
            MainLooper.idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(mEvents.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("queue"), mEvents);

        mEvents.clear();
        // Calls the recorded ServiceConnection directly to simulate the service going away; the
        // player must report it and mark the service as unavailable.
        shadowOf(mApp).getBoundServiceConnections().get(0).onServiceDisconnected(SERVICE);
        MainLooper.idle();
        assertEquals("disconnected", mEvents.get(0));
        assertFalse(PlayServiceUtils.checkServiceEnable());
    }

    @Test
    public void shutdownUnbinds() {
        connectAndQueue();

        // The shutdown broadcast unbinds the service, leaving one released connection.
        mApp.sendBroadcast(new Intent("oppo.intent.action.ACTION_SHUTDOWN"));
        MainLooper.idle();

        assertFalse(PlayServiceUtils.checkServiceEnable());
        assertEquals(1, shadowOf(mApp).getUnboundServiceConnections().size());
    }

    @Test
    public void updateThumbAndLyricDeliverTheCurrentItems() throws Exception {
        connectAndQueue();

        assertTrue(mPlayer.updateThumb());
        assertTrue(mPlayer.updateLyric());
        // Results come from another thread; idleUntil polls up to five seconds until the lyric
        // arrives, and by then the thumbnail from THUMB, 128 pixels tall, has arrived too.
        MainLooper.idleUntil(() -> mLyric != null);

        assertEquals(128, mThumb.getHeight());
        assertEquals("/music/1.lrc", mLyric);

        // Track 3's thumbnail file is missing, so the callback delivers null. The wait uses the
        // "thumb" event because a null mThumb cannot show that the callback ran.
        mPlayer.setPlaylistCurrentPosition(2);
        mEvents.clear();
        mPlayer.updateThumb();
        MainLooper.idleUntil(() -> mEvents.contains("thumb"));
        assertNull(mThumb);
    }

    @Test
    public void mutilsUpdatesMapEachItemWithAFile() throws Exception {
        connectAndQueue();
        PlaylistItem[] items = playlist(1, 2, 3).getPlaylistItems();

        assertTrue(mPlayer.updateMutilsThumb(items));
        assertTrue(mPlayer.updateMutilsLyric(items));
        MainLooper.idleUntil(() -> mLyrics != null);

        // Only item 1 gets a thumbnail, because track 2 has no path and track 3's file is missing.
        // All three lyric paths are mapped, since every track has one and the lyric files are not
        // read.
        assertEquals(1, mThumbs.size());
        assertEquals(72, mThumbs.get(items[0]).getWidth());
        assertEquals(3, mLyrics.size());
        assertEquals("/music/3.lrc", mLyrics.get(items[2]));
    }

    @Test
    public void pauseResumeEndAndRecycle() {
        connectAndQueue();

        // While paused the receiver drops META_CHANGED; after onResume the same broadcast produces
        // a meta event again.
        mPlayer.onPause();
        mApp.sendBroadcast(new Intent(ServiceConst.META_CHANGED));
        MainLooper.idle();
        assertTrue(mEvents.isEmpty());
        mPlayer.onResume();
        mApp.sendBroadcast(new Intent(ServiceConst.META_CHANGED));
        MainLooper.idle();
        assertEquals(Arrays.asList("meta"), mEvents);

        mPlayer.end();
        assertFalse(PlayServiceUtils.checkServiceEnable());
        MusicPlayer old = mPlayer;
        // After end unbinds and recycle runs, getMusicPlayer must return a new instance.
        mPlayer.recycle();
        mPlayer = MusicPlayer.getMusicPlayer(mApp);
        assertNotSame(old, mPlayer);
    }
}
