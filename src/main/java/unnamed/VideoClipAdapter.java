/*
 * Shows each clip of the list it shares with its caller as the clip's first preview frame. The row
 * background is the accent colour when the clip is selected and transparent otherwise. Selection
 * is stored in the clips themselves: setSelectedPosition rewrites every clip's flag and rebinds
 * all rows. A tap reports the row's adapter position at tap time to the listener; the adapter
 * doesn't change the selection itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import laxmi.photovideomaker.R;

/**
 * The clips of a merge in a row, each shown by its first frame; the selected one is framed.
 * Tapping a clip tells the listener.
 */
public class VideoClipAdapter extends RecyclerView.Adapter<VideoClipAdapter.Holder> {
    private final Context context;
    private final List<VideoClip> clips;
    /**
     * Called without a null check on every tap, so it must not be null.
     */
    private final OnClipSelectedListener listener;

    public VideoClipAdapter(Context context, List<VideoClip> clips, OnClipSelectedListener listener) {
        this.context = context;
        this.clips = clips;
        this.listener = listener;
    }

    /** Marks that clip as the only selected one. */
    public void setSelectedPosition(int position) {
        // An out-of-range position, e.g. -1, clears the flag of every clip.
        for (int i = 0; i < clips.size(); i++)
            clips.get(i).setSelected(i == position);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video_clip, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        VideoClip clip = clips.get(position);
        // A null or empty frame list gives no picture rather than throwing.
        Bitmap frame = clip.getFrames() == null || clip.getFrames().isEmpty() ? null : clip.getFrames().get(0);
        if (frame != null)
            holder.image.setImageBitmap(frame);
        else
            holder.image.setImageDrawable(null);
        // 0 is fully transparent, so unselected rows show no coloured frame.
        holder.itemView.setBackgroundColor(clip.isSelected()
                ? ContextCompat.getColor(context, R.color.colorAccent) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position when the tap happens rather than the bound one, since rows
                // may have moved since binding; for a row being removed this is NO_POSITION (-1),
                // and that value reaches the listener as it is.
                listener.onClipSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return clips.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_video_thumb);
        }
    }
}
