/*
 * Robolectric tests for VideoMakerActivity2 that reuse the static helpers of
 * VideoMakerActivityTest. Each test makes solid-colour photos with ffmpeg and registers the
 * duration the media retriever should report for the slide video. It then starts the screen with a
 * per-photo duration and waits until its VideoView points at the slide video. Saving is checked by
 * comparing the saved file's bytes against the slide video's bytes.
 */
package laxmi.photovideomaker;

import static laxmi.photovideomaker.VideoMakerActivityTest.chooseBrokenSong;
import static laxmi.photovideomaker.VideoMakerActivityTest.photos;
import static laxmi.photovideomaker.VideoMakerActivityTest.save;
import static laxmi.photovideomaker.VideoMakerActivityTest.seconds;
import static laxmi.photovideomaker.VideoMakerActivityTest.slideVideo;
import static laxmi.photovideomaker.VideoMakerActivityTest.start;
import static laxmi.photovideomaker.VideoMakerActivityTest.waitPlaying;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import unnamed.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class VideoMakerActivity2Test {

    @Test
    public void makesSlideVideoAndSavesCopy() throws Exception {
        // Two photos at 1.5 s each give 3 s, which matches the 3000 ms registered for the slide
        // path and the 3-second check below.
        photos("0x0000ff", "0xff0000");
        String slide = slideVideo("3000");
        VideoMakerActivity2 activity = start(VideoMakerActivity2.class, 1.5f);
        waitPlaying(activity, slide);
        // ffprobe's reported duration may drift slightly from the exact total, so a 0.3 s
        // tolerance is allowed.
        assertEquals(3, seconds(slide, "v:0"), 0.3);

        String saved = save(activity, "second");
        // The save path is the output directory plus the dialog's name plus ".mp4".
        assertEquals(StorageUtils.getOutputDir() + "/second.mp4", saved);
        assertArrayEquals(Files.readAllBytes(new File(slide).toPath()), Files.readAllBytes(new File(saved).toPath()));
    }

    @Test
    public void aSongThatFailsLeavesThePlainVideoToSave() throws Exception {
        // Four photos at 1.5 s make the 6 s video that chooseBrokenSong's one-second song is
        // shorter than.
        photos("0x0000ff", "0xff0000", "0x00ff00", "0xffff00");
        String slide = slideVideo("6000");
        VideoMakerActivity2 activity = start(VideoMakerActivity2.class, 1.5f);
        waitPlaying(activity, slide);
        // This returns only after the "Merge video fail" toast has appeared and no dialog is left
        // showing.
        chooseBrokenSong(activity);
        String saved = save(activity, "plain");
        // Byte equality with the slide file shows that the failed merge did not replace the video
        // offered for saving.
        assertArrayEquals(Files.readAllBytes(new File(slide).toPath()), Files.readAllBytes(new File(saved).toPath()));
    }
}
