/*
 * Grid adapter over an array of drawable resource ids. Each cell is an ImageView of itemSize by
 * itemSize pixels that fits its drawable in the centre, and getItem gives the resource id itself.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** The sticker grid: square cells of itemSize pixels, one drawable each. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final int itemSize;
    /**
     * Not final: setItems swaps the array; getCount reads its length, so it must not be null.
     */
    private int[] items;

    public StickerAdapter(Context context, int[] items, int itemSize) {
        this.context = context;
        this.items = items;
        this.itemSize = itemSize;
    }

    public void setItems(int[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        // The int id comes back boxed as an Integer.
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are always ImageViews made below, so the cast holds; size and scale type
        // are set only once, when a cell is made.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        image.setImageResource(items[position]);
        return image;
    }
}
