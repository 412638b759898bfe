package laxmi.photovideomaker.dragdrop;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView whose cells can be dragged. A drag starts with startDrag(position) (e.g. from a long
 * press) or, in edit mode, by touching a cell. While dragging, moving the touch over another cell
 * reports onDragMove(from, to) (the listener reorders the data) and the dragged position becomes
 * `to`; releasing the touch ends the drag and reports onDrop. The dragged cell is drawn faded.
 */
public class DynamicGridView extends GridView {

    public interface OnDropListener {
        void onDrop();
    }

    public interface OnDragListener {
        void onDragStart(int position);

        void onDragMove(int from, int to);
    }

    private static final int DRAGGED_CELL_ALPHA = 96;

    private boolean editMode;
    private int dragPosition = INVALID_POSITION;
    private OnDropListener dropListener;
    private OnDragListener dragListener;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDropListener(OnDropListener listener) {
        dropListener = listener;
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    /** In edit mode a touch on a cell starts dragging it. */
    public void startEditing() {
        editMode = true;
    }

    /** Leaves edit mode; a drag in progress ends without a drop. */
    public void stopEditing() {
        editMode = false;
        dragPosition = INVALID_POSITION;
        invalidate();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Starts dragging the cell at position; the following touch moves carry it. */
    public void startDrag(int position) {
        if (position < 0 || getAdapter() == null || position >= getAdapter().getCount()) {
            return;
        }
        editMode = true;
        dragPosition = position;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dragListener != null) {
            dragListener.onDragStart(position);
        }
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return editMode || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition == INVALID_POSITION) {
            if (editMode && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                startDrag(pointToPosition((int) event.getX(), (int) event.getY()));
                return true;
            }
            return editMode || super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                if (target != INVALID_POSITION && target != dragPosition) {
                    int from = dragPosition;
                    dragPosition = target;
                    if (dragListener != null) {
                        dragListener.onDragMove(from, target);
                    }
                    // The listener has changed the data under the cells: bind them again.
                    invalidateViews();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                invalidate();
                if (dropListener != null) {
                    dropListener.onDrop();
                }
                break;
        }
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (dragPosition == INVALID_POSITION || getPositionForView(child) != dragPosition) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int saved = canvas.saveLayerAlpha(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(),
                DRAGGED_CELL_ALPHA, Canvas.ALL_SAVE_FLAG);
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(saved);
        return more;
    }
}
