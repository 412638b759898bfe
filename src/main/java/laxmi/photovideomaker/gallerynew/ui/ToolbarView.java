/*
 * Builds the screens' title bar from the view_toolbar layout and sends each button's click to the
 * listener set for it. Builder-style setters return this view so calls can be chained, and
 * BaseAppCompat.setupToolbar sets them from the interfaces its activity implements. Back and
 * cancel take turns through showDefaultMode and showGalleryMode. The action button's visibility
 * follows whether a save listener is set.
 */
package laxmi.photovideomaker.gallerynew.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import laxmi.photovideomaker.R;

/**
 * The screens' title bar: a back button, a cancel (close) button, the title and an action (save)
 * button. Each button calls its listener when one is set; the action button shows only with one.
 */
public class ToolbarView extends LinearLayout implements View.OnClickListener {

    public interface OnBackClickListener {
        void onBackClicked();
    }

    public interface OnSaveClickListener {
        void onSaveClicked();
    }

    /**
     * Fired by the cancel (close) button, although the method is named onHomeClicked.
     */
    public interface OnCancelClickListener {
        void onHomeClicked();
    }

    private final View backButton;
    private final View cancelButton;
    private final TextView titleView;
    private final TextView actionButton;
    private OnBackClickListener backListener;
    private OnSaveClickListener saveListener;
    private OnCancelClickListener cancelListener;

    public ToolbarView(Context context) {
        this(context, null);
    }

    public ToolbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view (attachToRoot true), so the findViewById calls
        // below need it to hold all four ids. A missing id gives null and fails at
        // setOnClickListener.
        LayoutInflater.from(context).inflate(R.layout.view_toolbar, this, true);
        backButton = findViewById(R.id.toolbar_back);
        cancelButton = findViewById(R.id.toolbar_cancel);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        actionButton = (TextView) findViewById(R.id.toolbar_action);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
    }

    public ToolbarView setOnBackClickListener(OnBackClickListener listener) {
        backListener = listener;
        return this;
    }

    public ToolbarView setOnCancelClickListener(OnCancelClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public ToolbarView setOnSaveClickListener(OnSaveClickListener listener) {
        saveListener = listener;
        // Setting a listener shows the button and setting null hides it. A later call here
        // therefore undoes hideActionButton, and the reverse also holds.
        actionButton.setVisibility(listener != null ? VISIBLE : GONE);
        return this;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setActionText(String text) {
        actionButton.setText(text);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hideActionButton() {
        actionButton.setVisibility(GONE);
    }

    /** Gallery mode: the close button instead of back. */
    public void showGalleryMode() {
        cancelButton.setVisibility(VISIBLE);
        backButton.setVisibility(GONE);
    }

    /** Default mode: the back button instead of close. */
    public void showDefaultMode() {
        backButton.setVisibility(VISIBLE);
        cancelButton.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the three inflated buttons. A button with no
        // listener set does nothing.
        if (view == backButton) {
            if (backListener != null) {
                backListener.onBackClicked();
            }
        } else if (view == cancelButton) {
            if (cancelListener != null) {
                cancelListener.onHomeClicked();
            }
        } else if (view == actionButton) {
            if (saveListener != null) {
                saveListener.onSaveClicked();
            }
        }
    }
}
