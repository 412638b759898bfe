package unnamed;

/** Told the colour a LineColorPicker switches to. */
public interface OnColorChangedListener {
    void onColorChanged(int color);
}
