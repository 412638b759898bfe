/*
 * Drives VideoMakerActivity end to end in Robolectric, with the machine's ffmpeg and ffprobe
 * making inputs and checking outputs. The helpers write photos and songs as real files and
 * register the duration Robolectric's media retriever should report. They start the screen and
 * pump the main looper until its VideoView shows an expected path. They save through the toolbar's
 * name dialog and read back the path handed to PreviewVideoActivity. Outputs are checked by
 * probing stream sizes and durations and by sampling single pixels. The tests call the helpers in
 * a fixed order: photos, slideVideo, start, waitPlaying, and only then songs, frames or saves.
 */
package laxmi.photovideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

import unnamed.AppConstants;
import unnamed.MusicPlayer;
import unnamed.Song;
import unnamed.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivityTest {
    /**
     * This is the ceiling in milliseconds for every Waits.until here, because ffmpeg work runs on
     * a worker thread and can take many seconds.
     */
    static final long WAIT = 60000;

    /** Runs ffmpeg or ffprobe and returns its standard output. */
    static byte[] run(String... command) throws Exception {
        // Standard error goes to the test's own output, so ffmpeg messages stay visible, while
        // standard output is captured as the result.
        Process p = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard output is drained fully before waitFor, so a full pipe cannot block the process
        // from exiting.
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        // A non-zero exit code fails the test here, before any half-written output is read.
        assertEquals(0, p.waitFor());
        return out.toByteArray();
    }

    /** The exported photos .0.jpg … as 320x320 JPEGs of the given colours. */
    static void photos(String... colours) throws Exception {
        // Photo i becomes "." + i + ".jpg" in the image directory, for example .0.jpg and .1.jpg,
        // as a single 320x320 frame from ffmpeg's lavfi colour source.
        for (int i = 0; i < colours.length; i++) {
            run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + colours[i] + ":s=320x320",
                    "-frames:v", "1", StorageUtils.getImageDir() + "/." + i + ".jpg");
        }
    }

    /** The slide video path, with the duration the device's media stack would report for it. */
    static String slideVideo(String durationMs) {
        // Robolectric's retriever cannot read real media, so the duration is registered against
        // this file's Uri. The registration must happen before start(), which is when the activity
        // asks for the duration.
        String path = StorageUtils.getTempDir() + "/.slide_video_tmp.mp4";
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(new File(path))), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        return path;
    }

    static <T extends Activity> T start(Class<T> type, float duration) {
        // The tests treat EXTRA_DURATION as seconds per photo: for example, three photos at 2f
        // expect a 6 s video.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(SortAndEditActivity.EXTRA_DURATION, duration);
        // setup() takes the activity through create, start and resume, so its work has begun when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitPlaying(Activity activity, String path) {
        VideoView view = (VideoView) activity.findViewById(R.id.videoView);
        // The shadow records the last path set on the VideoView. Waiting for one exact path
        // therefore waits for the particular step that produced that file.
        Waits.until(() -> path.equals(shadowOf(view).getVideoPath()), WAIT);
    }

    /** "width,height,duration" of the stream (v:0 or a:0). */
    static String[] probe(String path, String stream) throws Exception {
        // With csv=p=0, ffprobe prints the values joined by commas with no section name, and trim
        // drops the trailing newline.
        return new String(run("ffprobe", "-v", "error", "-select_streams", stream, "-show_entries",
                "stream=width,height,duration", "-of", "csv=p=0", path)).trim().split(",");
    }

    static double seconds(String path, String stream) throws Exception {
        String[] fields = probe(path, stream);
        // The last field is taken because the duration comes last whatever precedes it. An audio
        // stream may lack width and height, so index 2 might not exist.
        return Double.parseDouble(fields[fields.length - 1]);
    }

    /** Saves through the toolbar and the name dialog, and returns the path the preview opens. */
    static String save(Activity activity, String name) {
        activity.findViewById(R.id.toolbar_action).performClick();
        // Idling runs the click's posted work, so the name dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // This finds the name dialog because the MaterialDialog stub builds its window as an
        // android.app.AlertDialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.md_input)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda keep the Intent. getNextStartedActivity removes the
        // Intent from the shadow's queue, so it must be captured on the poll that finds it.
        Intent[] started = new Intent[1];
        Waits.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null, WAIT);
        assertEquals(PreviewVideoActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0].getStringExtra(AppConstants.EXTRA_PATH);
    }

    /**
     * Makes a song of the given length current, as MusicActivity leaves it, and hands it to the
     * screen. Its file name holds an apostrophe, which the concat list must keep.
     */
    static void chooseSong(Activity activity, double seconds, long durationMs) throws Exception {
        // The apostrophe in "tone's" + durationMs + ".wav" exercises quoting in the concat list.
        String wav = new File(Environment.getExternalStorageDirectory(), "tone's" + durationMs + ".wav").getPath();
        // This writes a 440 Hz sine tone lasting the given number of seconds.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds, wav);
        chooseSong(activity, new Song("Tone", "Test", 1, wav, String.valueOf(durationMs), "tone's" + durationMs + ".wav"));
    }

    static void chooseSong(Activity activity, Song song) {
        // The song is made current in the MusicPlayer singleton first, because the result Intent
        // below is empty and carries no song.
        MusicPlayer.getInstance().startPlaylist(Collections.singletonList(song), song, 0, -1);
        // The two screens share no declared type here, so each is cast separately to deliver
        // request code 3 with RESULT_OK.
        if (activity instanceof VideoMakerActivity) {
            ((VideoMakerActivity) activity).onActivityResult(3, Activity.RESULT_OK, new Intent());
        } else {
            ((VideoMakerActivity2) activity).onActivityResult(3, Activity.RESULT_OK, new Intent());
        }
    }

    /** The RGB of one pixel of the video's first picture. */
    static int[] pixel(String video, int x, int y) throws Exception {
        // The first frame is converted to rgb24 and cropped to the single pixel at (x, y), then
        // written raw to stdout, so exactly three bytes come back.
        byte[] rgb = run("ffmpeg", "-v", "error", "-i", video, "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-frames:v", "1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // Masking with 0xff turns Java's signed bytes into 0..255, so, for example, (byte) -27
        // becomes 229.
        return new int[]{rgb[0] & 0xff, rgb[1] & 0xff, rgb[2] & 0xff};
    }

    static void assertColour(int[] expected, int[] actual) {
        for (int i = 0; i < 3; i++) {
            // A tolerance of 30 per channel absorbs colour shifts from JPEG and video encoding.
            // The message prints the whole pixel that was read.
            assertEquals("channel " + i + " of " + actual[0] + "," + actual[1] + "," + actual[2], expected[i], actual[i], 30);
        }
    }

    static void tapFirst(Activity activity, int recyclerId) {
        RecyclerView list = (RecyclerView) activity.findViewById(recyclerId);
        // Idling first lets the RecyclerView bind and lay out its children, so that getChildAt(0)
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        // Idling again runs the work the click posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void makesSlideVideoAddsSongAndSavesWithAndWithoutFrame() throws Exception {
        // Three photos at 2 s give 6 s; the probe expects a 620x620 video, larger than the 320x320
        // photos.
        photos("0x0000ff", "0x00ff00", "0xffff00");
        String slide = slideVideo("6000");
        VideoMakerActivity activity = start(VideoMakerActivity.class, 2f);
        waitPlaying(activity, slide);
        String[] video = probe(slide, "v:0");
        assertEquals("620", video[0]);
        assertEquals("620", video[1]);
        assertEquals(6, Double.parseDouble(video[2]), 0.3);

        // A 2 s song under a 6 s video must still give a 6 s audio track, which is checked below.
        chooseSong(activity, 2, 2000);
        String withAudio = StorageUtils.getTempDir() + "/.audio_video_tmp.mp4";
        waitPlaying(activity, withAudio);
        assertEquals(6, seconds(withAudio, "a:0"), 0.3);

        String plain = save(activity, "plain");
        assertEquals(StorageUtils.getOutputDir() + "/plain.mp4", plain);
        // Saving with no frame chosen copies the audio video byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(withAudio).toPath()), Files.readAllBytes(new File(plain).toPath()));

        tapFirst(activity, R.id.recycler_frame_video);
        String framed = save(activity, "framed");
        assertEquals(StorageUtils.getOutputDir() + "/framed.mp4", framed);
        // Pixels (8,8) and (611,611) lie near opposite corners of the 620x620 picture and must
        // show the frame's colour. The centre pixel (310,310) must still show the first photo's
        // blue.
        assertColour(new int[]{229, 57, 53}, pixel(framed, 8, 8));
        assertColour(new int[]{229, 57, 53}, pixel(framed, 611, 611));
        assertColour(new int[]{0, 0, 255}, pixel(framed, 310, 310));
        // The framed save must keep nearly all of the 6 s audio.
        assertTrue(seconds(framed, "a:0") > 5.7);
    }

    /** A song file that is no audio, shorter than a 6 s video, so its repeats fail to join. */
    static void chooseBrokenSong(Activity activity) throws Exception {
        // Three bytes are not valid audio, and the 1000 ms length is shorter than the 6 s video,
        // so the merge is expected to fail.
        File file = new File(Environment.getExternalStorageDirectory(), "broken.mp3");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        chooseSong(activity, new Song("Broken", "Test", 1, file.getPath(), "1000", "broken.mp3"));
        Waits.until(() -> "Merge video fail".equals(ShadowToast.getTextOfLatestToast()), WAIT);
        // The progress dialog must be closed after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSongThatFailsAndARemovedFrameLeaveThePlainVideoToSave() throws Exception {
        photos("0x0000ff", "0x00ff00", "0xffff00");
        String slide = slideVideo("6000");
        VideoMakerActivity activity = start(VideoMakerActivity.class, 2f);
        waitPlaying(activity, slide);
        tapFirst(activity, R.id.recycler_frame_video);
        // A frame is chosen and then cleared with null, so the save below must fall back to the
        // plain slide video.
        activity.setBackgroundImage(null);
        chooseBrokenSong(activity);
        String saved = save(activity, "plain");
        assertArrayEquals(Files.readAllBytes(new File(slide).toPath()), Files.readAllBytes(new File(saved).toPath()));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void musicTabTakesTheTouchOnScreen() throws Exception {
        photos("0x0000ff");
        String slide = slideVideo("1000");
        VideoMakerActivity activity = start(VideoMakerActivity.class, 1f);
        waitPlaying(activity, slide);
        // Touches dispatches through the decor view, so a view covering the target would take the
        // touch. The intent check below shows the music button received it.
        Touches.tapTab(activity, R.id.tabsToolsMenu, 1);
        // The tap lands a quarter of the way down the button, not at its centre.
        Touches.tap(activity, activity.findViewById(R.id.btnMusicChange), 0.5f, 0.25f);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void commandRules_singlePhotoLoopedSongAndEffectOverlay() throws Exception {
        // One photo: the still-image command, as long as EXTRA_DURATION.
        photos("0x0000ff");
        String slide = slideVideo("1500");
        VideoMakerActivity activity = start(VideoMakerActivity.class, 1.5f);
        waitPlaying(activity, slide);
        // One photo with a duration of 1.5 gives a 1.5 s video.
        assertEquals(1.5, seconds(slide, "v:0"), 0.2);

        // A song shorter than the video is listed video/song + 1 times (1500 / 400 = 3, so 4).
        String list = StorageUtils.getTempDir() + "/" + AppConstants.CONCAT_LIST_NAME;
        chooseSong(activity, 0.4, 400);
        String withAudio = StorageUtils.getTempDir() + "/.audio_video_tmp.mp4";
        waitPlaying(activity, withAudio);
        // Each line of the concat list is one listing of the song.
        assertEquals(4, Files.readAllLines(new File(list).toPath()).size());
        assertEquals(1.5, seconds(withAudio, "a:0"), 0.2);

        // A longer song is muxed directly, cut to the video.
        new File(list).delete();
        activity.findViewById(R.id.btnDeleteMusic).performClick();
        // Removing the music must return the view to the silent slide video before the next song
        // is chosen.
        waitPlaying(activity, slide);
        chooseSong(activity, 3, 3000);
        waitPlaying(activity, withAudio);
        assertFalse(new File(list).exists());
        assertEquals(1.5, seconds(withAudio, "a:0"), 0.2);

        // An effect is a see-through tint drawn over the whole picture.
        tapFirst(activity, R.id.recycler_filter_video);
        int[] tinted = pixel(save(activity, "tinted"), 310, 310);
        // The centre of the blue photo (0,0,255) must come out near (89,49,165) once the first
        // effect is drawn over it.
        assertColour(new int[]{89, 49, 165}, tinted);
    }
}
