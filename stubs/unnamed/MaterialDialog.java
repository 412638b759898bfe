// Stand-in for the material-dialogs library's MaterialDialog (not served), built on
// android.app.AlertDialog: title, content, an input with a length range, single-choice items,
// a custom view and positive/negative buttons.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * The real material-dialogs MaterialDialog is itself a Dialog subclass. This stub is not a Dialog:
 * it wraps an android.app.AlertDialog, which is what Robolectric's dialog shadows see.
 */
public class MaterialDialog {

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        /** Called on OK with the chosen item; the return value is not used here. */
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private final AlertDialog dialog;
    private View customView;
    private EditText input;
    private ColorStateList inputTextColors;
    private int selectedIndex;

    private MaterialDialog(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        selectedIndex = builder.selectedIndex;
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(builder.cancelable);
        if (builder.title != null) {
            alert.setTitle(colored(builder.title, builder.titleColor));
        }
        if (builder.content != null) {
            alert.setMessage(colored(builder.content, builder.contentColor));
        }
        if (builder.items != null) {
            alert.setSingleChoiceItems(builder.items, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // A tap only records the item; OK delivers it to the single-choice callback.
                    selectedIndex = which;
                }
            });
        }
        if (builder.inputCallback != null) {
            input = new EditText(context);
            input.setId(laxmi.photovideomaker.R.id.md_input);
            input.setHint(builder.inputHint);
            if (builder.inputPrefill != null) {
                input.setText(builder.inputPrefill);
                input.setSelection(input.length());
            }
            inputTextColors = input.getTextColors();
            alert.setView(input);
        } else if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(context).inflate(builder.customViewRes, null);
            if (builder.wrapInScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(customView);
                alert.setView(scroll);
            } else {
                alert.setView(customView);
            }
        }
        CharSequence positive = builder.positiveText;
        if (positive == null && input != null) {
            positive = context.getText(android.R.string.ok);
        }
        if (positive != null) {
            alert.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    onPositiveClicked();
                }
            });
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (MaterialDialog.this.builder.onNegative != null) {
                        MaterialDialog.this.builder.onNegative.onClick(MaterialDialog.this, DialogAction.NEGATIVE);
                    }
                }
            });
        }
        dialog = alert.create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private static CharSequence colored(CharSequence text, Integer color) {
        if (color == null) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private void sendSingleChoice(int which) {
        if (builder.singleChoiceCallback == null || which < 0) {
            return;
        }
        ListView list = dialog.getListView();
        View itemView = list.getChildAt(which - list.getFirstVisiblePosition());
        builder.singleChoiceCallback.onSelection(this, itemView, which, builder.items[which]);
    }

    private void onPositiveClicked() {
        if (input != null) {
            builder.inputCallback.onInput(this, input.getText());
        }
        if (builder.items != null) {
            sendSingleChoice(selectedIndex);
        }
        if (builder.onPositive != null) {
            builder.onPositive.onClick(this, DialogAction.POSITIVE);
        }
    }

    /** Enables the positive button only while the input's length is within the range. */
    private void checkInputRange() {
        int length = input.length();
        boolean tooShort = builder.inputMin > 0 && length < builder.inputMin;
        boolean tooLong = builder.inputMax > 0 && length > builder.inputMax;
        boolean valid = !tooShort && !tooLong;
        Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positive != null) {
            positive.setEnabled(valid);
        }
        if (valid) {
            input.setTextColor(inputTextColors);
        } else {
            input.setTextColor(builder.context.getResources().getColor(builder.inputErrorColorRes));
        }
    }

    private void showDialog() {
        dialog.show();
        if (input != null && builder.inputRangeSet) {
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    checkInputRange();
                }
            });
            checkInputRange();
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /** The view inflated from customView, or null. */
    public View getCustomView() {
        return customView;
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private Integer titleColor;
        private Integer contentColor;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private boolean inputRangeSet;
        private int inputMin;
        private int inputMax;
        private int inputErrorColorRes;
        private CharSequence inputHint;
        private CharSequence inputPrefill;
        private InputCallback inputCallback;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;
        private int customViewRes;
        private boolean wrapInScroll;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** The title's colour (a colour value, not a resource). */
        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        /** The content's colour (a colour value, not a resource). */
        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder positiveText(int textRes) {
            this.positiveText = context.getText(textRes);
            return this;
        }

        public Builder negativeText(int textRes) {
            this.negativeText = context.getText(textRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        /** Limits the input length to min..max; out of range, the text takes errorColorRes and OK is disabled. */
        public Builder inputRange(int min, int max, int errorColorRes) {
            this.inputRangeSet = true;
            this.inputMin = min;
            this.inputMax = max;
            this.inputErrorColorRes = errorColorRes;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputCallback = callback;
            return this;
        }

        public Builder items(int arrayRes) {
            this.items = context.getResources().getTextArray(arrayRes);
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScroll) {
            this.customViewRes = layoutRes;
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.showDialog();
            return dialog;
        }
    }
}
