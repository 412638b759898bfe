/*
 * Orders a video list newest first by last-modified time.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoListUtils {
    /** Sorts in place, newest first (by last-modified time). */
    public static void sortVideos(List<VideoInfo> videos) {
        Collections.sort(videos, new Comparator<VideoInfo>() {
            @Override
            public int compare(VideoInfo a, VideoInfo b) {
                // The arguments are reversed to give descending order, and equal times keep their
                // order because Collections.sort is stable.
                return Long.compare(b.getLastModified(), a.getLastModified());
            }
        });
    }
}
