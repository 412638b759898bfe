// Stand-in for the UniversalVideoView library (com.universalvideoview, not served): a plain
// VideoView that keeps its UniversalMediaController and can close the player.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    private UniversalMediaController mediaController;

    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        mediaController = controller;
    }


    /** Stops playback and releases the player. */
    public void closePlayer() {
        stopPlayback();
    }
}
