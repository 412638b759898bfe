/*
 * Shows an int array of drawable resource ids as fixed-size square ImageViews built in code,
 * without a layout file, each cropped to fill its square. setItems swaps the array but does not
 * notify, so the caller must call a notify method afterwards for the row to redraw.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

/** A row of square pattern thumbnails, itemSize pixels each. */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.Holder> {
    private final Context context;
    private final int itemSize;
    /**
     * Each entry is a drawable resource id; getItemCount is the array's length.
     */
    private int[] items;

    public PatternAdapter(Context context, int[] items, int itemSize) {
        this.context = context;
        this.items = items;
        this.itemSize = itemSize;
    }

    public void setItems(int[] items) {
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(image);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(items[position]);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(ImageView view) {
            super(view);
        }
    }
}
