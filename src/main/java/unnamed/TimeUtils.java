package unnamed;

import java.util.Locale;

public class TimeUtils {
    /** Milliseconds as ffmpeg's HH:MM:SS.mmm, e.g. 61500 gives "00:01:01.500". */
    public static String formatTime(int ms) {
        return String.format(Locale.US, "%02d:%02d:%02d.%03d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60, ms % 1000);
    }
}
