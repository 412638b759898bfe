package unnamed;

/** Told when a clip of the merge list is tapped. */
public interface OnClipSelectedListener {
    void onClipSelected(int position);
}
