package laxmi.photovideomaker.joinandcut.rangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of tickCount ticks with two thumbs that mark a range. Dragging a thumb reports
 * onRangeDragged, releasing it onRangeChanged; the thumbs always stay at least one tick apart,
 * and a move that would make them meet calls onMinDurationReached.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onMinDurationReached();

        void onRangeChanged(RangeBar rangeBar, int leftTickIndex, int rightTickIndex);

        void onRangeDragged(RangeBar rangeBar, int leftTickIndex, int rightTickIndex);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbWidth;
    private int tickCount = 2;
    private int leftIndex = 0;
    private int rightIndex = 1;
    /** The thumb being dragged: 0 none, 1 left, 2 right. */
    private int dragged = 0;
    /** The tick the finger was last over, so a move within one tick is not reported again. */
    private int lastTick = -1;
    private OnRangeBarChangeListener listener;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbWidth = 6 * getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.GRAY);
        linePaint.setColor(Color.BLUE);
        thumbPaint.setColor(Color.WHITE);
    }

    /** Sets the number of ticks (at least 2) and puts the thumbs at both ends. */
    public void setTickCount(int tickCount) {
        this.tickCount = Math.max(2, tickCount);
        leftIndex = 0;
        rightIndex = this.tickCount - 1;
        invalidate();
    }

    public void setConnectingLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    /** Moves both thumbs as a release there would, and reports onRangeChanged. */
    public void setThumbIndices(int left, int right) {
        moveThumbs(left, right, true);
        if (listener != null)
            listener.onRangeChanged(this, leftIndex, rightIndex);
    }

    /**
     * Puts the thumbs at the ticks, inside the bar. When they would meet, the moving thumb stops
     * one tick short of the other. Returns whether a thumb moved.
     */
    private boolean moveThumbs(int left, int right, boolean leftMoving) {
        left = Math.max(0, Math.min(tickCount - 1, left));
        right = Math.max(0, Math.min(tickCount - 1, right));
        if (left >= right) {
            if (leftMoving) {
                left = Math.max(0, right - 1);
                right = left + 1;
            } else {
                right = Math.min(tickCount - 1, left + 1);
                left = right - 1;
            }
            if (listener != null)
                listener.onMinDurationReached();
        }
        boolean moved = left != leftIndex || right != rightIndex;
        leftIndex = left;
        rightIndex = right;
        invalidate();
        return moved;
    }

    private float tickX(int index) {
        return thumbWidth + index * (getWidth() - 2 * thumbWidth) / (tickCount - 1);
    }

    private int nearestTick(float x) {
        float step = (getWidth() - 2 * thumbWidth) / (tickCount - 1);
        return step <= 0 ? 0 : Math.round((x - thumbWidth) / step);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = tickX(leftIndex);
        float right = tickX(rightIndex);
        float middle = getHeight() / 2f;
        canvas.drawRect(thumbWidth, middle - thumbWidth / 4, getWidth() - thumbWidth, middle + thumbWidth / 4, barPaint);
        canvas.drawRect(left, 0, right, getHeight(), linePaint);
        canvas.drawRect(left - thumbWidth, 0, left, getHeight(), thumbPaint);
        canvas.drawRect(right, 0, right + thumbWidth, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        int tick = nearestTick(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                dragged = Math.abs(x - tickX(leftIndex)) <= Math.abs(x - tickX(rightIndex)) ? 1 : 2;
                lastTick = tick;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged == 0)
                    return false;
                if (tick == lastTick)
                    return true;
                lastTick = tick;
                boolean moved = dragged == 1 ? moveThumbs(tick, rightIndex, true) : moveThumbs(leftIndex, tick, false);
                if (moved && listener != null)
                    listener.onRangeDragged(this, leftIndex, rightIndex);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragged == 0)
                    return false;
                dragged = 0;
                if (listener != null)
                    listener.onRangeChanged(this, leftIndex, rightIndex);
                return true;
        }
        return false;
    }
}
