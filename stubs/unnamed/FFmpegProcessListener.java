package unnamed;

/** Part of the ffmpeg wrapper stand-in (see FFmpegRunner): the callbacks of one command, on the main thread. */
public abstract class FFmpegProcessListener {
    public void onStart() {
    }

    public void onProgress(String message) {
    }

    public void onFailure(String message) {
    }

    public void onSuccess(String message) {
    }

    public void onFinish() {
    }
}
