package unnamed;

/**
 * An image picked from the gallery: its MediaStore id (-1 when it has none) and its file path.
 * Two picks are equal when both the id and the path match.
 */
public class PickedImage {
    private final long id;
    private final String path;

    public PickedImage(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PickedImage)) {
            return false;
        }
        PickedImage other = (PickedImage) o;
        return id == other.id && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(id) + (path == null ? 0 : path.hashCode());
    }
}
