package unnamed;

import laxmi.photovideomaker.R;

/** Attribute sets of the app's own views (declared in res/values/attrs_edit.xml). */
public class StyleResources {
    public static class Styleable {
        /** LineColorPicker: index 0 orientation, 1 colour array, 2 selected index. */
        public static final int[] LineColorPicker = R.styleable.LineColorPicker;
    }
}
