package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays songs through one MediaPlayer, shared by every screen. The current song outlives
 * release(), so a screen can read the user's choice after the picker has stopped playing it.
 */
public class MusicPlayer implements MediaPlayer.OnCompletionListener {
    private static final String TAG = "MusicPlayer";
    private static MusicPlayer instance;

    private MediaPlayer player;
    private Song currentSong;
    private List<Song> playlist = new ArrayList<>();

    public static synchronized MusicPlayer getInstance() {
        if (instance == null) {
            instance = new MusicPlayer();
        }
        return instance;
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** True when the song is the current one (same file). */
    public boolean isCurrent(Song song) {
        return song != null && currentSong != null && song.getPath().equals(currentSong.getPath());
    }

    /**
     * Resumes the song when it is the current, paused one; otherwise starts it from the beginning.
     * A null song does nothing.
     */
    public void play(Song song) {
        if (song == null) {
            return;
        }
        if (isCurrent(song) && player != null) {
            if (!player.isPlaying()) {
                player.start();
            }
        } else {
            start(song);
        }
    }

    /** Pauses the song when it is the current one and playing. */
    public void pause(Song song) {
        if (isCurrent(song) && isPlaying()) {
            player.pause();
        }
    }

    /**
     * Plays the list from the given song; at the end of each song the next of the list follows.
     *
     * @param category the list's MusicLoader.SongCategory ordinal and id its source id, as
     *                 loadSongs takes them; the player keeps the list itself and needs neither
     */
    public void startPlaylist(List<Song> songs, Song start, int category, int id) {
        playlist = new ArrayList<>(songs);
        start(start);
    }

    /**
     * Stops and frees the MediaPlayer.
     *
     * @param keepSong      keep the current song, so it can still be read and played again
     * @param clearPlaylist forget the list, so a later play() goes on to no next song
     */
    public void release(Context context, boolean keepSong, boolean clearPlaylist) {
        if (player != null) {
            player.release();
            player = null;
        }
        if (!keepSong) {
            currentSong = null;
        }
        if (clearPlaylist) {
            playlist = new ArrayList<>();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        for (int i = 0; i < playlist.size() - 1; i++) {
            if (isCurrent(playlist.get(i))) {
                start(playlist.get(i + 1));
                return;
            }
        }
    }

    private void start(Song song) {
        currentSong = song;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
        } else {
            player.reset();
        }
        try {
            player.setDataSource(song.getPath());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "Cannot play " + song.getPath(), e);
            player.reset();
        }
    }
}
