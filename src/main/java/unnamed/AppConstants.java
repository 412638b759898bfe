package unnamed;

/**
 * Intent extra keys, file names and the package names of the apps a video can be shared to.
 */
public class AppConstants {
    /** A file path: the photo to edit, or the video to preview. */
    public static final String EXTRA_PATH = "EXTRA_PATH";
    /** An ArrayList of MediaItem: the clips to merge. */
    public static final String EXTRA_MERGE_LIST = "EXTRA_MERGE_LIST";
    /** A boolean: true to pick up to 7 videos and merge them, false to cut one video. */
    public static final String EXTRA_SELECT_MODE = "EXTRA_SELECT_MODE";
    /** The ffmpeg concat list, written in the temp folder. */
    public static final String CONCAT_LIST_NAME = "concat_list.txt";

    public static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    public static final String PACKAGE_INSTAGRAM = "com.instagram.android";
    public static final String PACKAGE_YOUTUBE = "com.google.android.youtube";
}
