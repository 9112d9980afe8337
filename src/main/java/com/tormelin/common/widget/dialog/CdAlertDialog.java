package com.tormelin.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelin.R;

import app.adtracking.ErrorReporter;
import app.adtracking.LogConfig;

/**
 * Dialog whose content is laid out by an AlertController; the controller is created in every
 * constructor, after the window exists, because the dialog's other methods use it without a null
 * check.
 */
public class CdAlertDialog extends Dialog implements DialogInterface {

	public AlertController mAlert;

	public CdAlertDialog(Context context) {
		this(context,R.style.nd_alert_dialog);
	}

	public CdAlertDialog(Context context, int theme) {
		super(context, theme);
		// getWindow() is only valid after super(context, theme) has run, so the controller must be
		// built here and not in a field initializer.
		mAlert = new AlertController(context, this, getWindow());
	}
	
	public CdAlertDialog(Context context, boolean canceled,
			DialogInterface.OnCancelListener oCancelListener) {
		// This constructor always uses the default dialog style, ignoring any theme the caller
		// might want.
		super(context, R.style.nd_alert_dialog);
		setCancelable(canceled);
		setOnCancelListener(oCancelListener);
		// The cancelable flag and cancel listener are set on the dialog before the controller
		// exists; they belong to Dialog itself and do not need mAlert.
		mAlert = new AlertController(context, this, getWindow());
	}

	public Button getButton(int whichButton) {
		return mAlert.getButton(whichButton);
	}

	/**
	 * Static accessor for code that holds only the dialog and needs the controller, for example to
	 * apply builder parameters.
	 */
	public static AlertController getAlertController(CdAlertDialog dialog) {
		return dialog.mAlert;
	}

	public ListView getListView() {
		return mAlert.getListView();
	}
	
	public TextView getTextView(){
		return mAlert.getTextView();
	}

	/**
	 * Re-runs the controller's layout pass; the null check lets this be called from paths that may
	 * run before construction has finished.
	 */
	public void installContent() {
		if(mAlert != null){
			mAlert.updateLayout();
		}
	}

	/**
	 * @deprecated Please use {@link #setButton(int, CharSequence, Message)}.
	 */
	@Deprecated
	public void setButton(CharSequence text, Message msg) {
		setButton(BUTTON_POSITIVE, text, msg);
	}

	/**
	 * @deprecated Please use
	 *             {@link #setButton(int, CharSequence,
	 *             DialogInterface.OnClickListener)}.
	 */
	@Deprecated
	public void setButton(CharSequence text,
			final DialogInterface.OnClickListener listener) {
		setButton(BUTTON_POSITIVE, text, listener);
	}

