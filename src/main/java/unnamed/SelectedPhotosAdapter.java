/*
 * Keeps its own copy of the picked images, replaced as a whole by setItems, and binds each one as
 * a centre-cropped Glide thumbnail with a delete icon. A tap on the icon passes the bound
 * PickedImage itself, not its position, to the activity's removeSelectedImage. The strip shows the
 * activity's new list only after another setItems call.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import laxmi.photovideomaker.R;
import laxmi.photovideomaker.activities.PickImageActivity;

/**
 * The strip of picked images at the bottom of the picker. Each thumbnail has a delete icon that
 * hands the image back to PickImageActivity.removeSelectedImage.
 */
public class SelectedPhotosAdapter extends RecyclerView.Adapter<SelectedPhotosAdapter.Holder> {
    private final PickImageActivity activity;
    private final int deleteIconRes;
    /**
     * Owned by the adapter: setItems clears and refills it, so later changes to the caller's list
     * don't show until the next setItems.
     */
    private final List<PickedImage> items = new ArrayList<>();

    public SelectedPhotosAdapter(PickImageActivity activity, int deleteIconRes) {
        this.activity = activity;
        this.deleteIconRes = deleteIconRes;
    }

    /** Shows a copy of the given list. */
    public void setItems(List<PickedImage> images) {
        items.clear();
        items.addAll(images);
        // Rebinds every row, because the new list may differ from the old one anywhere.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_photo, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Final so the click listener captures this image; handing over the object rather than the
        // position keeps the tap tied to the image even if rows shift before it is tapped.
        final PickedImage image = items.get(position);
        Glide.with(activity).load(new File(image.getPath())).centerCrop().into(holder.thumb);
        // The icon comes from the resource id given at construction and is set again on each bind.
        holder.delete.setImageResource(deleteIconRes);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.removeSelectedImage(image);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final ImageView delete;

        Holder(View view) {
            super(view);
            thumb = (ImageView) view.findViewById(R.id.selected_thumb);
            delete = (ImageView) view.findViewById(R.id.selected_delete);
        }
    }
}
