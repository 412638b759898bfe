/*
 * A view that draws one equal cell per colour, as a row when orientation is 0 and as a column
 * otherwise. Touching or dragging selects the colour under the finger and notifies the listener.
 * The selected cell is drawn at full thickness and the others inset by 8%. cellLength is
 * recomputed from the view size in onSizeChanged and setColors, and both hit-testing and drawing
 * depend on it. The selected colour and the hasSelection flag are kept across instance-state saves
 * through SavedState.
 */
package laxmi.photovideomaker.edit.color;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import laxmi.photovideomaker.R;

import unnamed.DefaultColors;
import unnamed.OnColorChangedListener;

public class LineColorPicker extends View {
    /**
     * Length of one cell along the bar, cached by calculateCellLength and read by colorAt and both
     * draw methods.
     */
    private int cellLength;
    private OnColorChangedListener colorChangedListener;
    int[] colors;
    private Rect bounds;
    /**
     * Stays false until setSelectedColor accepts a colour; while false, no cell is drawn at full
     * size.
     */
    boolean hasSelection;
    private int orientation;
    private Paint paint;
    private boolean pressed;
    private int selectedColor;
    private int viewHeight;
    private int viewWidth;

    /**
     * Writes selectedColor and then hasSelection as 1 or 0; the Parcel constructor must read them
     * in that same order.
     */
    static class SavedState extends BaseSavedState {
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        boolean hasSelection;
        int selectedColor;

