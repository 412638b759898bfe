/*
 * Plain mutable record of one saved video. The grid adapter shows its name and duration and uses
 * id as the item id, while lastModified is the key that VideoListUtils sorts on. Every field keeps
 * its default, null or 0, until it is set.
 */
package unnamed;

/**
 * A saved video listed on the launcher screen.
 */
public class VideoInfo {
    private int id;
    private String name;
    private String path;
    private long duration;
    private long lastModified;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** In milliseconds. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
