/*
 * Mutable holder for one clip of a merge, filled through setters. Until they are called the path
 * and frames are null, the times are zero and the clip is not selected.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * One clip of a merge: its file, the kept range and the full duration (all in ms), and its ten
 * preview frames.
 */
public class VideoClip {
    private String path;
    private long start;
    private long end;
    private long duration;
    /**
     * Kept by reference and may be null until set; VideoClipAdapter treats null or an empty list
     * as no picture and uses only the first frame.
     */
    private ArrayList<Bitmap> frames;
    /**
     * Written by VideoClipAdapter.setSelectedPosition, which leaves at most one clip of its list
     * set to true.
     */
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public ArrayList<Bitmap> getFrames() {
        return frames;
    }

    public void setFrames(ArrayList<Bitmap> frames) {
        this.frames = frames;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
