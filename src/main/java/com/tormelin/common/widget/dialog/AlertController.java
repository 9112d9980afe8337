/*
 * Turns dialog settings into views built in code and keeps the two in step. A builder fills
 * AlertParams, whose apply copies them into the controller's fields; at that point the setters and
 * setButton only store values, because updateLayout returns until views exist. installContent then
 * builds the view tree once and calls updateLayout, which shows or hides each section from the
 * stored state; later setters refresh the views at once. Button clicks run through ButtonInfo, and
 * an optional AlertRequest can keep a dismissing button from closing the dialog.
 */
package com.tormelin.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * Builds and runs the content of a {@link CdAlertDialog}: an optional title row (icon and title,
 * or a custom title view), a scrolling message, an item list, a custom view and up to three
 * buttons. The views are made in code when the dialog is created; setters called before that are
 * kept and applied then, setters called later update the views at once.
 */
public class AlertController {

    /**
     * Text and panel colours for the normal and the inverse look; updateLayout picks one pair from
     * forceInverseBackground.
     */
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int TEXT_COLOR_INVERSE = Color.parseColor("#e6e6e6");
    private static final int BACKGROUND = Color.WHITE;
    private static final int BACKGROUND_INVERSE = Color.parseColor("#2b2b2b");

    private final Context context;
    private final DialogInterface dialogInterface;
    private final Window window;

    private CharSequence title;
    private CharSequence message;
    private View customTitleView;
    /**
     * -1 means no resource icon; setupTitle only uses an id above 0, so 0 also counts as none.
     */
    private int iconId = -1;
    private Drawable icon;
    private View view;
    private boolean viewSpacingSpecified;
    private int viewSpacingLeft;
    private int viewSpacingTop;
    private int viewSpacingRight;
    private int viewSpacingBottom;
    private boolean forceInverseBackground;
    /**
     * When false the whole top row is hidden, even with a title or custom title view set.
     */
    private boolean hasTitle = true;
    private boolean touchDismissible;
    private boolean hapticFeedbackEnabled = true;
    /**
     * When set, its onButtonClick answer decides whether a dismissing button really closes the
     * dialog.
     */
    private AlertRequest request;

    private ListAdapter adapter;
    /**
     * -1 means nothing checked; setupList only checks and scrolls to an item when this is above
     * -1.
     */
    private int checkedItem = -1;
    /**
     * May be built by AlertParams.createListView before the content exists; createContent then
     * reuses it rather than making a new one.
     */
    private ListView listView;

    /**
     * Each ButtonInfo is also the click listener of its own button, so a click finds its text,
     * listener and dismiss flag here.
     */
    private final ButtonInfo positive = new ButtonInfo(DialogInterface.BUTTON_POSITIVE);
    private final ButtonInfo negative = new ButtonInfo(DialogInterface.BUTTON_NEGATIVE);
    private final ButtonInfo neutral = new ButtonInfo(DialogInterface.BUTTON_NEUTRAL);

    /**
     * All panel views stay null until createContent; updateLayout uses parentPanel being null as
     * the sign that the views are not built yet.
     */
    private LinearLayout parentPanel;
    private LinearLayout topPanel;
    private ImageView iconView;
    private TextView titleView;
    private ScrollView scrollView;
    private TextView messageView;
    private FrameLayout customPanel;
    private LinearLayout buttonPanel;

    /** Text, listener or message and dismiss flag of one button, and its view once made. */
    private final class ButtonInfo implements View.OnClickListener {
        /**
         * The DialogInterface button constant passed to the listener and to the request.
         */
        final int which;
        CharSequence text;
        DialogInterface.OnClickListener listener;
        Message message;
        boolean dismiss = true;
        /**
         * Null until createContent makes the button.
         */
        Button button;

        ButtonInfo(int which) {
            this.which = which;
        }

        @Override
        public void onClick(View v) {
            // A listener wins over a message; the message is only sent when no listener is set.
            if (listener != null) {
                listener.onClick(dialogInterface, which);
            } else if (message != null) {
                // A copy is sent, so the kept message can be sent again on the next click.
                Message.obtain(message).sendToTarget();
            }
            // Closing needs the dismiss flag and, when a request is set, its consent; e.g. dismiss
            // true but onButtonClick false runs the listener and leaves the dialog open.
            if (dismiss && (request == null || request.onButtonClick(dialogInterface, which))) {
                dialogInterface.dismiss();
            }
        }
    }

