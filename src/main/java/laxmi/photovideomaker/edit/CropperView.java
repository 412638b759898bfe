/*
 * Shows a photo that can be panned and zoomed, with a thirds grid that can be laid over it. The
 * view stacks two full-size children, the photo below and the grid above. It keeps one fill flag
 * that setImageBitmap, scaleToFill, scaleToFit and each size change read when they re-place the
 * photo. Touches then move the photo through the same Matrix instance that place() writes.
 */
package laxmi.photovideomaker.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import unnamed.GestureHelper;

/**
 * A photo that pans and zooms by touch, over which a rule-of-thirds grid can show. scaleToFill
 * and scaleToFit place the photo (centre crop or fit centre); a new bitmap is placed the same way.
 */
public class CropperView extends FrameLayout {
    private final CropImageView mImageView;
    private final GridView mGridView;
    /**
     * True for centre crop (the photo covers the view), false for fit centre (the whole photo
     * shows); it starts false.
     */
    private boolean fill;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new CropImageView(context);
        mGridView = new GridView(context);
        // The photo is added first so the grid is drawn over it. The grid view is not clickable,
        // so touches pass through it to the photo.
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mGridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CropImageView getmImageView() {
        return mImageView;
    }

    public GridView getmGridView() {
        return mGridView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        mImageView.setImageBitmap(bitmap);
        place();
    }

    public void scaleToFill() {
        fill = true;
        place();
    }

    public void scaleToFit() {
        fill = false;
        place();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the width and height are 0 and place() returns early, so this
        // call is what places a bitmap set before layout.
        place();
    }

    /** Centres the photo, scaled to cover the view (fill) or to fit inside it. */
    private void place() {
        if (mImageView.getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float bw = mImageView.getDrawable().getIntrinsicWidth();
        float bh = mImageView.getDrawable().getIntrinsicHeight();
        // Example with a 1000x1000 view and a 2000x1000 bitmap: sx=0.5 and sy=1. Fill takes 1 and
        // shifts x by -500. Fit takes 0.5 and shifts y by 250.
        float sx = getWidth() / bw;
        float sy = getHeight() / bh;
        float scale = fill ? Math.max(sx, sy) : Math.min(sx, sy);
        // This is the Matrix instance given to GestureHelper, so placing resets any pan or zoom
        // the user made.
        Matrix matrix = mImageView.matrix;
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
        mImageView.setImageMatrix(matrix);
    }

    /** The photo; touches pan and zoom it. */
    public static class CropImageView extends ImageView implements GestureHelper.MatrixListener {
        final Matrix matrix = new Matrix();
        private final GestureHelper gestureHelper;

        public CropImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            // The helper gets this view's matrix and this view as its MatrixListener, and each
            // change it reports is applied through onMatrixChanged.
            gestureHelper = new GestureHelper(context, matrix, this);
        }

        public void setGestureCallback(GestureHelper.GestureCallback callback) {
            gestureHelper.setCallback(callback);
        }

        @Override
        public void onMatrixChanged(Matrix matrix) {
            setImageMatrix(matrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Without a drawable this returns false, so touches are not taken and no gesture
            // starts.
            return getDrawable() != null && gestureHelper.onTouchEvent(event);
        }
    }

    /** Lines at the thirds of the view, drawn while showGrid is on. */
    public static class GridView extends View {
        private final Paint paint = new Paint();
        private boolean showGrid;

        public GridView(Context context) {
            super(context);
            paint.setColor(0xAAFFFFFF);
            paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        }

        public void setShowGrid(boolean showGrid) {
            this.showGrid = showGrid;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (!showGrid) {
                return;
            }
            // i = 1 and 2 draw the two inner lines each way. A 300-pixel-wide view gets vertical
            // lines at x = 100 and 200.
            for (int i = 1; i < 3; i++) {
                float x = getWidth() * i / 3F;
                float y = getHeight() * i / 3F;
                canvas.drawLine(x, 0, x, getHeight(), paint);
                canvas.drawLine(0, y, getWidth(), y, paint);
            }
        }
    }
}
