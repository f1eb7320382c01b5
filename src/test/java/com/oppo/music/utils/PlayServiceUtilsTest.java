/*
 * Checks PlayServiceUtils against the playback service that MusicPlayerTest.serveTracks prepares.
 * Before each test the application context is bound and the main looper idled; after each test it
 * is unbound. The tests cover per-context binding, playAll reusing an equal queue, queue edits and
 * position lookups, the cue position and DLNA mode switching. Broadcasts are read from the
 * application's shadow and cleared on each read, so each check sees only actions sent since the
 * previous one.
 */
package com.oppo.music.utils;

import static com.oppo.music.MusicPlayerTest.playlist;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;

import com.oppo.music.MainLooper;
import com.oppo.music.MusicPlayerTest;
import com.oppo.music.media.PlaylistItem;
import com.oppo.music.service.ServiceConst;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceUtilsTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void bind() {
        MusicPlayerTest.serveTracks(mApp);
        // No callback is passed; the call must report that binding started.
        assertTrue(PlayServiceUtils.bindToService(mApp, null));
        // Idling lets the service connection complete before any test calls into the service.
        MainLooper.idle();
    }

    @After
    public void unbind() {
        PlayServiceUtils.unbindService(mApp);
    }

    private List<String> sentActions() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // Clearing makes the next call return only actions sent after this one.
        shadowOf(mApp).clearBroadcastIntents();
        return actions;
    }

    @Test
    public void eachContextBindsAndUnbindingTheLastClearsTheService() {
        // A wrapper around the application counts as a separate context with its own binding.
        ContextWrapper other = new ContextWrapper(mApp);
        PlayServiceUtils.bindToService(other, null);
        MainLooper.idle();

        PlayServiceUtils.unbindService(mApp);
        // The service stays available while another context is still bound; only the last unbind
        // clears it, after which position queries fall back to -1.
        assertTrue(PlayServiceUtils.checkServiceEnable());
        PlayServiceUtils.unbindService(other);
        assertFalse(PlayServiceUtils.checkServiceEnable());
        assertEquals(-1, PlayServiceUtils.getPlaylistCurrentPosition());
    }

    @Test
    public void playAllMovesInAnEqualQueueAndReplacesAnother() {
        PlayServiceUtils.playAll(playlist(1, 2, 3), 0);
        // Discards the first playAll's broadcasts so the next check sees only the second call's.
        sentActions();

        // The same items in the same order count as an equal queue: no QUEUE_CHANGED is sent, and
        // the call only moves to position 2 and starts playing.
        PlayServiceUtils.playAll(playlist(1, 2, 3), 2);
        assertFalse(sentActions().contains(ServiceConst.QUEUE_CHANGED));
        assertEquals(2, PlayServiceUtils.getPlaylistCurrentPosition());
        assertTrue(PlayServiceUtils.isPlaying());

        // A different order is a different queue, so it is replaced; position 1 of (3, 1) holds
        // track 1.
        PlayServiceUtils.playAll(playlist(3, 1), 1);
        assertTrue(sentActions().contains(ServiceConst.QUEUE_CHANGED));
        assertEquals(playlist(3, 1), PlayServiceUtils.getPlaylist());
        assertEquals(1, PlayServiceUtils.getCurrentTrackID());
    }

    @Test
    public void queueEditsAndLookups() {
        PlayServiceUtils.openPlaylist(playlist(1, 2));
        assertEquals(0, PlayServiceUtils.getPlaylistCurrentPosition());
        // Replaces the queue with the single item; its ID is 3, so the queue equals playlist(3).
        PlayServiceUtils.openPlaylistItem(new PlaylistItem(1, 3));
        assertEquals(playlist(3), PlayServiceUtils.getPlaylist());

        // Appends IDs 1 and 2 to give (3, 1, 2); removing ID 1 then leaves (3, 2).
        assertEquals(2, PlayServiceUtils.addTracks(playlist(1, 2).getPlaylistItems(),
                ServiceConst.ADD_TRACKS_ACTION_LAST));
        assertEquals(1, PlayServiceUtils.removeTracks(new long[] {1}));
        assertEquals(playlist(3, 2), PlayServiceUtils.getPlaylist());
        // The track is looked up by the item's ID, 2.
        assertEquals("Artist 2", PlayServiceUtils.getTrack(mApp, new PlaylistItem(1, 2)).getArtistName());

        // As these cases show, the position is returned only when the item at that position has
        // the given ID: ID 2 is at position 1, but position 0 holds ID 3, and ID 9 is absent, so
        // both give -1.
        assertEquals(1, PlayServiceUtils.getPlaylistItemPosition(2, 1));
        assertEquals(-1, PlayServiceUtils.getPlaylistItemPosition(2, 0));
        assertEquals(-1, PlayServiceUtils.getPlaylistItemPosition(9, 1));
    }

    @Test
    public void cuePositionAndDlna() {
        PlayServiceUtils.setCueInnerPosition(300);
        assertEquals(300, PlayServiceUtils.getCueInnerPosition());

        // After device 4 is chosen, the auto-mode request leaves auto mode off and keeps device 4,
        // as the assertions below check.
        PlayServiceUtils.playOnDlnaMode(4);
        PlayServiceUtils.playDlnaAutoMode();
        assertTrue(PlayServiceUtils.isDlnaMode());
        assertFalse(PlayServiceUtils.isDlnaAutoMode());
        assertEquals(4, PlayServiceUtils.getDlnaDeviceID());
        // Normal mode clears DLNA mode; the device list is empty because no devices are ever
        // discovered.
        PlayServiceUtils.playOnNormalMode();
        assertFalse(PlayServiceUtils.isDlnaMode());
        assertTrue(PlayServiceUtils.getDlnaDeviceList().isEmpty());
    }
}
