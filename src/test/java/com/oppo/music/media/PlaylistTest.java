/*
 * Checks Playlist and PlaylistItem: the reverse-hex string format and its edge cases, list edits
 * and copy, equals that depends on item order, and Parcel round trips of Playlist, PlaylistItem
 * and Track. Lists come from MusicPlayerTest.playlist, and each round trip uses a fresh Parcel.
 */
package com.oppo.music.media;

import static com.oppo.music.MusicPlayerTest.playlist;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.oppo.music.MusicPlayerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    /**
     * Writes the value, reads it back through its CREATOR and returns the new object, so equality
     * with the input shows the parcel format is symmetric.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read from the end of the written
        // data.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void reverseHexRoundTrip() {
        Playlist list = new Playlist();
        list.addPlaylistItem(new PlaylistItem(1, 26));
        list.addPlaylistItem(new PlaylistItem(2, 0));

        // Each item is written as its first field, a comma, the ID in hex with its digits
        // reversed, and a semicolon: ID 26 is 1A in hex, reversed to A1; ID 0 stays 0.
        assertEquals("1,A1;2,0;", Playlist.playlistToReverseHex(list));
        assertEquals(list, Playlist.reverseHexToPlaylist("1,A1;2,0;"));
    }

    @Test
    public void reverseHexRules() {
        assertNull(Playlist.playlistToReverseHex(null));
        assertNull(Playlist.playlistToReverseHex(new Playlist()));
        assertNull(Playlist.reverseHexToPlaylist(null));
        assertEquals(0, Playlist.reverseHexToPlaylist("").size());

        // The entry "A1x" is not valid hex, yet the entry is kept with ID 0; "7" has no comma and
        // is skipped; "2,3" gives ID 3, leaving two items.
        Playlist list = Playlist.reverseHexToPlaylist("1,A1x;7;2,3;");
        assertEquals(2, list.size());
        assertEquals(new PlaylistItem(1, 0), list.getPlaylistItem(0));
        assertEquals(new PlaylistItem(2, 3), list.getPlaylistItem(1));
    }

    @Test
    public void listEditsAndCopy() {
        Playlist list = playlist(1, 3);
        // Inserting at index 1 puts ID 2 between the IDs 1 and 3 that playlist(1, 3) created.
        list.addPlaylistItem(1, new PlaylistItem(1, 2));
        assertArrayEquals(new long[] {1, 2, 3}, list.getItemIDs());
        assertTrue(list.removePlaylistItem(0));
        // An index beyond the list returns false instead of throwing, and a negative index gives a
        // null item.
        assertFalse(list.removePlaylistItem(5));
        assertNull(list.getPlaylistItem(-1));

        // The copy is independent: clearing the list afterwards leaves the copy holding the IDs 2
        // and 3.
        Playlist copy = list.copy();
        list.clear();
        assertEquals(playlist(2, 3), copy);
        assertEquals(0, list.size());
    }

    @Test
    public void equalsComparesItemsInOrder() {
        assertEquals(playlist(1, 2), playlist(1, 2));
        assertEquals(new Playlist(), new Playlist());
        assertNotEquals(playlist(1, 2), playlist(2, 1));
        assertNotEquals(playlist(1, 2), playlist(1, 2, 3));
        // A Playlist never equals a PlaylistItem, and items that differ only in their first field
        // are unequal.
        assertNotEquals(playlist(1), new PlaylistItem(1, 1));
        assertNotEquals(new PlaylistItem(1, 1), new PlaylistItem(2, 1));
    }

    @Test
    public void parcelRoundTrips() {
        assertEquals(playlist(4, 5), roundTrip(playlist(4, 5), Playlist.CREATOR));
        // 1L << 40 does not fit in an int, so this checks that the full long ID survives the
        // parcel.
        assertEquals(new PlaylistItem(3, 1L << 40),
                roundTrip(new PlaylistItem(3, 1L << 40), PlaylistItem.CREATOR));

        // The lyric path and duration asserted below come from how MusicPlayerTest.track builds
        // track 7, and must survive the parcel too.
        Track track = roundTrip(MusicPlayerTest.track(7, "Artist", "/t.png"), Track.CREATOR);
        assertEquals(7, track.getTrackID());
        assertEquals("Artist", track.getArtistName());
        assertEquals("/t.png", track.getTrackThumbPath());
        assertEquals("/music/7.lrc", track.getLyricPath());
        assertEquals(7 * 60000, track.getDuration());
    }
}
