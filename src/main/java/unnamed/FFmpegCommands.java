package unnamed;

/**
 * The ffmpeg argument arrays the screens run (without the program name). Every video is H.264 in
 * yuv420p, so the segments of a merge can be joined by the concat demuxer without re-encoding.
 */
public class FFmpegCommands {
    private static final String[] H264 = {"-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p"};

    /** Fits the picture into a size x size square, padded, at 25 fps. */
    private static String square(int size) {
        return "scale=" + size + ":" + size + ":force_original_aspect_ratio=decrease,pad=" + size + ":" + size
                + ":(ow-iw)/2:(oh-ih)/2,fps=25,format=yuv420p";
    }

    private static String[] join(String[]... parts) {
        int length = 0;
        for (String[] part : parts) length += part.length;
        String[] result = new String[length];
        int i = 0;
        for (String[] part : parts) {
            System.arraycopy(part, 0, result, i, part.length);
            i += part.length;
        }
        return result;
    }

    /** One still image shown for duration seconds. */
    public static String[] imageToVideo(String imagePath, String outputPath, float duration, int videoSize) {
        return join(new String[]{"-y", "-loop", "1", "-i", imagePath, "-t", String.valueOf(duration), "-vf", square(videoSize)},
                H264, new String[]{outputPath});
    }

    /** Numbered images (a pattern such as .%d.jpg, from 0), each shown for duration seconds. */
    public static String[] imageSequenceToVideo(float duration, String imageFormat, String outputPath, int videoSize) {
        return join(new String[]{"-y", "-framerate", "1/" + duration, "-start_number", "0", "-i", imageFormat, "-vf", square(videoSize)},
                H264, new String[]{outputPath});
    }

    /** The video with the audio track in place of its own; it ends with the shorter of the two. */
    public static String[] addAudio(String videoPath, String audioPath, String outputPath) {
        return new String[]{"-y", "-i", videoPath, "-i", audioPath, "-map", "0:v", "-map", "1:a", "-c:v", "copy",
                "-c:a", "aac", "-shortest", outputPath};
    }

    /** Joins the files named in a concat list ("file '<path>'" lines) without re-encoding. */
    public static String[] concat(String listPath, String outputPath) {
        return new String[]{"-y", "-f", "concat", "-safe", "0", "-i", listPath, "-c", "copy", outputPath};
    }

    /** Draws the frame image, stretched to the video's size, over the whole video. */
    public static String[] addFrame(String videoPath, String framePath, String outputPath) {
        return join(new String[]{"-y", "-i", videoPath, "-i", framePath, "-filter_complex",
                "[1:v][0:v]scale2ref[frame][video];[video][frame]overlay=0:0,format=yuv420p", "-map", "0:a?"},
                H264, new String[]{"-c:a", "copy", outputPath});
    }

    /** Re-encodes a whole clip. */
    public static String[] encodeCommand(String inputPath, String outputPath) {
        return join(new String[]{"-y", "-i", inputPath}, H264, new String[]{"-c:a", "aac", outputPath});
    }

    /** Cuts the clip from startTime to endTime (HH:MM:SS.mmm) and re-encodes that part. */
    public static String[] cutCommand(String startTime, String inputPath, String endTime, String outputPath) {
        return join(new String[]{"-y", "-i", inputPath, "-ss", startTime, "-to", endTime}, H264,
                new String[]{"-c:a", "aac", outputPath});
    }
}
