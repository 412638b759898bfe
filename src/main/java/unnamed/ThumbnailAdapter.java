/*
 * Binds each drawable id as a square cell whose side is the given height. On a tap the drawable's
 * resource stream is copied into the temp folder under a name ending in .png. Only when the copy
 * succeeds and the context is a VideoMakerActivity is that path handed to setBackgroundImage. A
 * failed copy or any other context leaves the tap without effect.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import laxmi.photovideomaker.R;
import laxmi.photovideomaker.VideoMakerActivity;

/**
 * A strip of square frame or effect thumbnails, each as tall as the strip. A tapped one is written
 * to a PNG in the temp folder and, on VideoMakerActivity, laid over the video with
 * setBackgroundImage.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.Holder> {
    private final Context context;
    private final List<Integer> ids;
    private final int height;
    private final boolean isEffect;

    public ThumbnailAdapter(Context context, List<Integer> ids, int height, boolean isEffect) {
        this.context = context;
        this.ids = ids;
        this.height = height;
        this.isEffect = isEffect;
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_thumbnail, parent, false);
        // Both sides are set from the strip height on the params made by inflate, which exist
        // because the parent was passed in, so every cell comes out square.
        view.getLayoutParams().width = height;
        view.getLayoutParams().height = height;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final int id = ids.get(position);
        // The name depends on kind and position, e.g. the effect at position 2 is ".effect_2.png";
        // tapping the same cell again overwrites that file.
        final String name = (isEffect ? ".effect_" : ".frame_") + position + ".png";
        holder.image.setImageResource(id);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTempDir makes the folder when it is missing, so the target folder exists.
                String path = StorageUtils.getTempDir() + "/" + name;
                // copyStream closes the resource stream whether or not the copy succeeds; it
                // returns false on any IOException, and then nothing is laid over the video.
                if (StorageUtils.copyStream(context.getResources().openRawResource(id), path) && context instanceof VideoMakerActivity) {
                    ((VideoMakerActivity) context).setBackgroundImage(path);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.vm_thumb);
        }
    }
}
