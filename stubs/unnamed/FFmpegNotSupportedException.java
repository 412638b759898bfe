package unnamed;

/** Part of the ffmpeg wrapper stand-in (see FFmpegRunner). */
public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