	/**
	 * @deprecated Please use
	 *             {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)}
	 *             .
	 */
	@Deprecated
	public void setButton2(CharSequence text,
			final DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEGATIVE, text, listener);
	}

	/**
	 * @deprecated Please use {@link #setButton(int, CharSequence, Message)}.
	 */
	@Deprecated
	public void setButton2(CharSequence text, Message msg) {
		setButton(BUTTON_NEGATIVE, text, msg);
	}

	/**
	 * @deprecated Please use
	 *             {@link #setButton(int, CharSequence, DialogInterface.OnClickListener)}
	 *             .
	 */
	@Deprecated
	public void setButton3(CharSequence text,
			final DialogInterface.OnClickListener listener) {
		setButton(BUTTON_NEUTRAL, text, listener);
	}

	/**
	 * @deprecated Please use {@link #setButton(int, CharSequence, Message)}.
	 */
	@Deprecated
	public void setButton3(CharSequence text, Message msg) {
		setButton(BUTTON_NEUTRAL, text, msg);
	}

	public void setButton(int whichButton, CharSequence text,
			final DialogInterface.OnClickListener listener) {
		// The trailing true is passed on as the dis flag; the overload below lets callers choose
		// it, and Message-based buttons pass null for the listener.
		mAlert.setButton(whichButton, text, listener, null,true);
	}

	public void setButton(int whichButton, CharSequence text,
			final DialogInterface.OnClickListener listener,boolean dis) {
		mAlert.setButton(whichButton, text, listener, null,dis);
	}
	
	public void setButton(int whichButton, CharSequence text, Message msg) {
		mAlert.setButton(whichButton, text, null, msg,true);
	}
	
	public void setButton(int whichButton, CharSequence text, Message msg,boolean dis) {
		mAlert.setButton(whichButton, text, null, msg,dis);
	}

	@Override
    public void onStart() {
		super.onStart();
	}

	public void setCustomTitle(View customTitleView) {
		mAlert.setCustomTitle(customTitleView);
	}

	public void setIcon(int resId) {
		mAlert.setIcon(resId);
	}

	public void setIcon(Drawable icon) {
		mAlert.setIcon(icon);
	}

	public void setInverseBackgroundForced(boolean forceInverseBackground) {
		mAlert.setInverseBackgroundForced(forceInverseBackground);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Sets both the window title (used for accessibility) and the title shown by the
		// controller's layout; dropping either one leaves them out of sync.
		super.setTitle(title);
		mAlert.setTitle(title);
	}

	public void setMessage(CharSequence message) {
		mAlert.setMessage(message);
	}

	/**
	 * Set the view to display in that dialog.
	 */
	public void setView(View view) {
		mAlert.setView(view);
	}

	/**
	 * Set the view to display in that dialog, specifying the spacing to appear
	 * around that view.
	 * 
	 * @param view
	 *            The view to show in the content area of the dialog
	 * @param viewSpacingLeft
	 *            Extra space to appear to the left of {@code view}
	 * @param viewSpacingTop
	 *            Extra space to appear above {@code view}
	 * @param viewSpacingRight
	 *            Extra space to appear to the right of {@code view}
	 * @param viewSpacingBottom
	 *            Extra space to appear below {@code view}
	 */
	public void setView(View view, int viewSpacingLeft, int viewSpacingTop,
			int viewSpacingRight, int viewSpacingBottom) {
		mAlert.setView(view, viewSpacingLeft, viewSpacingTop,
				viewSpacingRight, viewSpacingBottom);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Collects all settings in P and builds the dialog only in create(), so a builder can be
	 * reused to make several dialogs with the same parameters.
	 */
	public static class AlertDialogBuilder {
		public final AlertController.AlertParams P;

		public AlertDialogBuilder(Context context) {
			this(context,R.style.nd_alert_dialog);
		}

		public AlertDialogBuilder(Context context, int style) {
			this(context, style, false);
		}

		public AlertDialogBuilder(Context context, int style, boolean cancelOnTouchOutside) {
			// The context is wrapped in the chosen style so that resources and inflation in
			// AlertParams already use the dialog theme.
			P = new AlertController.AlertParams(new ContextThemeWrapper(context,
					style));
			P.theme = style;
			// The third constructor argument sets the initial outside-touch cancel flag; it is
			// false unless given.
			P.canceledOnTouchOutside = cancelOnTouchOutside;
		}

		public AlertDialogBuilder setPositiveButton(
				int textId, final DialogInterface.OnClickListener listener) {
			// Text is resolved right away through the themed context, so later theme or locale
			// changes do not affect a builder that has already been filled in.
			P.positiveButtonText = P.context.getText(textId);
			P.positiveButtonListener = listener;
			return this;
		}

		public AlertDialogBuilder setPositiveButton(CharSequence text,
				final DialogInterface.OnClickListener listener) {
			P.positiveButtonText = text;
			P.positiveButtonListener = listener;
			return this;
		}

		public AlertDialogBuilder setInverseBackground(boolean useInverseBackground) {
			P.inverseBackground = useInverseBackground;
			return this;
		}

		public AlertDialogBuilder setHapticFeedbackEnabled(boolean hapticFeedbackEnabled) {
			P.hapticFeedbackEnabled = hapticFeedbackEnabled;
			return this;
		}

		public AlertDialogBuilder setSingleChoiceItems(int itemsId,
				int checkedItem, final DialogInterface.OnClickListener listener) {
			// Resource arrays are read into P.items right away; a missing resource id throws here,
			// not when the dialog is created.
			P.items = P.context.getResources().getTextArray(itemsId);
			P.onClickListener = listener;
			P.checkedItem = checkedItem;
			P.isSingleChoice = true;
			return this;
		}

		public AlertDialogBuilder setSingleChoiceItems(Cursor cursor,
				int checkedItem, String labelColumn,
				final DialogInterface.OnClickListener listener) {
			// Each single-choice overload fills only one item source (items, cursor or adapter)
			// and never clears the others, so calling two of them leaves both set in P.
			P.cursor = cursor;
			P.onClickListener = listener;
			P.checkedItem = checkedItem;
			P.labelColumn = labelColumn;
			P.isSingleChoice = true;
			return this;
		}

		public AlertDialogBuilder setSingleChoiceItems(ListAdapter adapter,
				int checkedItem, final DialogInterface.OnClickListener listener) {
			P.adapter = adapter;
			P.onClickListener = listener;
			P.checkedItem = checkedItem;
			P.isSingleChoice = true;
			return this;
		}

		public AlertDialogBuilder setSingleChoiceItems(CharSequence[] items,
				int checkedItem, final DialogInterface.OnClickListener listener) {
			P.items = items;
			P.onClickListener = listener;
			P.checkedItem = checkedItem;
			P.isSingleChoice = true;
			return this;
		}

		public AlertDialogBuilder setMessage(int messageId) {
			P.message = P.context.getText(messageId);
			return this;
		}

		public AlertDialogBuilder setMessage(CharSequence message) {
			P.message = message;
			return this;
		}

		/**
		 * Set the view to display in that dialog.
		 */
		public AlertDialogBuilder setView(View view) {
			P.view = view;
			// Resets the spacing flag, so an earlier call to the spacing overload stops applying
			// to this view.
			P.viewSpacingSpecified = false;
			return this;
		}

		/**
		 * Set the view to display in that dialog, specifying the spacing to appear
		 * around that view.
		 * 
		 * @param view
		 *            The view to show in the content area of the dialog
		 * @param viewSpacingLeft
		 *            Extra space to appear to the left of {@code view}
		 * @param viewSpacingTop
		 *            Extra space to appear above {@code view}
		 * @param viewSpacingRight
		 *            Extra space to appear to the right of {@code view}
		 * @param viewSpacingBottom
		 *            Extra space to appear below {@code view}
		 */
		public AlertDialogBuilder setView(View view, int viewSpacingLeft,
				int viewSpacingTop, int viewSpacingRight, int viewSpacingBottom) {
			P.view = view;
			P.viewSpacingSpecified = true;
			P.viewSpacingLeft = viewSpacingLeft;
			P.viewSpacingTop = viewSpacingTop;
			P.viewSpacingRight = viewSpacingRight;
			P.viewSpacingBottom = viewSpacingBottom;
			return this;
		}

		/**
		 * Creates the dialog and shows it only when the context is an activity
		 * that is neither finishing nor destroyed.
		 */
		public CdAlertDialog createAndShow() {
			CdAlertDialog dialog = create();
			
			try {
				// Shows the dialog only for a live Activity; with any other context, or a
				// finishing or destroyed Activity, the dialog is returned unshown. Exceptions from
				// show() are caught and printed and the dialog is still returned. isDestroyed()
				// requires API level 17.
				Context ctx = P.context instanceof ContextThemeWrapper ? ((ContextThemeWrapper) P.context).getBaseContext() : P.context;
				if (ctx instanceof Activity && !((Activity)ctx).isFinishing() && !((Activity)ctx).isDestroyed())dialog.show();
			} catch (Exception e){
				e.printStackTrace();
			}
			return dialog;
		}

		/**
		 * Creates a new dialog with the builder's theme and copies P into its controller; cancel
		 * behaviour is applied after P.apply so these settings are always taken from P.
		 */
		public CdAlertDialog create() {
			// Context has already been wrapped with the appropriate theme.
			final CdAlertDialog dialog = new CdAlertDialog(P.context, P.theme);
			P.apply(dialog.mAlert);
			dialog.setCancelable(P.cancelable);
			dialog.setOnCancelListener(P.onCancelListener);
			// The key listener is set only when one was given, so a dialog with no listener keeps
			// the default key handling.
			if (P.onKeyListener != null) {
				dialog.setOnKeyListener(P.onKeyListener);
			}
			// Applied last because Dialog ties outside-touch cancel to cancelability.
			dialog.setCanceledOnTouchOutside(P.canceledOnTouchOutside);
			return dialog;
		}

		/**
		 * Sets the adapter that supplies the list of items and the listener
		 * for item clicks.
		 * 
		 * @param adapter
		 *            The {@link ListAdapter} to supply the list of items
		 * @param listener
		 *            The listener that will be called when an item is clicked.
		 */
		public AlertDialogBuilder setAdapter(ListAdapter adapter,
				final DialogInterface.OnClickListener listener) {
			P.adapter = adapter;
			P.onClickListener = listener;
			return this;
		}

		public AlertDialogBuilder setRequest(AlertRequest request) {
			P.request = request;
			return this;
		}

		/**
		 * Sets whether the dialog is cancelable or not.
		 */
		public AlertDialogBuilder setCancelable2(boolean cancelable) {
			P.cancelable = cancelable;
			return this;
		}
		
		/**
		 * Despite the parameter name, true makes an outside touch cancel the dialog.
		 */
		public AlertDialogBuilder setCanceledOnTouchOutside(boolean preventOutside) {
			P.canceledOnTouchOutside = preventOutside;
			return this;
		}

		/**
		 * Sets a listener to be invoked when the dialog is canceled.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public AlertDialogBuilder setOnCancelListener2(DialogInterface.OnCancelListener onCancelListener) {
			P.onCancelListener = onCancelListener;
			return this;
		}

		/**
		 * Set a {@link Cursor} supplying the items to be displayed in the
		 * dialog, the column holding their labels, and the listener notified
		 * when an item is clicked.
		 */
		public AlertDialogBuilder setCursor(final Cursor cursor,
				final DialogInterface.OnClickListener listener,
				String labelColumn) {
			P.cursor = cursor;
			P.labelColumn = labelColumn;
			P.onClickListener = listener;
			return this;
		}

		/**
		 * Set the title using the custom view {@code customTitleView}.
		 * 
		 * @param customTitleView
		 *            The custom view to use as the title.
		 */
		public AlertDialogBuilder setCustomTitle(View customTitleView) {
			P.customTitleView = customTitleView;
			return this;
		}

		/**
		 * Set the resource id of the {@link Drawable} to be used in the title.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public AlertDialogBuilder setIcon(int iconId) {
			P.iconId = iconId;
			return this;
		}

		/**
		 * Set the {@link Drawable} to be used in the title.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public AlertDialogBuilder setIcon(Drawable icon) {
			P.icon = icon;
			return this;
		}

		public AlertDialogBuilder setInverseBackgroundForced(boolean useInverseBackground) {
			P.forceInverseBackground = useInverseBackground;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as the content, you
		 * will be notified of the selected item via the supplied listener. This
		 * should be an array type, e.g. R.array.foo
		 * 
		 * @param itemsId
		 *            the resource id of an array i.e. R.array.foo
		 * @param listener
		 *            notified when an item on the list is clicked
		 */
		public AlertDialogBuilder setItems(int itemsId,
				final DialogInterface.OnClickListener listener) {
			P.items = P.context.getResources().getTextArray(itemsId);
			P.onClickListener = listener;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as the content, you
		 * will be notified of the selected item via the supplied listener.
		 * 
		 * @param items
		 *            the text of the items to be displayed in the list.
		 * @param listener
		 *            notified when an item on the list is clicked
		 */
		public AlertDialogBuilder setItems(CharSequence[] items,
				final DialogInterface.OnClickListener listener) {
			P.items = items;
			P.onClickListener = listener;
			return this;
		}

		/**
		 * Set the title displayed in the {@link Dialog}.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public AlertDialogBuilder setTitle3(int titleId) {
			P.title = P.context.getText(titleId);
			return this;
		}

		/**
		 * Set the title displayed in the {@link Dialog}.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public AlertDialogBuilder setTitle2(CharSequence title) {
			P.title = title;
			return this;
		}

		/**
		 * Set a list of items, which are supplied by the given {@link Cursor},
		 * to be displayed in the dialog as multi-choice content.
		 * 
		 * @param cursor
		 *            the {@link Cursor} to supply the list of items
		 * @param listener
		 *            notified when an item on the list is clicked
		 * @param isCheckedColumn
		 *            specifies the column name on the cursor to use to
		 *            determine whether a checkbox is checked or not.
		 * @param labelColumn
		 *            The column name on the cursor containing the string to
		 *            display in the label.
		 */
		public AlertDialogBuilder setMultiChoiceItems(Cursor cursor,
				String isCheckedColumn, String labelColumn,
				final DialogInterface.OnMultiChoiceClickListener listener) {
			P.cursor = cursor;
			P.onCheckboxClickListener = listener;
			P.isCheckedColumn = isCheckedColumn;
			P.labelColumn = labelColumn;
			P.isMultiChoice = true;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as multi-choice
		 * content.
		 * 
		 * @param itemsId
		 *            the resource id of an array i.e. R.array.foo
		 * @param checkedItems
		 *            specifies which items are checked.
		 * @param listener
		 *            notified when an item on the list is clicked
		 */
		public AlertDialogBuilder setMultiChoiceItems(int itemsId,
				boolean[] checkedItems,
				final DialogInterface.OnMultiChoiceClickListener listener) {
			P.items = P.context.getResources().getTextArray(itemsId);
			P.onCheckboxClickListener = listener;
			P.checkedItems = checkedItems;
			P.isMultiChoice = true;
			return this;
		}

		/**
		 * Set a list of items to be displayed in the dialog as multi-choice
		 * content.
		 * 
		 * @param items
		 *            the text of the items to be displayed in the list.
		 * @param checkedItems
		 *            specifies which items are checked.
		 * @param listener
		 *            notified when an item on the list is clicked
		 */
		public AlertDialogBuilder setMultiChoiceItems(CharSequence[] items,
				boolean[] checkedItems,
				final DialogInterface.OnMultiChoiceClickListener listener) {
			P.items = items;
			P.onCheckboxClickListener = listener;
			P.checkedItems = checkedItems;
			P.isMultiChoice = true;
			return this;
		}

		/**
		 * Set the {@link android.widget.AdapterView.OnItemSelectedListener}
		 * Used to be notified when one of the AdaptView widget is selected
		 */
		public AlertDialogBuilder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
			P.onItemSelectedListener = listener;
			return this;
		}

		/**
		 * Set a listener to be invoked when the negative button of the dialog
		 * is pressed.
		 * 
		 * @param textId
		 *            The resource id of the text to display in the negative
		 *            button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to use.
		 */
		public AlertDialogBuilder setNegativeButton(int textId,
				final DialogInterface.OnClickListener listener) {
			P.negativeButtonText = P.context.getText(textId);
			P.negativeButtonListener = listener;
			return this;
		}

		/**
		 * Set a listener to be invoked when the negative button of the dialog
		 * is pressed.
		 * 
		 * @param text
		 *            The text to display in the negative button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to use.
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public AlertDialogBuilder setNegativeButton(CharSequence text,
				final DialogInterface.OnClickListener listener) {
			P.negativeButtonText = text;
			P.negativeButtonListener = listener;
			return this;
		}

		/**
		 * Sets whether the dialog is dismissible.
		 * 
		 * @return This Builder object to allow for chaining of calls to set
		 *         methods
		 */
		public AlertDialogBuilder setTouchDismissible(boolean touchDismiss) {
			P.touchDismissible = touchDismiss;
			return this;
		}

		/**
		 * Set a listener to be invoked when the neutral button of the dialog is
		 * pressed.
		 * 
		 * @param textId
		 *            The resource id of the text to display in the neutral
		 *            button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to use.
		 */
		public AlertDialogBuilder setNeutralButton(int textId,
				final DialogInterface.OnClickListener listener) {
			P.neutralButtonText = P.context.getText(textId);
			P.neutralButtonListener = listener;
			return this;
		}

		/**
		 * Set a listener to be invoked when the neutral button of the dialog is
		 * pressed.
		 * 
		 * @param text
		 *            The text to display in the neutral button
		 * @param listener
		 *            The {@link DialogInterface.OnClickListener} to use.
		 */
		public AlertDialogBuilder setNeutralButton(CharSequence text,
				final DialogInterface.OnClickListener listener) {
			P.neutralButtonText = text;
			P.neutralButtonListener = listener;
			return this;
		}

		/**
		 * Sets whether the dialog has a title or not.
		 * 
		 * @param hastitle
		 *            Whether the dialog has title.
		 */
		public AlertDialogBuilder setHasTitle(boolean hastitle) {
			P.hasTitle = hastitle;
			return this;
		}

		/**
		 * Sets a listener to be invoked when there is a key press.
		 */
		public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
			P.onKeyListener = listener;
			return this;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			mAlert.installContent();
		} catch (InflateException e) {
			e.printStackTrace();
			ErrorReporter.reportError("AlertDialog", Log.getStackTraceString(e), LogConfig.getDefault(), null, null);
			dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The controller gets the first chance at key events; the base Dialog sees only the keys
		// it does not consume.
		if (mAlert.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (mAlert.onKeyUp(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onAttachedToWindow() {
		// The layout is refreshed once the window is attached, because window-dependent sizes are
		// not available before that point.
		super.onAttachedToWindow();
		if(null != mAlert){
			mAlert.updateLayout();
		}
	}
}
