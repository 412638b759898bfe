/*
 * Binds each VideoInfo of the list it was given (the same list, not a copy) to a row with a
 * thumbnail from VideoGridAdapter.loadThumbnail and the video's name. Changes to that list show
 * only after the caller notifies the adapter. Rows keep the list's order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import laxmi.photovideomaker.R;

/**
 * The strip of videos picked for merging, in the order they were picked.
 */
public class SelectedVideoAdapter extends RecyclerView.Adapter<SelectedVideoAdapter.Holder> {
    private final Context context;
    private final List<VideoInfo> videos;

    public SelectedVideoAdapter(Context context, List<VideoInfo> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_selected_video, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoInfo video = videos.get(position);
        // The thumbnail is loaded on the binding thread each time a row binds; this adapter keeps
        // no result between binds.
        Bitmap thumbnail = VideoGridAdapter.loadThumbnail(context, video.getPath());
        // With no thumbnail the image is cleared, so a recycled row doesn't keep the previous
        // video's picture.
        if (thumbnail != null)
            holder.image.setImageBitmap(thumbnail);
        else
            holder.image.setImageDrawable(null);
        holder.name.setText(video.getName());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_video_thumb);
            name = (TextView) itemView.findViewById(R.id.tv_video_name);
        }
    }
}
