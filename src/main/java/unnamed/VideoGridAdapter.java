/*
 * Backs a grid of saved videos in which each cell is a square of columnWidth pixels showing a
 * frame of the video, its name and its formatted duration. getView reads the caller's list by
 * position and fills each cell from a per-path frame cache, calling loadThumbnail the first time a
 * path is shown. The cache lives as long as the adapter and is never cleared. The adapter keeps
 * the list it was given rather than a copy.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import laxmi.photovideomaker.R;

/**
 * The launcher grid: one square cell per saved video with its first frame, file name and duration.
 */
public class VideoGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<VideoInfo> videos;
    private final int columnWidth;
    /**
     * Keyed by video path. A null value records a frame that could not be read, so that path is
     * not read again.
     */
    private final HashMap<String, Bitmap> thumbnails = new HashMap<>();

    public VideoGridAdapter(Context context, ArrayList<VideoInfo> videos, int columnWidth) {
        this.context = context;
        this.videos = videos;
        this.columnWidth = columnWidth;
    }

    /** A frame near the start of the video, or null when none can be read. */
    public static Bitmap loadThumbnail(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure here, such as a missing or unreadable file, ends in the catch and yields
            // null instead of an exception.
            retriever.setDataSource(context, Uri.fromFile(new File(path)));
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            // Release failures are swallowed so they cannot replace the frame or null that is
            // already being returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public VideoInfo getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the video's own id rather than its position.
        return videos.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_video_grid, parent, false);
            // The size is set only on a freshly inflated cell, because a recycled convertView
            // already carries it.
            view.setLayoutParams(new AbsListView.LayoutParams(columnWidth, columnWidth));
        }
        VideoInfo video = videos.get(position);
        // containsKey is used rather than a null check, so a failed read stays cached as null and
        // is not retried each time the cell is redrawn.
        if (!thumbnails.containsKey(video.getPath()))
            thumbnails.put(video.getPath(), loadThumbnail(context, video.getPath()));
        Bitmap thumbnail = thumbnails.get(video.getPath());
        ImageView image = (ImageView) view.findViewById(R.id.iv_video_thumb);
        // Clearing the drawable matters for recycled cells, which would otherwise keep the
        // previous video's frame.
        if (thumbnail != null)
            image.setImageBitmap(thumbnail);
        else
            image.setImageDrawable(null);
        ((TextView) view.findViewById(R.id.tv_video_name)).setText(video.getName());
        ((TextView) view.findViewById(R.id.tv_video_duration)).setText(MusicLoader.formatDuration(video.getDuration()));
        return view;
    }
}
