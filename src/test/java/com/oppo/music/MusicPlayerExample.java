/*
 * Acts as a lock screen talking to the music app's playback service and prints what it would show.
 * It writes a 48x48 PNG thumbnail and a one-line lyric file to a temporary directory, and
 * registers PlaybackServiceStandIn with two tracks as the target of bindService for the service
 * command intent. It then gets the MusicPlayer, queues both tracks through
 * PlayServiceUtils.playAll and prints track state after each transport command. Thumbnail and
 * lyric results arrive from another thread, so the run sleeps and then idles the main looper
 * before end and recycle.
 */
package com.oppo.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.oppo.music.media.Playlist;
import com.oppo.music.media.PlaylistItem;
import com.oppo.music.media.Track;
import com.oppo.music.service.PlaybackServiceStandIn;
import com.oppo.music.service.ServiceConst;
import com.oppo.music.utils.PlayServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;

/**
 * A lock screen's part: binds the music app's playback service (the stand-in), queues two tracks,
 * controls playback and prints what it shows. Run with: mvn test -Dtest=MusicPlayerExample
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = Files.createTempDirectory("music").toFile();
        File thumb = new File(dir, "thumb.png");
        Bitmap cover = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.rgb(0x33, 0x55, 0x88));
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // The file is written as a real PNG so the player can decode a bitmap from the path
            // set on the track.
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File lyric = new File(dir, "first.lrc");
        try (FileWriter out = new FileWriter(lyric)) {
            out.write("[00:00.00]First line\n");
        }
        // The artist "<unknown>" is reported by the player as "Unknown artist", and an album of
        // "<unknown>" as "Unknown album".
        Track first = track(1, "First Song", "<unknown>", "Demo Album", 180000);
        first.setTrackThumbPath(thumb.getPath());
        first.setLyricPath(lyric.getPath());
        Track second = track(2, "Second Song", "Demo Artist", "<unknown>", 240000);

        // Maps the implicit service command intent to a component and binder, so the bindService
        // call inside MusicPlayer connects to PlaybackServiceStandIn.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ServiceConst.ACTION_SERVICE_COMMAND),
                new ComponentName("com.oppo.music", "com.oppo.music.service.MediaPlaybackService"),
                new PlaybackServiceStandIn(app, first, second));

        MusicPlayer player = MusicPlayer.getMusicPlayer(app);
        player.setIMusicBindResultListener(result -> System.out.println("bind result: " + result));
        player.setIMusicThumbLyricUpdatedListener(new MusicPlayer.IMusicThumbLyricUpdatedListener() {
            public void onMusicThumbUpdated(Bitmap bitmap) {
                System.out.println("thumbnail: " + (bitmap == null ? null
                        : bitmap.getWidth() + "x" + bitmap.getHeight()));
            }

            public void onMusicLyricUpdated(String path) {
                System.out.println("lyric: " + path);
            }
        });
        // Runs the posted connection callback, which prints the bind result.
        MainLooper.idle();

        Playlist list = new Playlist();
        // Item type 1 with IDs 1 and 2, matching the track IDs given to the service.
        list.addPlaylistItem(new PlaylistItem(1, 1));
        list.addPlaylistItem(new PlaylistItem(1, 2));
        // Starts playback of the whole list at queue position 0.
        PlayServiceUtils.playAll(list, 0);
        show("playAll", player);
        System.out.println("play: " + player.play());
        System.out.println("next: " + player.next());
        show("next", player);
        System.out.println("prev: " + player.prev());
        show("prev", player);
        System.out.println("pause: " + player.pause());
        show("pause", player);

        player.updateThumb();
        player.updateLyric();
        // The sleep gives the worker time to load the thumbnail and lyric; idle then delivers the
        // callbacks it posted to the main looper.
        Thread.sleep(500);
        MainLooper.idle();
        // end comes before recycle, the same order the tests' tearDown uses.
        player.end();
        player.recycle();
    }

    private static Track track(long id, String name, String artist, String album, long duration) {
        Track track = new Track();
        track.setTrackID(id);
        track.setTrackName(name);
        track.setArtistName(artist);
        track.setAlbumName(album);
        track.setAbsolutePath("/sdcard/Music/" + name + ".mp3");
        // The end position is what duration() reports, so the first track lasts 180000 ms.
        track.setEndPos(duration);
        return track;
    }

    private static void show(String after, MusicPlayer player) {
        System.out.println("after " + after + ": " + player.getTrackName() + " / "
                + player.getArtistName() + " / " + player.getAlbumName() + ", position "
                + player.position() + " of " + player.duration() + " ms, playing "
                + player.isPlaying() + ", queue " + player.getQueuePosition() + " of "
                + player.getQueueLength());
    }
}
