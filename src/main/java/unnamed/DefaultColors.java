package unnamed;

/** The colours a LineColorPicker shows in the layout editor. */
public class DefaultColors {
    public static final int[] colors = {
            0xFFF44336, 0xFFFF9800, 0xFFFFEB3B, 0xFF4CAF50, 0xFF2196F3, 0xFF3F51B5, 0xFF9C27B0
    };
}
