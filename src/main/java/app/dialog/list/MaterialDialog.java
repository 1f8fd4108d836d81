/*
 * Builds the dialog's views in code when it is created, from the fields a Builder collected
 * through chained setters. build makes the dialog and show also displays it. The Builder stays
 * shared with the dialog, so setTitle writes to it as well as to the view; a title set before
 * onCreate is applied once the views exist. Each button is tagged with its DialogAction, and
 * onClick reads that tag to choose the callback and then may dismiss. getListSelector and
 * setTypeface are package helpers for list rows.
 */
package app.dialog.list;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with a title, a content text or an indeterminate progress, and up to two buttons. Its
 * views are built in code from the Builder's settings.
 */
public class MaterialDialog extends Dialog implements View.OnClickListener {

    protected final Builder builder;
    ListType listType = ListType.REGULAR;
    List<Integer> selectedIndices = new ArrayList<>();

    private TextView titleView;
    private TextView contentView;

    /**
     * The flag controls both cancelling with the back key and cancelling by a touch outside.
     * requestWindowFeature has to run before any content is set, which happens in onCreate.
     */
    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);
    }

    public final Builder getBuilder() {
        return builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // Converts density-independent units to pixels. For example, at density 2.0, 24 gives 48
        // pixels.
        int pad = dp(24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is only 8dp because the button row adds 16dp of padding above itself.
        root.setPadding(pad, pad, pad, dp(8));
        root.setBackgroundColor(builder.backgroundColor);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(builder.titleColor);
        titleView.setPadding(0, 0, 0, dp(16));
        // titleView now exists, so the builder's title is shown, or the view is hidden when the
        // title is null.
        setTitleText(builder.title);
        root.addView(titleView);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.HORIZONTAL);
        body.setGravity(Gravity.CENTER_VERTICAL);
        // The spinner is added only for an indeterminate progress, so it comes before the text in
        // the horizontal row.
        if (builder.indeterminateProgress) {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(builder.widgetColor));
            body.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));
        }
        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentView.setTextColor(builder.contentColor);
        contentView.setText(builder.content);
        // A null content hides the text. A progress dialog with no content then shows only the
        // spinner.
        contentView.setVisibility(builder.content == null ? View.GONE : View.VISIBLE);
        if (builder.indeterminateProgress) {
            // This padding puts a gap between the spinner and the text.
            contentView.setPadding(dp(16), 0, 0, 0);
        }
        body.addView(contentView);
        root.addView(body);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp(16), 0, 0);
        // The row has END gravity, and negative is added first, so positive sits at the far right.
        // A neutral button is never added.
        addButton(buttons, builder.negativeText, DialogAction.NEGATIVE);
        addButton(buttons, builder.positiveText, DialogAction.POSITIVE);
        root.addView(buttons);

        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Matches the window background to the root's color, so the area around the content has
        // the same color.
        getWindow().setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
    }

    /**
     * A null text adds no button. With neither text set, the button row stays empty but keeps its
     * padding.
     */
    private void addButton(LinearLayout buttons, CharSequence text, DialogAction action) {
        if (text == null) {
            return;
        }
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(builder.widgetColor);
        // onClick reads this tag back to learn which action was pressed.
        button.setTag(action);
        button.setOnClickListener(this);
        buttons.addView(button);
    }

    /**
     * Runs the button's callback, then dismisses the dialog unless autoDismiss was turned off.
     */
    @Override
    public void onClick(View v) {
        // Any action other than POSITIVE uses the negative callback.
        DialogAction action = (DialogAction) v.getTag();
        SingleButtonCallback callback = action == DialogAction.POSITIVE
                ? builder.onPositiveCallback : builder.onNegativeCallback;
        if (callback != null) {
            callback.onClick(this, action);
        }
        // With autoDismiss off, the dialog stays open, and the callback has to dismiss it.
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Storing the title in the builder keeps it when this is called before onCreate. onCreate
        // then applies it.
        builder.title = title;
        setTitleText(title);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getString(titleId));
    }

    private void setTitleText(CharSequence title) {
        // titleView is null until onCreate, and then only the builder's copy changes.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The pressed and selected look of a list row.
     */
    Drawable getListSelector() {
        // Resolves the attribute against the dialog context's theme. The drawable is read before
        // recycle, because the array must not be used after that.
        TypedArray a = getContext().obtainStyledAttributes(
                new int[]{android.R.attr.selectableItemBackground});
        Drawable selector = a.getDrawable(0);
        a.recycle();
        return selector;
    }

    void setTypeface(TextView target, Typeface typeface) {
        // A null typeface leaves the view's current typeface unchanged.
        if (typeface != null) {
            target.setTypeface(typeface);
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 1.5, a value of 3
        // gives 4.5 + 0.5, which is 5.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    enum ListType {
        REGULAR,
        SINGLE,
        MULTI
    }

    /**
     * Called when a button of the dialog is pressed.
     */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /**
     * Called on a long press of a list row; returns whether the press was consumed.
     */
    public interface ListLongCallback {
        boolean onLongSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public static class Builder {

        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected SingleButtonCallback onPositiveCallback;
        protected SingleButtonCallback onNegativeCallback;
        protected boolean cancelable = true;
        protected boolean autoDismiss = true;
        protected boolean indeterminateProgress;
        protected int progressMax;
        @ColorInt protected int backgroundColor = Color.WHITE;
        /**
         * The colors are black with alpha 0xde (222 of 255) for the title and 0x8a (138 of 255)
         * for the content.
         */
        @ColorInt protected int titleColor = 0xde000000;
        @ColorInt protected int contentColor = 0x8a000000;

        // Read by the list rows (ItemAdapter).
        protected DialogGravity itemGravity = DialogGravity.START;
        protected List<CharSequence> items;
        protected Integer[] disabledIndices;
        @ColorInt protected int itemColor = 0xde000000;
        protected int selectedIndex = -1;
        protected ColorStateList widgetColorList;
        @ColorInt protected int widgetColor;
        protected Typeface typeface;
        protected ListLongCallback itemLongClickListener;
        protected int[] itemIds;

        public Builder(Context context) {
            this.context = context;
            // Takes the accent color from the theme of the given context. When the theme does not
            // define it, the given fallback color is used.
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
            this.widgetColor = a.getColor(0, 0xff009688);
            a.recycle();
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(@StringRes int titleRes) {
            // getText keeps any styling in the string resource.
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(@StringRes int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(@StringRes int positiveRes) {
            // Button texts can only be set from resources. Leaving one unset means that button is
            // not shown.
            this.positiveText = context.getText(positiveRes);
            return this;
        }

        public Builder negativeText(@StringRes int negativeRes) {
            this.negativeText = context.getText(negativeRes);
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositiveCallback = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegativeCallback = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        /**
         * An indeterminate progress spins beside the content; max is kept for a determinate one.
         */
        public Builder progress(boolean indeterminate, int max) {
            this.indeterminateProgress = indeterminate;
            this.progressMax = max;
            return this;
        }

        public Builder backgroundColorRes(@ColorRes int colorRes) {
            // The resource is resolved now, against the builder's context.
            this.backgroundColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder titleColorRes(@ColorRes int colorRes) {
            this.titleColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public Builder contentColorRes(@ColorRes int colorRes) {
            this.contentColor = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public MaterialDialog build() {
            // The views are not created yet; onCreate runs on the first show.
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            // Returns the shown dialog so the caller can dismiss it or change it later.
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
