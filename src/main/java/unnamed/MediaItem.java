package unnamed;

import java.io.Serializable;

/**
 * A video picked for merging: the original file (bucket) and the copy the merge works on (path).
 */
public class MediaItem implements Serializable {
    private final String bucket;
    private final String path;

    public MediaItem(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /** The original file; clips of the same original share their preview frames. */
    public String getBucket() {
        return bucket;
    }

    /** The copy in the merge folder. */
    public String getPath() {
        return path;
    }
}
