package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;
import java.util.List;

import laxmi.photovideomaker.R;
import laxmi.photovideomaker.SortAndEditActivity;

/**
 * The photos of SortAndEditActivity's grid: square cells of columnWidth. The adapter shows the
 * list it is given (not a copy), so a reorder of that list shows on the next bind. In delete mode
 * each cell shows a delete icon that calls SortAndEditActivity.removeImageAt.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final int columnWidth;
    private List<String> images;
    private boolean deleteMode;

    /**
     * @param columns the grid's column count (the grid sets it; cells take their size from
     *                columnWidth)
     */
    public PhotoGridAdapter(Context context, List<String> images, int columns, int columnWidth) {
        this.context = context;
        this.images = images;
        this.columnWidth = columnWidth;
    }

    /** Shows the given list from the next bind on. */
    public void updateImages(List<String> images) {
        this.images = images;
    }

    /** Shows the given list and binds every photo again (e.g. after the editor changed a file). */
    public void refreshImages(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sort_photo, parent, false);
            view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        }
        ImageView photo = (ImageView) view.findViewById(R.id.sort_photo);
        // The copies keep their names across picks and edits, so the cache key follows the content.
        File file = new File(images.get(position));
        Glide.with(context).load(file).centerCrop()
                .signature(new StringSignature(file.lastModified() + "/" + file.length())).into(photo);
        View delete = view.findViewById(R.id.sort_photo_delete);
        delete.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SortAndEditActivity) context).removeImageAt(position);
            }
        });
        return view;
    }
}
