/*
 * Holds one bitmap and a Matrix from bitmap to view coordinates; drawing, hit tests and gestures
 * all read or post-multiply that matrix. The first draw or touch after the view has a size places
 * the bitmap, and until then nothing draws and touches pass through. A touch-down picks a handle
 * action, the scale/rotate drag or a move on the bitmap, and a second finger switches to pinch.
 * Each move applies the change since the last recorded position, distance or angle. The listener
 * hears delete, raise and select, while edit mode is set from outside.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bitmap laid over the photo that moves, scales and rotates by touch. The view fills its
 * container; only touches on the bitmap (or, in edit mode, on its handles) are taken, others pass
 * to the views below. In edit mode a frame shows with three handles: delete (top left), raise
 * (top right) and scale/rotate (bottom right). Two fingers also scale and rotate.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onStickerDeleted();

        void onStickerSelected(StickerView sticker);

        void onStickerRaised(StickerView sticker);
    }

    /**
     * NONE between gestures; MOVE drags by the finger's delta; TRANSFORM scales and rotates about
     * the sticker's centre from the bottom-right handle; PINCH does the same with two fingers
     * about their midpoint.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int TRANSFORM = 2;
    private static final int PINCH = 3;

    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels; it also sets the line width (one sixth of it) and the touch reach of the
     * handles (1.5 times it).
     */
    private final float handleRadius;
    /**
     * Output buffer reused by mapCorners, so callers get this same array back and its values
     * change on the next call.
     */
    private final float[] corners = new float[8];
    private Bitmap bitmap;
    /**
     * False until place has set up the matrix; setBitmap clears it, so a new bitmap is placed
     * afresh and any earlier move, scale or rotation is dropped.
     */
    private boolean placed;
    private boolean inEdit;
    private StickerOperationListener listener;

    private int mode = NONE;
    /**
     * Baseline for MOVE: the position of the previous handled event.
     */
    private float lastX;
    private float lastY;
    /**
     * Baseline for TRANSFORM and PINCH: length and angle of the vector at the last step.
     */
    private float lastDistance;
    private float lastAngle;
    /**
     * Sticker centre taken at the handle's touch-down and fixed for that drag.
     */
    private float pivotX;
    private float pivotY;

    public StickerView(Context context) {
        super(context);
        // With density 2 this gives a 24 px radius, 4 px lines and a 36 px touch reach.
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        linePaint.setStrokeWidth(handleRadius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.placed = false;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(StickerOperationListener listener) {
        this.listener = listener;
    }

    /**
     * Centres the bitmap, shrunk to at most 80% of the view's shorter side, once the view has
     * a size. False while it has none.
     */
    private boolean place() {
        if (placed || getWidth() == 0) {
            return placed;
        }
        float longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Shrinks only, never enlarges: a 1000×500 bitmap in a 1080×1920 view gets 0.8×1080/1000 =
        // 0.864, so it is drawn 864×432 and shifted by (108, 744) to sit in the centre.
        float scale = Math.min(1F, 0.8F * Math.min(getWidth(), getHeight()) / longer);
        matrix.setScale(scale, scale);
        // Applied after the scale, so the offsets use the scaled size.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
        return true;
    }

    /** The bitmap's corners on screen: top left, top right, bottom right, bottom left. */
    private float[] mapCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        // Pairs come out as x,y in the order top left, top right, bottom right, bottom left, so
        // c[0..1], c[2..3] and c[4..5] are the delete, raise and scale handles.
        matrix.mapPoints(corners, src);
        return corners;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null || !place()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) {
            return;
        }
        float[] c = mapCorners();
        linePaint.setColor(0xFFFFFFFF);
        for (int i = 0; i < 4; i++) {
            // j wraps from 3 back to 0, which closes the frame.
            int j = (i + 1) % 4;
            canvas.drawLine(c[2 * i], c[2 * i + 1], c[2 * j], c[2 * j + 1], linePaint);
        }
        drawHandle(canvas, c[0], c[1], 0xFFE53935);
        drawHandle(canvas, c[2], c[3], 0xFF1E88E5);
        drawHandle(canvas, c[4], c[5], 0xFF43A047);
        // Marks: a cross to delete, an up arrow to raise.
        float m = handleRadius / 2;
        linePaint.setColor(0xFFFFFFFF);
        canvas.drawLine(c[0] - m, c[1] - m, c[0] + m, c[1] + m, linePaint);
        canvas.drawLine(c[0] - m, c[1] + m, c[0] + m, c[1] - m, linePaint);
        canvas.drawLine(c[2], c[3] + m, c[2], c[3] - m, linePaint);
        canvas.drawLine(c[2] - m, c[3], c[2], c[3] - m, linePaint);
        canvas.drawLine(c[2] + m, c[3], c[2], c[3] - m, linePaint);
    }

    private void drawHandle(Canvas canvas, float x, float y, int color) {
        // Shares the bitmap's paint; every handle colour has full alpha, which matters because
        // drawBitmap uses this paint's alpha on the next frame.
        paint.setColor(color);
        canvas.drawCircle(x, y, handleRadius, paint);
    }

    private boolean near(float x, float y, float hx, float hy) {
        return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5;
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back into bitmap coordinates through the inverse matrix, so the test
        // follows rotation and scale; a rectangle test in view space would be wrong for a rotated
        // sticker.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down lets the touch go to the views below, and the view then gets
        // no further events of that gesture.
        if (bitmap == null || !place()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = mapCorners();
                // Handles are tested in the order delete, raise, scale, so where they overlap on a
                // small sticker the earlier one wins. Delete and raise return at once without
                // setting a mode, so the rest of that gesture moves nothing.
                if (inEdit && near(x, y, c[0], c[1])) {
                    if (listener != null) {
                        listener.onStickerDeleted();
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[2], c[3])) {
                    if (listener != null) {
                        listener.onStickerRaised(this);
                    }
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = TRANSFORM;
                    // Midpoint of the top-left to bottom-right diagonal, which is the sticker's
                    // centre on screen.
                    pivotX = (c[0] + c[4]) / 2;
                    pivotY = (c[1] + c[5]) / 2;
                    lastDistance = distance(x - pivotX, y - pivotY);
                    lastAngle = angle(x - pivotX, y - pivotY);
                    return true;
                }
                // A miss returns false so the touch falls through, e.g. to another sticker lying
                // below.
                if (!onBitmap(x, y)) {
                    return false;
                }
                // Only a sticker not in edit mode reports selection; the listener decides what to
                // do about edit mode.
                if (!inEdit && listener != null) {
                    listener.onStickerSelected(this);
                }
                mode = MOVE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger added during an active gesture starts a pinch; a third
                // finger changes nothing. The baseline is the vector from pointer 0 to pointer 1.
                if (mode != NONE && event.getPointerCount() == 2) {
                    mode = PINCH;
                    float dx = event.getX(1) - event.getX(0);
                    float dy = event.getY(1) - event.getY(0);
                    lastDistance = distance(dx, dy);
                    lastAngle = angle(dx, dy);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // lastX and lastY hold the previous event's position, stored at the end of
                    // each handled event.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TRANSFORM) {
                    turn(x - pivotX, y - pivotY, pivotX, pivotY);
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    // The pivot is the fingers' current midpoint, so it follows the hand during
                    // the pinch.
                    turn(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0),
                            (event.getX(0) + event.getX(1)) / 2,
                            (event.getY(0) + event.getY(1)) / 2);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Back to moving with the finger left down.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mode = MOVE;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                // Returns before the shared update below because x and y belong to pointer 0,
                // which may be the finger lifting; storing them would make the next move jump.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Every event that gets this far stores its position as the baseline for the next MOVE
        // delta.
        lastX = x;
        lastY = y;
        return true;
    }

    /** Scales and rotates about (px, py) by the change of the vector (dx, dy). */
    private void turn(float dx, float dy, float px, float py) {
        float distance = distance(dx, dy);
        float angle = angle(dx, dy);
        // Scale is the ratio of new to old length, e.g. fingers going from 200 px to 300 px apart
        // scale by 1.5; a zero length skips scaling, avoiding a division by zero or a collapsed
        // matrix.
        if (lastDistance > 0 && distance > 0) {
            float scale = distance / lastDistance;
            matrix.postScale(scale, scale, px, py);
        }
        // When atan2 crosses ±180, e.g. from 179 to -179, the step is -358 degrees, which turns
        // the same as +2, so no jump shows.
        matrix.postRotate(angle - lastAngle, px, py);
        lastDistance = distance;
        lastAngle = angle;
    }

    private static float distance(float dx, float dy) {
        return (float) Math.hypot(dx, dy);
    }

    private static float angle(float dx, float dy) {
        // Degrees in (-180, 180], measured with y pointing down, so a positive change turns
        // clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(dy, dx));
    }
}
