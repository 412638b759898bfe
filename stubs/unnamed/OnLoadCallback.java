package unnamed;

/** Part of the ffmpeg wrapper stand-in (see FFmpegRunner): told when no ffmpeg can run. */
public class OnLoadCallback {
    public void onFailure() {
    }
}
