/*
 * Tests the song picker screen and the player it drives. addSong puts rows in Robolectric's media
 * provider and registers each file's 5 s length with ShadowMediaPlayer, so tapping a listed song
 * really starts playback. The first two tests tap rows and buttons and then check both the views
 * and the player. The last test calls the player directly with hand-built songs and advances the
 * main looper so tracks reach their end. resetPlayer runs around every test because the player
 * instance persists across tests.
 */
package laxmi.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import unnamed.MusicLoader;
import unnamed.MusicPlayer;
import unnamed.Song;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same instance the activity uses, so asserts here see the effect of taps on the screen.
     */
    private final MusicPlayer player = MusicPlayer.getInstance();

    /** The player is one per process: start and leave each test with no song. */
    @Before
    @After
    public void resetPlayer() {
        player.release(context, false, true);
    }

    @Test
    public void picksPlaysPausesAndAppliesASong() {
        // "Two" is added before "One", so the list order checked below cannot come from insertion
        // order.
        addSong("Two", "Artist B", "two.mp3", 1);
        addSong("One", "Artist A", "one.mp3", 1);
        // IS_MUSIC 0 marks this row as a non-music sound, and the list must leave it out.
        addSong("Ring", "Artist C", "ring.mp3", 0);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.recycler_allSongs);
        // Polls for up to 5000 ms until two rows show, one for each music row.
        Waits.until(() -> list.getChildCount() == 2, 5000);
        // Rows are sorted by title, so "One" comes first, and the 5000 ms duration prints as 0:05.
        assertEquals("0:05 | Artist A", rowLine(list, 0));
        assertEquals("0:05 | Artist B", rowLine(list, 1));

        list.getChildAt(1).performClick();
        // Runs the work the tap posted to the main thread before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        assertEquals("two.mp3", player.getCurrentSong().getName());
        assertEquals("Two", ((TextView) activity.findViewById(R.id.txt_playesongname)).getText().toString());

        // The same play button pauses the song and then resumes it.
        activity.findViewById(R.id.bottombar_play).performClick();
        assertFalse(player.isPlaying());
        activity.findViewById(R.id.bottombar_play).performClick();
        assertTrue(player.isPlaying());

        // Apply returns RESULT_OK and stops playback, but the song stays current so the caller can
        // read the choice.
        activity.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertFalse(player.isPlaying());
        assertEquals("Two", player.getCurrentSong().getTitle());
    }

    @Test
    public void aTappedSongShowsPlayingAndLeavingTheScreenPausesIt() {
        addSong("One", "Artist A", "one.mp3", 1);
        // The controller is kept so the test can move the activity through pause and resume.
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.recycler_allSongs);
        Waits.until(() -> list.getChildCount() == 1, 5000);
        View button = controller.get().findViewById(R.id.bottombar_play);
        list.getChildAt(0).performClick();
        assertTrue(player.isPlaying());
        // The button's private playing field is read by reflection to check its icon state follows
        // the player.
        assertTrue(ReflectionHelpers.<Boolean>getField(button, "playing"));
        controller.pause();
        assertFalse(player.isPlaying());
        assertFalse(ReflectionHelpers.<Boolean>getField(button, "playing"));
        // After a resume and a second pause the player is still stopped.
        controller.resume().pause();
        assertFalse(player.isPlaying());
    }

    /** Adds a MediaStore.Audio row (the fake media provider picks its file path) and makes its file playable. */
    private void addSong(String title, String artist, String fileName, int isMusic) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.TITLE, title);
        row.put(MediaStore.Audio.Media.ARTIST, artist);
        // Matches the 5000 ms given to the shadow player, so the list's 0:05 and the real track
        // length agree.
        row.put(MediaStore.Audio.Media.DURATION, 5000);
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, fileName);
        row.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        row.put(MediaStore.Audio.Media.IS_MUSIC, isMusic);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        // Reads back the DATA path the provider assigned, so the shadow player registers the same
        // path the app will open.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            addMediaInfo(cursor.getString(0));
        }
    }

    private static void addMediaInfo(String path) {
        // MediaInfo takes a duration of 5000 ms and a preparation delay of 0, so the source
        // prepares at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    private static String rowLine(ListView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.inflate_allsong_textsongArtisName_duration)).getText().toString();
    }

    @Test
    public void formatsDurationsAndFollowsPlayPauseRules() {
        // The value is cut down to whole seconds and minutes are not padded: 999 gives 0:00, 65000
        // gives 1:05, 600000 gives 10:00.
        assertEquals("0:00", MusicLoader.formatDuration(999));
        assertEquals("0:05", MusicLoader.formatDuration(5000));
        assertEquals("1:05", MusicLoader.formatDuration(65000));
        assertEquals("10:00", MusicLoader.formatDuration(600000));

        addMediaInfo("/music/one.mp3");
        addMediaInfo("/music/two.mp3");
        Song one = new Song("One", "A", 1, "/music/one.mp3", "5000", "one.mp3");
        Song two = new Song("Two", "B", 2, "/music/two.mp3", "5000", "two.mp3");
        // A null song changes nothing: there is still no current song and nothing plays.
        player.play(null);
        assertNull(player.getCurrentSong());
        assertFalse(player.isPlaying());

        player.startPlaylist(Arrays.asList(one, two), one, 0, -1);
        assertTrue(player.isPlaying());
        // This copy differs only in title, yet it counts as current, so isCurrent compares neither
        // identity nor title.
        assertTrue(player.isCurrent(new Song("Copy", "A", 1, "/music/one.mp3", "5000", "one.mp3")));
        assertFalse(player.isCurrent(two));
        // Pausing a song that is not current is ignored.
        player.pause(two);
        assertTrue(player.isPlaying());
        player.pause(one);
        assertFalse(player.isPlaying());
        player.play(one);
        assertTrue(player.isPlaying());

        // At its end the next song of the list follows; the last one just stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        // 5000 ms of looper time is exactly one.mp3's registered length, so it completes and two
        // starts.
        assertTrue(player.isCurrent(two));
        assertTrue(player.isPlaying());
        // Another 5000 ms ends two, and with no song after it playback stops while two stays
        // current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(player.isCurrent(two));
        assertFalse(player.isPlaying());

        // Release keeps the song, which plays again from the start.
        player.release(context, true, true);
        assertTrue(player.isCurrent(two));
        player.play(two);
        assertTrue(player.isPlaying());
    }
}
