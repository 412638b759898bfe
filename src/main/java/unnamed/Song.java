/*
 * Read-only record of one audio entry: title, artist, album id, file path, duration in
 * milliseconds as a string, and display name, all set once in the constructor.
 */
package unnamed;

/**
 * One song of the device's MediaStore.Audio table.
 */
public class Song {
    private final String title;
    private final String artist;
    private final long albumId;
    private final String path;
    /** Length in milliseconds, as MediaStore gives it. */
    private final String duration;
    /** File name (MediaStore's display name). */
    private final String name;

    /**
     * Arguments go in the order title, artist, albumId, path, duration, name; path, duration and
     * name are all Strings, so the compiler can't catch two of them swapped.
     */
    public Song(String title, String artist, long albumId, String path, String duration, String name) {
        this.title = title;
        this.artist = artist;
        this.albumId = albumId;
        this.path = path;
        this.duration = duration;
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    public String getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }
}
