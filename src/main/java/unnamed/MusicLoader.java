package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Locale;

import laxmi.photovideomaker.MyApplication;

/**
 * Reads the device's songs from MediaStore.Audio on a worker thread and hands them to the
 * listener on the main thread.
 */
public class MusicLoader {

    public interface OnSongsLoadedListener {
        void onSongsLoaded(ArrayList<Song> songs);
    }

    /** Which songs to load. */
    public enum SongCategory {
        All
    }

    private static MusicLoader instance;
    private static OnSongsLoadedListener listener;

    public static synchronized MusicLoader getInstance() {
        if (instance == null) {
            instance = new MusicLoader();
        }
        return instance;
    }

    /** One listener for all loads; a new one replaces the old. */
    public static void setOnSongsLoadedListener(OnSongsLoadedListener songsLoadedListener) {
        listener = songsLoadedListener;
    }

    /** Formats milliseconds as "m:ss". */
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Loads the songs of the category, sorted by title, and delivers them to the listener.
     *
     * @param id     the source id of a category narrower than All (All ignores it)
     * @param filter text the title must contain; empty for every song
     */
    public void loadSongs(Context context, long id, SongCategory category, final String filter) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Song> songs = query(appContext, filter);
                Handler handler = MyApplication.mainHandler;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onSongsLoaded(songs);
                        }
                    }
                });
            }
        }, "MusicLoader").start();
    }

    private static ArrayList<Song> query(Context context, String filter) {
        ArrayList<Song> songs = new ArrayList<>();
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        String[] args = null;
        if (filter != null && !filter.isEmpty()) {
            selection += " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";
            args = new String[]{"%" + filter + "%"};
        }
        String[] columns = {MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, selection, args, MediaStore.Audio.Media.TITLE + " COLLATE NOCASE");
        if (cursor == null) {
            return songs;
        }
        try {
            while (cursor.moveToNext()) {
                songs.add(new Song(
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)),
                        cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)),
                        cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME))));
            }
        } finally {
            cursor.close();
        }
        return songs;
    }
}