    public AlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;
    }

    /** Makes the views and puts them in the window; called once from the dialog's onCreate. */
    public void installContent() {
        // The feature request has to come before setContentView, which the window does not allow
        // afterwards.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window lets the root cover it while only the panel's own colour shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(createContent());
        // Applies everything stored before the views existed.
        updateLayout();
    }

    /** Shows or hides each part of the dialog for what has been set; does nothing before installContent. */
    public void updateLayout() {
        if (parentPanel == null) {
            return;
        }
        // One colour is chosen here and given to both title and message.
        int textColor = forceInverseBackground ? TEXT_COLOR_INVERSE : TEXT_COLOR;
        parentPanel.setBackgroundColor(forceInverseBackground ? BACKGROUND_INVERSE : BACKGROUND);

        setupTitle(textColor);

        messageView.setTextColor(textColor);
        messageView.setText(message);
        // A null or empty message hides the whole scrolling area.
        scrollView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);

        setupList();
        setupCustomView();
        setupButtons();
    }

    private View createContent() {
        FrameLayout root = new FrameLayout(context);
        // Returning touchDismissible from the down event claims the gesture so the up event
        // arrives and dismisses; when false, no touch is taken.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The root only receives touches that fall outside the panel.
                if (touchDismissible && event.getAction() == MotionEvent.ACTION_UP) {
                    dialogInterface.dismiss();
                    return true;
                }
                return touchDismissible;
            }
        });

        parentPanel = new LinearLayout(context);
        parentPanel.setOrientation(LinearLayout.VERTICAL);
        // Being clickable, the panel consumes touches on itself, so only touches outside it reach
        // the root's dismiss listener.
        parentPanel.setClickable(true);
        // Full width, height of the content, centred in the window.
        root.addView(parentPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // dp converts to pixels; at density 2.0 this is 32 px.
        int padding = dp(16);

        topPanel = new LinearLayout(context);
        topPanel.setOrientation(LinearLayout.HORIZONTAL);
        topPanel.setGravity(Gravity.CENTER_VERTICAL);
        topPanel.setPadding(padding, padding, padding, 0);
        iconView = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(32), dp(32));
        iconParams.rightMargin = dp(8);
        topPanel.addView(iconView, iconParams);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the title whatever the icon leaves, and the single line
        // ends in an ellipsis when too long.
        topPanel.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        parentPanel.addView(topPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        scrollView = new ScrollView(context);
        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setPadding(padding, padding, padding, padding);
        // The message sits in a scroll view so a long text scrolls; onKeyDown and onKeyUp feed
        // keys to this scroll view.
        scrollView.addView(messageView);
        parentPanel.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Without a list from createListView an empty one is made; setupList hides it while no
        // adapter is set.
        if (listView == null) {
            listView = new ListView(context);
        }
        parentPanel.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        customPanel = new FrameLayout(context);
        parentPanel.addView(customPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        buttonPanel = new LinearLayout(context);
        buttonPanel.setOrientation(LinearLayout.HORIZONTAL);
        buttonPanel.setPadding(dp(8), dp(4), dp(8), dp(4));
        // Left to right the order is positive, neutral, negative; equal weights make the visible
        // buttons share the row, since hidden ones are GONE.
        for (ButtonInfo info : new ButtonInfo[]{positive, neutral, negative}) {
            info.button = new Button(context);
            info.button.setOnClickListener(info);
            buttonPanel.addView(info.button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        parentPanel.addView(buttonPanel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private void setupTitle(int textColor) {
        // A custom title view replaces the icon and title row.
        if (customTitleView != null) {
            // The view is only moved when not already in the top row, so repeated updateLayout
            // calls leave it in place; a view can have just one parent, hence the removal from any
            // other.
            if (customTitleView.getParent() != topPanel) {
                topPanel.removeAllViews();
                if (customTitleView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customTitleView.getParent()).removeView(customTitleView);
                }
                topPanel.addView(customTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // With a custom title only hasTitle decides; no title text is needed.
            topPanel.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
            return;
        }
        titleView.setTextColor(textColor);
        titleView.setText(title);
        // A drawable takes priority over a resource id; setIcon(int) clears the drawable so the id
        // can show.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else if (iconId > 0) {
            iconView.setImageResource(iconId);
        }
        iconView.setVisibility(icon != null || iconId > 0 ? View.VISIBLE : View.GONE);
        // The row needs a non-empty title; e.g. an icon with a null title leaves the whole row
        // hidden.
        topPanel.setVisibility(hasTitle && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
    }

    private void setupList() {
        if (adapter == null) {
            listView.setVisibility(View.GONE);
            return;
        }
        // The adapter is only set when it changed, so later updates do not reset the list.
        if (listView.getAdapter() != adapter) {
            listView.setAdapter(adapter);
        }
        // E.g. checkedItem 2 checks row 2 and scrolls to it; ListView ignores the check unless a
        // choice mode is set.
        if (checkedItem > -1) {
            listView.setItemChecked(checkedItem, true);
            listView.setSelection(checkedItem);
        }
        listView.setVisibility(View.VISIBLE);
    }

    private void setupCustomView() {
        if (view == null) {
            customPanel.setVisibility(View.GONE);
            return;
        }
        // Same move as the custom title: reattached only when not already inside the custom panel.
        if (view.getParent() != customPanel) {
            customPanel.removeAllViews();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            customPanel.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Padding is only set when spacing was given; otherwise the panel's padding stays as it
        // is.
        if (viewSpacingSpecified) {
            customPanel.setPadding(viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
        }
        customPanel.setVisibility(View.VISIBLE);
    }

    private void setupButtons() {
        boolean any = false;
        for (ButtonInfo info : new ButtonInfo[]{positive, neutral, negative}) {
            // A button is shown only when its text is non-empty; e.g. only positive text gives one
            // button across the row.
            boolean shown = !TextUtils.isEmpty(info.text);
            info.button.setText(info.text);
            info.button.setHapticFeedbackEnabled(hapticFeedbackEnabled);
            info.button.setVisibility(shown ? View.VISIBLE : View.GONE);
            any |= shown;
        }
        // With no button shown the panel goes too, so no empty bar stays at the bottom.
        buttonPanel.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /**
     * The int cast rounds down; e.g. 8 dp at density 1.5 is 12 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private ButtonInfo buttonInfo(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positive;
            case DialogInterface.BUTTON_NEGATIVE:
                return negative;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutral;
            default:
                // Any other constant throws here; getButton returns null instead for an unknown
                // button.
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Sets a button's text and what a click does: the listener is called, or else the message
     * sent; then the dialog closes when dismiss is true.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener,
                          Message msg, boolean dismiss) {
        ButtonInfo info = buttonInfo(whichButton);
        info.text = text;
        info.listener = listener;
        info.message = msg;
        info.dismiss = dismiss;
        // Before installContent this only stores the values; afterwards the button updates at
        // once.
        updateLayout();
    }

    /** The button view, null before the dialog is created. */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positive.button;
            case DialogInterface.BUTTON_NEGATIVE:
                return negative.button;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutral.button;
            default:
                return null;
        }
    }

    public ListView getListView() {
        return listView;
    }

    /** The view showing the message, null before the dialog is created. */
    public TextView getTextView() {
        return messageView;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        updateLayout();
    }

    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
        updateLayout();
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        updateLayout();
    }

    public void setIcon(int resId) {
        this.iconId = resId;
        this.icon = null;
        updateLayout();
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        updateLayout();
    }

    public void setInverseBackgroundForced(boolean forceInverseBackground) {
        this.forceInverseBackground = forceInverseBackground;
        updateLayout();
    }

    public void setView(View view) {
        this.view = view;
        // Clears earlier spacing so setupCustomView leaves the padding alone.
        this.viewSpacingSpecified = false;
        updateLayout();
    }

    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
                        int viewSpacingBottom) {
        this.view = view;
        this.viewSpacingSpecified = true;
        this.viewSpacingLeft = viewSpacingLeft;
        this.viewSpacingTop = viewSpacingTop;
        this.viewSpacingRight = viewSpacingRight;
        this.viewSpacingBottom = viewSpacingBottom;
        updateLayout();
    }

    /** Keys go to the message's scroll view first, so the arrow keys scroll a long message. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no visible scroll view this returns false so the dialog handles the key normally;
        // executeKeyEvent scrolls on arrow and page keys.
        return scrollView != null && scrollView.getVisibility() == View.VISIBLE && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.getVisibility() == View.VISIBLE && scrollView.executeKeyEvent(event);
    }

    /**
     * Everything an {@link CdAlertDialog.AlertDialogBuilder} collects; {@link #apply} copies it
     * into the controller of a new dialog.
     */
    public static class AlertParams {
        public final Context context;
        public int theme;
        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        /**
         * -1 matches the controller's own default of no resource icon.
         */
        public int iconId = -1;
        public Drawable icon;
        public CharSequence positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeButtonText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralButtonText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside;
        public boolean touchDismissible;
        public boolean hasTitle = true;
        public boolean inverseBackground;
        public boolean forceInverseBackground;
        public boolean hapticFeedbackEnabled = true;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener onClickListener;
        /**
         * Start state of a multi-choice item list; clicks write each item's new state back into
         * it.
         */
        public boolean[] checkedItems;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        /**
         * Passed on unchanged; the controller checks it only when it is above -1.
         */
        public int checkedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
        public Cursor cursor;
        public String labelColumn;
        public String isCheckedColumn;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        public View view;
        public boolean viewSpacingSpecified;
        public int viewSpacingLeft;
        public int viewSpacingTop;
        public int viewSpacingRight;
        public int viewSpacingBottom;
        public AlertRequest request;

        public AlertParams(Context context) {
            this.context = context;
        }

        /**
         * Sets fields directly and uses setButton and setView, which only store values while the
         * views are not built.
         */
        public void apply(AlertController dialog) {
            // A custom title view excludes the title text and icon; they are not copied when it is
            // set.
            if (customTitleView != null) {
                dialog.customTitleView = customTitleView;
            } else {
                dialog.title = title;
                dialog.icon = icon;
                dialog.iconId = iconId;
            }
            dialog.hasTitle = hasTitle;
            dialog.message = message;
            // A button exists only for non-null text; with a null listener its click simply
            // dismisses.
            if (positiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveButtonText, positiveButtonListener, null, true);
            }
            if (negativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButtonText, negativeButtonListener, null, true);
            }
            if (neutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralButtonText, neutralButtonListener, null, true);
            }
            // Either setting asks for the dark background.
            dialog.forceInverseBackground = forceInverseBackground || inverseBackground;
            dialog.hapticFeedbackEnabled = hapticFeedbackEnabled;
            dialog.touchDismissible = touchDismissible;
            dialog.request = request;
            // Any of items, cursor or adapter gives a list; e.g. only a cursor still builds one.
            if (items != null || cursor != null || adapter != null) {
                createListView(dialog);
            }
            if (view != null) {
                if (viewSpacingSpecified) {
                    dialog.setView(view, viewSpacingLeft, viewSpacingTop, viewSpacingRight, viewSpacingBottom);
                } else {
                    dialog.setView(view);
                }
            }
        }

        /**
         * Picks the adapter from the mode: multi-choice uses the items or the cursor, otherwise
         * the cursor, the given adapter or the items in that order, with the single-choice layout
         * when isSingleChoice is set.
         */
        private void createListView(final AlertController dialog) {
            final ListView listView = new ListView(context);
            ListAdapter listAdapter;
            if (isMultiChoice) {
                if (cursor == null) {
                    listAdapter = new ArrayAdapter<CharSequence>(context,
                            android.R.layout.simple_list_item_multiple_choice, android.R.id.text1, items) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            // Checks are applied as rows are drawn; e.g. checkedItems {false,
                            // true} checks row 1 once it is shown.
                            if (checkedItems != null && checkedItems[position]) {
                                listView.setItemChecked(position, true);
                            }
                            return v;
                        }
                    };
                } else {
                    // Looked up once; a missing column throws IllegalArgumentException here.
                    final int checkedIndex = cursor.getColumnIndexOrThrow(isCheckedColumn);
                    listAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_multiple_choice,
                            cursor, new String[]{labelColumn}, new int[]{android.R.id.text1}, 0) {
                        @Override
                        public void bindView(View v, Context ctx, Cursor c) {
                            super.bindView(v, ctx, c);
                            ((CheckedTextView) v.findViewById(android.R.id.text1)).setChecked(c.getInt(checkedIndex) == 1);
                            listView.setItemChecked(c.getPosition(), c.getInt(checkedIndex) == 1);
                        }
                    };
                }
            } else {
                int layout = isSingleChoice ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_1;
                if (cursor != null) {
                    listAdapter = new SimpleCursorAdapter(context, layout, cursor,
                            new String[]{labelColumn}, new int[]{android.R.id.text1}, 0);
                } else if (adapter != null) {
                    listAdapter = adapter;
                } else {
                    listAdapter = new ArrayAdapter<CharSequence>(context, layout, android.R.id.text1, items);
                }
            }

            // An item listener wins, so a checkbox listener is only installed when no item
            // listener is set.
            if (onClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        onClickListener.onClick(dialog.dialogInterface, position);
                        // A plain list closes on a choice; a single-choice list stays open.
                        if (!isSingleChoice) {
                            dialog.dialogInterface.dismiss();
                        }
                    }
                });
            } else if (onCheckboxClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        if (checkedItems != null) {
                            // In multiple mode ListView has already toggled the row before this
                            // runs, so isItemChecked gives the new state.
                            checkedItems[position] = listView.isItemChecked(position);
                        }
                        onCheckboxClickListener.onClick(dialog.dialogInterface, position, listView.isItemChecked(position));
                    }
                });
            }
            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }
            // Single choice wins when both flags are set; with neither, the list has no choice
            // mode.
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            // createContent later adds this list view, and setupList attaches the adapter and
            // checks checkedItem.
            dialog.adapter = listAdapter;
            dialog.checkedItem = checkedItem;
            dialog.listView = listView;
        }
    }
}
