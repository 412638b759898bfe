package unnamed;

import android.graphics.Bitmap;

/** A sticker added to the photo: its view and the bitmap it shows. */
public class StickerSession {
    public final StickerView view;
    public final Bitmap bitmap;

    public StickerSession(StickerView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }
}
