package unnamed;

/** The kinds of pages the image picker can show. */
public enum MediaType {
    Gallery, Photo, Video
}
