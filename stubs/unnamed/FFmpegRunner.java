package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Android ffmpeg wrapper library, whose bundled binaries run only on Android. It
 * runs the machine's ffmpeg program (Debian's package; the system property "ffmpeg.path" names
 * another) with the given arguments. Commands wait in a queue and run one at a time on a worker
 * thread, in the order given; the listener is called on the main thread.
 */
public class FFmpegRunner {
    private static FFmpegRunner instance;
    private final ExecutorService queue = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "ffmpeg");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized FFmpegRunner getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpegRunner();
        }
        return instance;
    }

    private static String binary() {
        String path = System.getProperty("ffmpeg.path", "ffmpeg");
        if (path.contains(File.separator)) {
            return new File(path).canExecute() ? path : null;
        }
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            File file = new File(dir, path);
            if (file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /** Calls callback.onFailure() when no ffmpeg program can be run here. */
    public void loadBinary(OnLoadCallback callback) throws FFmpegNotSupportedException {
        if (binary() == null) {
            callback.onFailure();
        }
    }

    public void execute(final String[] args, final FFmpegProcessListener listener) throws FFmpegCommandAlreadyRunningException {
        queue.execute(() -> run(args, listener));
    }

    private void run(String[] args, final FFmpegProcessListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        StringBuilder output = new StringBuilder();
        boolean success = false;
        String program = binary();
        if (program == null) {
            output.append("ffmpeg not found");
        } else {
            List<String> command = new ArrayList<>();
            command.add(program);
            for (String arg : args) command.add(arg);
            try {
                Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        main.post(() -> listener.onProgress(progress));
                    }
                }
                success = process.waitFor() == 0;
            } catch (IOException | InterruptedException e) {
                output.append(e);
            }
        }
        final String message = output.toString();
        final boolean succeeded = success;
        main.post(() -> {
            if (succeeded) listener.onSuccess(message);
            else listener.onFailure(message);
            listener.onFinish();
        });
    }
}
