// Stand-in for Material Dialogs 0.9 (com.afollestad.materialdialogs.MaterialDialog): a Dialog with title, content, a custom view or a list, a check box prompt and up to three buttons, written from the project's callers.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

/**
 * A button calls its callback and then closes the dialog. Plain items call their callback when
 * tapped and close it. Single and multiple choice lists call theirs when the positive button is
 * pressed, with what is checked then; a single choice list without a positive button calls it
 * when an item is tapped and closes.
 */
public class MaterialDialog extends Dialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    private final Builder builder;
    private final TextView titleView;
    private final TextView contentView;
    private CheckBox promptCheckBox;
    private int selectedIndex;
    private final TreeSet<Integer> selectedIndices = new TreeSet<>();

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        if (builder.selectedIndices != null) {
            selectedIndices.addAll(Arrays.asList(builder.selectedIndices));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int pad = dp(24);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setMinimumWidth(dp(280));
        root.setPadding(0, pad, 0, dp(8));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, 0, pad, dp(16));
        titleView.setText(builder.title);
        titleView.setVisibility(builder.title != null ? View.VISIBLE : View.GONE);
        root.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentView.setPadding(pad, 0, pad, dp(16));
        contentView.setText(builder.content);
        contentView.setVisibility(builder.content != null ? View.VISIBLE : View.GONE);
        ScrollView contentScroll = new ScrollView(context);
        contentScroll.addView(contentView);
        root.addView(contentScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        if (builder.customView != null) {
            View custom = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(custom);
                custom = scroll;
            }
            root.addView(custom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        if (builder.adapter != null || builder.items != null) {
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(builder.layoutManager != null ? builder.layoutManager : new LinearLayoutManager(context));
            list.setAdapter(builder.adapter != null ? builder.adapter : new ItemsAdapter());
            root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        if (builder.promptText != null) {
            promptCheckBox = new CheckBox(context);
            promptCheckBox.setText(builder.promptText);
            promptCheckBox.setChecked(builder.promptChecked);
            promptCheckBox.setOnCheckedChangeListener(builder.promptListener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(pad, 0, pad, 0);
            root.addView(promptCheckBox, params);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        buttons.setPadding(dp(8), 0, dp(8), 0);
        addButton(buttons, builder.neutralText, DialogAction.NEUTRAL);
        if (builder.neutralText != null) {
            buttons.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        }
        addButton(buttons, builder.negativeText, DialogAction.NEGATIVE);
        addButton(buttons, builder.positiveText, DialogAction.POSITIVE);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setOnCancelListener(builder.cancelListener);
        setOnDismissListener(builder.dismissListener);
        setOnKeyListener(builder.keyListener);
    }

    private int dp(int value) {
        return (int) (value * builder.context.getResources().getDisplayMetrics().density);
    }

    private void addButton(LinearLayout bar, CharSequence text, final DialogAction action) {
        if (text == null) {
            return;
        }
        Button button = new Button(builder.context, null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTag(action);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButton(action);
            }
        });
        bar.addView(button);
    }

    private void onButton(DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            if (builder.singleChoiceCallback != null) {
                builder.singleChoiceCallback.onSelection(this, null, selectedIndex,
                        selectedIndex >= 0 && selectedIndex < builder.items.size() ? builder.items.get(selectedIndex) : null);
            } else if (builder.multiChoiceCallback != null) {
                Integer[] which = selectedIndices.toArray(new Integer[0]);
                CharSequence[] texts = new CharSequence[which.length];
                for (int i = 0; i < which.length; i++) {
                    texts[i] = builder.items.get(which[i]);
                }
                builder.multiChoiceCallback.onSelection(this, which, texts);
            }
        }
        SingleButtonCallback callback = action == DialogAction.POSITIVE ? builder.onPositive
                : action == DialogAction.NEGATIVE ? builder.onNegative : builder.onNeutral;
        if (callback != null) {
            callback.onClick(this, action);
        }
        // The dialog closes after every button here; Material Dialogs closes only while
        // autoDismiss is on, which is its default.
        dismiss();
    }

    private void onItem(View itemView, int position, RecyclerView.Adapter<?> adapter) {
        CharSequence text = builder.items.get(position);
        if (builder.singleChoiceCallback != null) {
            int previous = selectedIndex;
            selectedIndex = position;
            if (builder.positiveText == null) {
                // Here the dialog closes only when the callback returns true, and otherwise the
                // old selection comes back and the dialog stays open; Material Dialogs with
                // autoDismiss on closes as soon as such an item is tapped, whatever the callback
                // returns.
                if (builder.singleChoiceCallback.onSelection(this, itemView, position, text)) {
                    dismiss();
                    return;
                }
                selectedIndex = previous;
            }
            adapter.notifyDataSetChanged();
        } else if (builder.multiChoiceCallback != null) {
            if (!selectedIndices.remove(position)) {
                selectedIndices.add(position);
            }
            adapter.notifyItemChanged(position);
        } else {
            if (builder.listCallback != null) {
                builder.listCallback.onSelection(this, itemView, position, text);
            }
            dismiss();
        }
    }

    /** The rows of items(...): plain text, or a radio button or check box for a choice list. */
    private final class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = builder.singleChoiceCallback != null ? new RadioButton(parent.getContext())
                    : builder.multiChoiceCallback != null ? new CheckBox(parent.getContext())
                    : new TextView(parent.getContext());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(dp(24), dp(12), dp(24), dp(12));
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (builder.itemsColor != null) {
                row.setTextColor(builder.itemsColor);
            }
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            TextView row = (TextView) holder.itemView;
            row.setText(builder.items.get(position));
            if (row instanceof CompoundButton) {
                ((CompoundButton) row).setChecked(builder.singleChoiceCallback != null
                        ? position == selectedIndex : selectedIndices.contains(position));
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION) {
                        onItem(v, at, ItemsAdapter.this);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return builder.items.size();
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
        // Empty but non-null content stays visible here, while Material Dialogs hides the content
        // view for empty text as well as for null.
        contentView.setVisibility(content != null ? View.VISIBLE : View.GONE);
    }

    public boolean isPromptCheckBoxChecked() {
        return promptCheckBox != null && promptCheckBox.isChecked();
    }

    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onNeutral;
        private List<CharSequence> items;
        private Integer itemsColor;
        private ListCallback listCallback;
        private ListCallbackSingleChoice singleChoiceCallback;
        private int selectedIndex = -1;
        private ListCallbackMultiChoice multiChoiceCallback;
        private Integer[] selectedIndices;
        private RecyclerView.Adapter<?> adapter;
        private RecyclerView.LayoutManager layoutManager;
        private View customView;
        private boolean wrapInScrollView;
        private CharSequence promptText;
        private boolean promptChecked;
        private CompoundButton.OnCheckedChangeListener promptListener;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private DialogInterface.OnCancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnKeyListener keyListener;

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

        /**
         * Content can be set together with a custom view here; Material Dialogs throws
         * IllegalStateException when content is set while a custom view is.
         */
        public Builder content(CharSequence content) {
            this.content = content;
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

        public Builder neutralText(int textRes) {
            this.neutralText = context.getText(textRes);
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

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder items(Collection<?> collection) {
            List<CharSequence> list = new ArrayList<>();
            for (Object item : collection) {
                // A null element becomes the text "null" here, where Material Dialogs calls
                // toString on each element and so throws.
                list.add(String.valueOf(item));
            }
            this.items = list;
            return this;
        }

        /**
         * Items can be set together with a custom view here; Material Dialogs throws
         * IllegalStateException when items are set while a custom view is.
         */
        public Builder items(CharSequence... items) {
            this.items = new ArrayList<>(Arrays.asList(items));
            return this;
        }

        public Builder itemsColorRes(int colorRes) {
            this.itemsColor = context.getColor(colorRes);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        /** A single choice list with this index checked (-1: none). */
        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices;
            this.multiChoiceCallback = callback;
            return this;
        }

        /** A list of the caller's own rows instead of items. */
        public Builder adapter(RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            return customView(LayoutInflater.from(context).inflate(layoutRes, null, false), wrapInScrollView);
        }

        /**
         * There is no check here for content or items already set; Material Dialogs throws
         * IllegalStateException when either is set.
         */
        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        /** A check box above the buttons; MaterialDialog.isPromptCheckBoxChecked reads it. */
        public Builder checkBoxPromptRes(int textRes, boolean initiallyChecked, CompoundButton.OnCheckedChangeListener listener) {
            return checkBoxPrompt(context.getText(textRes), initiallyChecked, listener);
        }

        public Builder checkBoxPrompt(CharSequence text, boolean initiallyChecked, CompoundButton.OnCheckedChangeListener listener) {
            this.promptText = text;
            this.promptChecked = initiallyChecked;
            this.promptListener = listener;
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

        public Builder cancelListener(DialogInterface.OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder keyListener(DialogInterface.OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
