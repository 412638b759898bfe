package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns touches into a pan and pinch-zoom of a matrix: one or more fingers move it, two pinch
 * it about their focus. The callback hears when a gesture starts (first finger down) and ends
 * (last finger up).
 */
public class GestureHelper {

    public interface GestureCallback {
        void onGestureStart();

        void onGestureEnd();
    }

    /** Told after every change of the matrix. */
    public interface MatrixListener {
        void onMatrixChanged(Matrix matrix);
    }

    private final Matrix matrix;
    private final MatrixListener matrixListener;
    private final ScaleGestureDetector scaleDetector;
    private GestureCallback callback;
    private float lastX;
    private float lastY;
    private int lastCount;

    public GestureHelper(Context context, Matrix matrix, MatrixListener matrixListener) {
        this.matrix = matrix;
        this.matrixListener = matrixListener;
        this.scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        GestureHelper.this.matrix.postScale(detector.getScaleFactor(),
                                detector.getScaleFactor(), detector.getFocusX(),
                                detector.getFocusY());
                        GestureHelper.this.matrixListener.onMatrixChanged(GestureHelper.this.matrix);
                        return true;
                    }
                });
    }

    public void setCallback(GestureCallback callback) {
        this.callback = callback;
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);

        // The focus is the mean of the fingers still down; an ACTION_POINTER_UP finger is left out.
        int action = event.getActionMasked();
        int count = event.getPointerCount();
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            if (i != skip) {
                x += event.getX(i);
                y += event.getY(i);
            }
        }
        int down = skip < 0 ? count : count - 1;
        x /= down;
        y /= down;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (callback != null) {
                    callback.onGestureStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (down == lastCount) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    matrixListener.onMatrixChanged(matrix);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (callback != null) {
                    callback.onGestureEnd();
                }
                break;
        }
        lastX = x;
        lastY = y;
        lastCount = down;
        return true;
    }
}
