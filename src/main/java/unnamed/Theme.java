package unnamed;

/**
 * A set of overlay drawables (frames or effects) shown under one tab of the video maker.
 */
public class Theme {
    private final int[] items;

    public Theme(int... items) {
        this.items = items;
    }

    /** The drawable resource ids of the theme. */
    public int[] getItems() {
        return items;
    }
}
