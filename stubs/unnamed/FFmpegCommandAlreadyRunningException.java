package unnamed;

/** Part of the ffmpeg wrapper stand-in (see FFmpegRunner). */
public class FFmpegCommandAlreadyRunningException extends Exception {
    public FFmpegCommandAlreadyRunningException(String message) {
        super(message);
    }
}