        private SavedState(Parcel in) {
            super(in);
            this.selectedColor = in.readInt();
            this.hasSelection = in.readInt() == 1;
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.selectedColor);
            out.writeInt(this.hasSelection ? 1 : 0);
        }
    }

    /**
     * Outside edit mode the palette starts as a one-element array until lcpColors supplies one,
     * and selectedColor starts at its first entry. lcpSelectedIndex is applied only when it lies
     * inside the palette. If anything throws, the typed array is still recycled and the remaining
     * attributes are skipped.
     */
    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            this.colors = DefaultColors.colors;
        } else {
            this.colors = new int[1];
        }
        this.bounds = new Rect();
        this.hasSelection = false;
        this.selectedColor = this.colors[0];
        this.orientation = 0;
        this.pressed = false;
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LineColorPicker, 0, 0);
        try {
            this.orientation = typedArray.getInteger(R.styleable.LineColorPicker_lcpOrientation, 0);
            if (!isInEditMode()) {
                int colorSetId = typedArray.getResourceId(R.styleable.LineColorPicker_lcpColors, -1);
                // getResourceId returns the default -1 when the attribute is absent, which this
                // check excludes.
                if (colorSetId > 0) {
                    setColors(context.getResources().getIntArray(colorSetId));
                }
            }
            int selectedPosition = typedArray.getInteger(R.styleable.LineColorPicker_lcpSelectedIndex, -1);
            if (selectedPosition != -1 && selectedPosition < (getColors() != null ? getColors().length : 0)) {
                setSelectedColorPosition(selectedPosition);
            }
            typedArray.recycle();
        } catch (Throwable th) {
            typedArray.recycle();
        }
    }

    /**
     * The view length is divided by the number of colours and rounded. For example, a width of 300
     * with 7 colours gives 42.857, which rounds to 43, so the 7 cells span 301 px.
     */
    private int calculateCellLength() {
        if (this.orientation == 0) {
            this.cellLength = Math.round((float) this.viewWidth / this.colors.length);
        } else {
            this.cellLength = Math.round((float) this.viewHeight / this.colors.length);
        }
        return this.cellLength;
    }

    /**
     * Walks the cells from 0. Both ends of a cell count as inside it, so a point on a boundary
     * belongs to the earlier cell: with cellLength 43, x=43 gives colors[0] and x=50 gives
     * colors[1]. A point past every cell returns the current selection, which setSelectedColor
     * then ignores.
     */
    private int colorAt(float x, float y) {
        int cellStart;
        if (this.orientation == 0) {
            cellStart = 0;
            for (int i = 0; i < this.colors.length; i++) {
                int cellEnd = cellStart + this.cellLength;
                if (cellStart > x || cellEnd < x) {
                    cellStart = cellEnd;
                } else {
                    return this.colors[i];
                }
            }
            return this.selectedColor;
        }
        cellStart = 0;
        for (int i=0; i<this.colors.length; i++) {
            int cellEnd = cellStart + this.cellLength;
            if (y < cellStart || y > cellEnd) {
                cellStart = cellEnd;
            } else {
                return this.colors[i];
            }
        }
        return this.selectedColor;
    }

    private void notifyColorChanged(int color) {
        if (this.colorChangedListener != null) {
            this.colorChangedListener.onColorChanged(color);
        }
    }

    /**
     * The shared bounds rect is reset, then cells are stacked top to bottom. With a width of 100
     * the inset is 8, so unselected cells span 8 to 92. Every cell whose colour equals the
     * selection is drawn full width, including duplicates.
     */
    private void drawVerticalBar(Canvas canvas) {
        this.bounds.bottom = 0;
        this.bounds.top = 0;
        this.bounds.left = 0;
        this.bounds.right = canvas.getWidth();
        int inset = Math.round(canvas.getWidth() * 0.08f);
        for (int i = 0; i < this.colors.length; i++) {
            this.paint.setColor(this.colors[i]);
            this.bounds.top = this.bounds.bottom;
            this.bounds.bottom += this.cellLength;
            if (this.hasSelection && this.colors[i] == this.selectedColor) {
                this.bounds.left = 0;
                this.bounds.right = canvas.getWidth();
            } else {
                this.bounds.left = inset;
                this.bounds.right = canvas.getWidth() - inset;
            }
            canvas.drawRect(this.bounds, this.paint);
        }
    }

    private boolean containsColor(int[] colors, int color) {
        boolean containsColor = false;
        for (int c : colors) {
            if (c == color) {
                containsColor = true;
                break;
            }
        }
        return containsColor;
    }

    /**
     * Mirrors drawVerticalBar, stacking cells left to right with an inset of 8% of the height.
     */
    private void drawHorizontalBar(Canvas canvas) {
        this.bounds.right = 0;
        this.bounds.left = 0;
        this.bounds.top = 0;
        this.bounds.bottom = canvas.getHeight();
        int inset = Math.round(canvas.getHeight() * 0.08f);
        for (int i = 0; i < this.colors.length; i++) {
            this.paint.setColor(this.colors[i]);
            this.bounds.left = this.bounds.right;
            this.bounds.right += this.cellLength;
            if (this.hasSelection && this.colors[i] == this.selectedColor) {
                this.bounds.top = 0;
                this.bounds.bottom = canvas.getHeight();
            } else {
                this.bounds.top = inset;
                this.bounds.bottom = canvas.getHeight() - inset;
            }
            canvas.drawRect(this.bounds, this.paint);
        }
    }

    public int getColor() {
        return this.selectedColor;
    }

    public int[] getColors() {
        return this.colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.orientation == 0) {
            drawHorizontalBar(canvas);
        } else {
            drawVerticalBar(canvas);
        }
    }

    /**
     * Any other state type is passed straight to super, and the selection is left unchanged.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            super.onRestoreInstanceState(savedState.getSuperState());
            this.selectedColor = savedState.selectedColor;
            this.hasSelection = savedState.hasSelection;
            return;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedColor = this.selectedColor;
        savedState.hasSelection = this.hasSelection;
        return savedState;
    }

    /**
     * Stores the new size and recomputes cellLength so the next draw and hit-test use it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.viewWidth = w;
        this.viewHeight = h;
        calculateCellLength();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true keeps move and up events coming after down.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                setSelectedColor(colorAt(e.getX(), e.getY()));
                if (this.pressed) {
                    performClick();
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setSelectedColor(colorAt(e.getX(), e.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                this.pressed = false;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                this.pressed = false;
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Requires at least one colour, since colors[0] is read when the old selection is not in the
     * new palette. hasSelection is left as it was.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
        if (!containsColor(colors, this.selectedColor)) {
            this.selectedColor = colors[0];
        }
        calculateCellLength();
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.colorChangedListener = listener;
    }

    /**
     * Colours outside the palette are ignored, as is re-selecting the current colour. The first
     * pick of colors[0] still fires, because hasSelection starts false.
     */
    public void setSelectedColor(int color) {
        if (containsColor(this.colors, color) && (!this.hasSelection || this.selectedColor != color)) {
            this.selectedColor = color;
            this.hasSelection = true;
            invalidate();
            notifyColorChanged(color);
        }
    }

    /**
     * The index is not range-checked here; the constructor checks it before calling.
     */
    public void setSelectedColorPosition(int index) {
        setSelectedColor(this.colors[index]);
    }
}
