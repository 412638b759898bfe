package unnamed;

/** A tab of patterns or stickers: its icon and its drawables. */
public class PatternGroup {
    private final int iconRes;
    private final int[] resIds;

    public PatternGroup(int iconRes, int[] resIds) {
        this.iconRes = iconRes;
        this.resIds = resIds;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int[] getResIds() {
        return resIds;
    }
}
