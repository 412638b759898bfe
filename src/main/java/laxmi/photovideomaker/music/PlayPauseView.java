/*
 * Draws a play triangle, or two pause bars while playing, centred in a square 60% of the view's
 * shorter side.
 */
package laxmi.photovideomaker.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import laxmi.photovideomaker.R;

/**
 * A play/pause button: draws pause bars while playing, a play triangle while paused.
 */
public class PlayPauseView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private boolean playing;

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.music_play_pause_icon));
        // Clickable so the view takes clicks and press state without needing a click listener.
        setClickable(true);
    }

    public void showPlaying() {
        playing = true;
        invalidate();
    }

    public void showPaused() {
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 100x50 view: size=30, left=35, top=10. The bars then span x 35–45 and 55–65 with a
        // 10-pixel gap.
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        if (playing) {
            float bar = size / 3f;
            canvas.drawRect(left, top, left + bar, top + size, paint);
            canvas.drawRect(left + 2 * bar, top, left + size, top + size, paint);
        } else {
            // The path is reset and rebuilt on each draw, so it follows the current size. Its apex
            // points right at half the height.
            triangle.reset();
            triangle.moveTo(left, top);
            triangle.lineTo(left + size, top + size / 2f);
            triangle.lineTo(left, top + size);
            triangle.close();
            canvas.drawPath(triangle, paint);
        }
    }
}
