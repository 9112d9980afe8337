/*
 * Runs one private-message conversation screen. It shows the message list, a composer for text,
 * emoji and pictures, and quick-reply tips, and hands network work to an SmsDetailContract
 * presenter, which calls back into DetailView methods such as showMessages, bindConversation and
 * setFooterVisible. onCreate runs initView before initData, because initData attaches the adapter
 * and listeners to views that must already exist, and then starts the presenter with the user from
 * the intent. Incoming pushes reach onNewMessageReceive and are moved to the UI thread. When push
 * is not connected, a Timer polls for messages every 20 seconds until onDestroy cancels it.
 * Several listeners read and change the keyboard, emoji panel and focus fields, and short delayed
 * Runnables order the focus and panel changes.
 */
package com.tormelin.bookshelf.usergrade;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.ApplicationInit;
import com.tormelin.AppConfig;
import com.tormelin.PermissionCallback;
import com.tormelin.R;
import com.tormelin.bugs.AndroidBug5497Workaround;
import com.tormelin.bugs.KeyboardStateWatcher;
import utils.FileCopier;
import com.tormelin.changdulib.util.StringUtil;
import com.tormelin.chat.SpanEditText;
import com.tormelin.chat.smiley.SmileyView;
import com.tormelin.common.ChoiceDialog;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.ViewPictureActivity;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.common.view.RefreshGroup;
import com.tormelin.message.MessageManager;
import com.tormelin.sdkpush.PushMessageListener;
import com.tormelin.mvp.BaseMvpActivity;
import com.tormelin.mvp.personal.PhotoPickHelper;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import prefs.AppPrefs;
import com.tormelin.skin.SkinManager;
import com.tormelin.util.ClickUtil;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.net.utils.ThreadPools;
import com.tormelin.util.image.ImageFileUtil;
import com.tormelin.widgets.ColorUtil;
import drawable.DrawableUtils;
import com.tormelin.zone.ShowInfoBrowserActivity;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.zone.personal.MessageMetaData;
import com.tormelin.zone.personal.MsgTransform;
import com.tormelin.zone.sessionmanage.CheckSessionManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/*
 * 站内信-消息发送和接收
 */
public class SmsDetailActivity extends BaseMvpActivity<SmsDetailContract.Presenter> implements PushMessageListener,
		KeyboardStateWatcher.Listener, SmsDetailContract.DetailView, View.OnClickListener {
    /**
     * Close-service control. setFooterVisible shows it along with the list's spacer footer and
     * hides it otherwise, and a click on it goes to presenter.closeService.
     */
    private View closeServiceView;

    private RefreshGroup refreshGroup;
    private View imagePickView;

    protected ImageView emojiToggle;
    private RecyclerView quickTipsView;

	private SpanEditText editText;
	private TextView sendButton;
	private TextView helpInfoView;
	NavigationBar navigationBar;
	private SmsMessageAdapter messageAdapter;
	private ListView listView;
	/**
	 * Polling timer. It is created only when push is not connected and is cancelled in onDestroy.
	 */
	private Timer timer;
	AndroidBug5497Workaround keyboardWorkaround;
	KeyboardStateWatcher bugWorkaround;
	private LinearLayout bottomPanel;

	protected SmileyView smileyView;
	private IDrawablePullover drawablePullover;
	/**
	 * The last EditText that gained focus. The keyboard and the emoji panel fall back to editText
	 * while it is null.
	 */
	private EditText focusedEditText = null;

    PhotoPickHelper photoPickHelper;
    /**
     * Set to true when the camera option is chosen and to false for the album.
     */
    private boolean cameraPending;

	private FrameLayout loadMoreContainer;

	/**
	 * Read from the "isFromRabbitMq" extra in onCreate. When true, finish also returns to the main
	 * screen.
	 */
	private boolean finishOnExit = false;

	/**
	 * View id given to the load-more button.
	 */
	private static final int LOAD_MORE_ID = 1683;
    /**
     * Minimum gap in milliseconds that ClickUtil.canClick enforces between two accepted clicks on
     * the same view, keyed by the view's hashCode.
     */
    private static final int CLICK_INTERVAL = 1000;

    public static final String CONTENT_URI = "content://com.tormelin.zone.personal.message";
    public static final String EXTRA_MESSAGE_USER = "message_user";
    public static final String EXTRA_IS_FEEDBACK = "isFeedBack";

    SmsQuickTipAdapter quickTipAdapter;

    /**
     * Prefix of a preference key. The full key appends a quick tip's name, so each tip separately
     * remembers that its red notice was dismissed.
     */
    public static final String PREF_HIDE_SMS_QUICK_TIP = "HideSmsQuickTip";

    @Override
    public boolean isNeedExcuteFlingExit() {
        return false;
    }

    /**
     * Whether the soft keyboard is believed to be open. hideKeyboard calls hideSoftInput only when
     * this is true, onSmileyRequested sets it and resetKeyboardState clears it.
     */
    private boolean keyboardActive;

    private void hideKeyboard() {
        if (keyboardActive) {
            ClickUtil.hideSoftInput(editText);
            keyboardActive = false;
        }
    }

    /**
     * Restores the smiley icon so it matches the hidden panel. It does nothing when the panel is
     * already hidden.
     */
    private void hideSmileyPanel() {
        if (smileyView.isShowing()) {
            emojiToggle.setImageResource(R.drawable.icon_smiley_catch);
            smileyView.setShow(false);
        }
    }

    /**
     * Falls back to editText when no field has taken focus yet, then requests focus and the
     * keyboard 300 ms later through a message posted on that field.
     */
    private void showKeyboardDelayed() {
        if (focusedEditText == null) {
            focusedEditText = editText;
        }

        // 稍微Delay下再调用
        focusedEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusedEditText.requestFocus();
                ClickUtil.showSoftInput(focusedEditText);
            }
        }, 300);
    }

	/**
	 * Wires the message adapter's listeners, reads the conversation user from the intent and
	 * starts the presenter. It relies on initView having already found listView and editText. A
	 * missing EXTRA_MESSAGE_USER finishes the activity and returns before the presenter or the
	 * photo helper is set up.
	 */
	private void initData() {
		messageAdapter = new SmsMessageAdapter(this);
		listView.setAdapter(messageAdapter);
        messageAdapter.setResendClickListener(resendClickListener);
        messageAdapter.setOnEntryShownListener(new SmsMessageAdapter.OnEntryShownListener() {
            @Override
            public void onEntryShown(final MessageMetaData.Entry data) {
                // Debounces visibility reports. Each newly shown entry cancels the pending call,
                // so only the entry shown last before a 1000 ms quiet period reaches
                // presenter.onEntryShown. For example, entries shown at 0 ms and 400 ms produce a
                // single call at 1400 ms, for the second entry.
                if (scrollRunnable != null) {
                    listView.removeCallbacks(scrollRunnable);
                }

                scrollRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (listView != null) {
                            getPresenter().onEntryShown(data);
                        }
                    }
                };

                listView.postDelayed(scrollRunnable, 1000);

            }
        });
		messageAdapter.setFocusChangeListener(focusChangeListener);
        messageAdapter.setCommentClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Throttled, so a second tap within CLICK_INTERVAL on the same view is ignored.
                if (ClickUtil.canClick(v.hashCode(), CLICK_INTERVAL)) {
                    try {
                        // Reads the evaluation chosen on this entry: comment_tag selects a JSON
                        // object from evaluateTags, whose Type and Name are sent along with the
                        // comment id and text. Any failure on the way, such as a missing entry or
                        // tag, is caught and logged, and nothing is submitted.
                        final MessageMetaData.Entry entry = (MessageMetaData.Entry) v.getTag(R.id.style_click_wrap_data);
                        final MsgTransform msg = entry.msgTrans;
                        JSONObject comment_type = msg.evaluateTags.get(msg.comment_tag);
                        final int typeId = comment_type.optInt("Type");
                        final String typeName = comment_type.optString("Name");
                        final String comment_id = msg.comment_str;
                        // A null comment text is sent as an empty string.
                        final String comment_info = msg.comment_content == null ? "" : msg.comment_content;
                        getPresenter().submitComment(typeId, typeName, comment_id, comment_info, entry);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
		messageAdapter.setImageClickListener(new View.OnClickListener() {

			@Override
            @SensorsDataInstrumented
			public void onClick(View v) {
                final MessageMetaData.Entry entry = (MessageMetaData.Entry) v
                        .getTag(R.id.style_click_wrap_data);
                // Every early return still reports the click to analytics, as the end of the
                // method does.
                if (entry == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

				//判断是否为自己发的失败图片
				if (!TextUtils.isEmpty(entry.msg) && new File(entry.msg).exists()){
					// Here entry.msg holds a local path. When that file exists, the picture is
					// previewed from disk instead of from msgTrans.
					ViewPictureActivity.start(
							SmsDetailActivity.this, entry.msg, "chat");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}

                if (entry != null && entry.msgTrans != null) {
                    // A type 1 entry with a link runs the link as an action. Every other entry
                    // opens bigPicture, and an empty bigPicture makes the tap do nothing.
                    if (entry.msgTrans.messageType == 1
                            && !StringUtil.isEmpty(entry.msgTrans.linkUrl)) {
                        executeNdAction(entry.msgTrans.linkUrl);
                    } else {
                        // 如果查看的URL为空
                        if (StringUtil.isEmpty(entry.msgTrans.bigPicture)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        ViewPictureActivity.start(
                                SmsDetailActivity.this, entry.msgTrans.bigPicture, "chat");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		messageAdapter.setCopyLongClickListener(copyLongClickListener);
		messageAdapter.setMessageClickListener(messageClickListener);
		messageAdapter.setUserClickListener(userClickListener);

		drawablePullover = DrawablePulloverFactory.createDrawablePullover();

		// Reset before the conversation loads. copyLongClickListener sets it from the tag of the
		// pressed view.
		selectedEntry = null;

		MessageMetaData.Entry user = (MessageMetaData.Entry) getIntent()
                .getSerializableExtra(EXTRA_MESSAGE_USER);
		if (user == null) {
			finish();
			return;
		}

        // The feedback flag defaults to false when the extra is absent.
        getPresenter().init(user, getIntent().getBooleanExtra(EXTRA_IS_FEEDBACK, false));

        // Handles a picked or captured picture. The Uri is copied into the app's external cache
        // off the UI thread and shrunk if large. The resulting path is then sent as a message on
        // the UI thread, with the waiting indicator shown in between.
        photoPickHelper = new PhotoPickHelper(this, new PhotoPickHelper.OnPictureFetchedListener() {
            @Override
            public void OnPictureFetched(final Uri uri) {
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... params) {
                        // The file is named after the current time in milliseconds, so each pick
                        // gets its own cache file.
                        File target = new File(getExternalCacheDir(), String.valueOf(System.currentTimeMillis()));
                        ImageFileUtil.copyUriToFile(SmsDetailActivity.this, uri, target.getPath());

                        //进行图片压缩
                        if (target.length() > 5 * 1024 * 1024) {
                            int radio = (int) (target.length() / (5 * 1024 * 1024) + 1);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The first pass reads only the image bounds into options and
                            // allocates no pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(target.getPath(),options);
                            int[] req = {1440, 2560};
                            // This is integer division, so an image smaller than 1440 x 2560 gives
                            // 0 here and the file-size ratio decides.
                            int dimensionRatio = (options.outWidth / req[0] + options.outHeight / req[1]) / 2;
                            int realSize = Math.max(radio, dimensionRatio);
                            options.inJustDecodeBounds = false;
                            options.inSampleSize = realSize;
                            Bitmap src = BitmapFactory.decodeFile(target.getPath(),options);

                            FileOutputStream outputStream = null;
                            try {
                                // Opening the stream truncates the copied file, so the re-encoded
                                // JPEG replaces it in place. If decoding failed, src is null and
                                // the copied file is left as it is.
                                if (src != null) {
                                    outputStream = new FileOutputStream(target);
                                    // Quality is kept at 100, so the size drop comes only from the
                                    // larger sample size.
                                    src.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                FileCopier.closeQuietly(outputStream);
                            }
                        }

                        // The path is returned whether or not compression ran or succeeded.
                        return target.getPath();
                    }

                    @Override
                    protected void onCancelled(String result) {
                        super.onCancelled(result);
                        hideWaiting();
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        hideWaiting();
                        getPresenter().send(result);
                    }

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        showWaiting();
                    }
                }.executeOnExecutor(ThreadPools.EXECUTOR);
                // Clears the text box once a picture has been handed off.
                editText.setText("");
            }
        }, false);
	}

	/**
	 * Finds the views and sets up their look and listeners. It must run before initData, which
	 * attaches the message adapter to listView and reads editText.
	 */
	private void initView() {
        closeServiceView = findViewById(R.id.close_service);
        closeServiceView.setOnClickListener(this);

		refreshGroup = (RefreshGroup) findViewById(R.id.refreshGroup);
        imagePickView = findViewById(R.id.image_pick);
        imagePickView.setOnClickListener(this);

        refreshGroup.setMode(0);
        refreshGroup.resetView();

        GradientDrawable bg = DrawableUtils.createRoundDrawable(this, Color.WHITE, ClickUtil.dp2px(1));
        ViewCompat.setBackground(findViewById(R.id.chat_layout_type_selected), bg);

        quickTipsView = findViewById(R.id.quick_tips);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        manager.offsetChildrenHorizontal(ClickUtil.dp2px(10));
        quickTipsView.setLayoutManager(manager);
        quickTipAdapter = new SmsQuickTipAdapter(this);
        quickTipsView.setAdapter(quickTipAdapter);
        quickTipAdapter.setItemClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ProtocolData.HotProblemRepInfo info = (ProtocolData.HotProblemRepInfo)v.getTag(R.id.style_click_wrap_data);
                if (info == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Tapping a tip that has a red notice clears the notice in memory and stores the
                // per-tip preference, so showQuickTips keeps it hidden later. The tip's name is
                // then sent as an ordinary text message.
                if (info.isRedNotice) {
                    info.isRedNotice = false;
                    AppPrefs.getPreferences().putBoolean(PREF_HIDE_SMS_QUICK_TIP + info.name, true);
                    if (quickTipAdapter != null) {
                        quickTipAdapter.notifyDataSetChanged();
                    }
                }

                getPresenter().send(info.name);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setUpLeftListener(bottomClickListener);
        navigationBar.setUpRightListener(rightClickListener);
        navigationBar.setUpRightViewBg(SkinManager.getInstance().getDrawable(
                "btn_topbar_edge_selector"));
        navigationBar.setUpRightViewTextColor(SkinManager.getInstance()
                .getColorStateList("btn_topbar_text_selector"));

		helpInfoView = (TextView) findViewById(R.id.tv_help_info);
		listView = (ListView) findViewById(R.id.lv_more);
		listView.setSelector(getResources().getDrawable(
				R.color.transparent));
		listView.setDivider(getResources().getDrawable(
				R.color.transparent));
		listView.setFadingEdgeLength(0);
		listView.setFastScrollEnabled(true);
		listView.setCacheColorHint(0);
		// Passing null here replaces the transparent divider drawable set just above.
		listView.setDivider(null);
		// The scroll listener triggers loading of older messages at the top of the list.
		listView.setOnScrollListener(scrollListener);
		listView.setHeaderDividersEnabled(true);
		listView.setVisibility(View.VISIBLE);

		View contentView = findViewById(android.R.id.content);
		if (contentView != null) {
			// Taps on empty screen area close the keyboard and the emoji panel.
			contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    hideKeyboard();
                    hideSmileyPanel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
		}

		// 加载更多
		loadMoreContainer = new FrameLayout(this);
		// These paddings, 20 dp at the sides and 10 dp on top, belong to the load-more header. The
		// header holds an indeterminate progress bar 30 dp high and is attached only by
		// addLoadMoreHeader.
		int padding_horizontal = ClickUtil.dipToPixel(20);
		int padding_vertical = ClickUtil.dipToPixel(10);
		loadMoreContainer.setPadding(padding_horizontal, padding_vertical,
				padding_horizontal, 0);
		ProgressBar progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyle);
		progressBar.setIndeterminate(true);
		Button loadMoreBtn = new Button(this);
		loadMoreBtn.setId(LOAD_MORE_ID);
		loadMoreBtn.setBackgroundResource(R.drawable.sms_load_more_selector);
		loadMoreBtn.setText(R.string.usergrade_sms_load_more);
		loadMoreBtn.setOnClickListener(bottomClickListener);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, ClickUtil.dipToPixel(
                        30));
		loadMoreContainer.addView(progressBar, flp);

		bottomPanel = (LinearLayout) findViewById(R.id.panel_bottom);

		editText = (SpanEditText) findViewById(R.id.sms_edit);
		editText.setOnFocusChangeListener(focusChangeListener);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the text has non-whitespace characters.
                // For example, "   " leaves it disabled.
                sendButton.setEnabled(s.toString().trim().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
		editText.setOnClickListener(bottomClickListener);

		sendButton = (TextView) findViewById(R.id.btn_send_1);
		// The send button's background is a state drawable built from a rounded blue shape at 30%
		// alpha and a solid blue one. Its text colour pairs white at 70% alpha with full white.
		int color_normal = Color.parseColor("#3399ff");
        color_normal = ColorUtil.withAlpha(color_normal, 0.3f);
        int color_checked = Color.parseColor("#3399ff");
        GradientDrawable drawableNormal = DrawableUtils.createRoundDrawable(this, color_normal, ClickUtil.dp2px(1));
        GradientDrawable drawableChecked = DrawableUtils.createRoundDrawable(this, color_checked, ClickUtil.dp2px(1));

        ViewCompat.setBackground(sendButton, DrawableUtils.createStateDrawable(drawableNormal, drawableChecked));
        int white_selected = ColorUtil.withAlpha(Color.WHITE, .7f);
        sendButton.setTextColor(ColorUtil.createColorStateList(white_selected, Color.WHITE));

        // Starts disabled because the box is empty. The TextWatcher enables it.
        sendButton.setEnabled(false);

		sendButton.setOnClickListener(bottomClickListener);

        emojiToggle = (ImageView) findViewById(R.id.chat_img_type_selected);
        emojiToggle.setOnClickListener(bottomClickListener);

		smileyView = (SmileyView) findViewById(R.id.smileyView);
		// The emoji panel inserts into editText at first. showSmileyPanel may later attach it to
		// whichever field has focus.
		smileyView.setParam(editText);
		smileyView.setSmileyType(1);
		smileyView.setShow(false);
	}

	/**
	 * Set by handleNewMessage, so that the next showMessages call checks the first entry's type
	 * again to show or hide the close-service footer.
	 */
	private boolean pendingScrollCheck = false;

	/**
	 * Runs on the UI thread through onNewMessageReceive. The raw message text is searched for the
	 * full MessageType tag strings: 103 shows the close-service footer and 104 hides it, so a
	 * message that carries both ends with it hidden. A background push pulls through
	 * MessageManager, while a foreground one asks the presenter to reload.
	 */
	private void handleNewMessage(ProtocolData.MsgInfo msg, boolean background) {
		if (msg.msg.contains(MsgTransform
                .getFullTagString("MessageType", 103))) {
			setFooterVisible(true);
		}

		if (msg.msg.contains(MsgTransform
                .getFullTagString("MessageType", 104))) {
			setFooterVisible(false);
		}

        if (background) {
            MessageManager.getInstance(this).pullMessages();
        } else {
            getPresenter().reloadMessages();
        }

		pendingScrollCheck = true;
	}

    @Override
    public void refreshMessages() {
        // Redraws rows after an entry's fields change in place, as the resend listener does.
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    public void showQuickTips(ProtocolData.GetHostProblemResponse response) {
        // Keeps a tip's red notice only when the server flags it and the per-tip preference has
        // not been set. For example, server true with stored true gives false.
        for (ProtocolData.HotProblemRepInfo info : response.problemList) {
            info.isRedNotice = !AppPrefs.getPreferences().getBoolean(PREF_HIDE_SMS_QUICK_TIP + info.name, false) && info.isRedNotice;
        }
        quickTipAdapter.setDataArray(response.problemList);
    }

    protected boolean hasListHeader() {
		return listView != null && listView.getHeaderViewsCount() > 0;
	}

	private MessageMetaData.Entry selectedEntry;

	/**
	 * Only attaches the panel to the focused field, falling back to editText. showSmileyRunnable
	 * makes the panel visible separately.
	 */
	public void showSmileyPanel() {

        if (focusedEditText == null) {
            focusedEditText = editText;
        }
        smileyView.attachEditText(focusedEditText);
	}

	/**
	 * Returns the last sent entry to the caller only when it is newer than the earlier entry. With
	 * entries null the baseline is 0, so any entry with a positive timestamp is returned with
	 * "lastSendEntry" and "exit". Otherwise the activity finishes with no result set.
	 */
	@Override
    public void finishWithLastEntry(MessageMetaData.Entry entries, MessageMetaData.Entry entry) {
		long pretime = 0;
		if (entries != null) {
			pretime = entries.ts_long;
		}

		if (entry != null && entry.ts_long > pretime) {
			Intent intent = new Intent();
			intent.putExtra("lastSendEntry", entry);
			intent.putExtra("exit", true);
			setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	@Override
    public void showMessages(List<MessageMetaData.Entry> messages) {
        // Replaces the adapter's data, then jumps to the last row when there are at least two
        // messages.
        messageAdapter.setDataArray(messages);
        messageAdapter.notifyDataSetChanged();

		if (messages.size() > 1) {
			listView.setSelection(messages.size() - 1); // 默认显示最后一条
		}

		// The check runs once per new-message event and looks only at messages.get(0). Type 103
		// needs a positive msgId_s to show the footer, and type 104 hides it.
		if (pendingScrollCheck) {
			pendingScrollCheck = false;
            if (messages.size() <= 0) {
                return;
            }
			MessageMetaData.Entry entry = messages.get(0);
            if (entry == null) {
                return;
            }
			MsgTransform transform = entry.msgTrans;
			if (transform == null) {
				return;
			}

            if (transform.messageType == 103
					&& entry.msgId_s > 0) {
				setFooterVisible(true);
			}
			
			if (transform.messageType == 104) {
				setFooterVisible(false);
			}
		}
	}

	/**
	 * Adds the header only when none exists and no adapter is set yet. initData sets the adapter,
	 * so a call has an effect only before initData runs.
	 */
	protected void addLoadMoreHeader() {
		if (!hasListHeader() && listView.getAdapter() == null) {
			listView.addHeaderView(loadMoreContainer);
		}
	}

    @Override
    public void setFooterVisible(boolean visible) {
	    // Showing makes closeServiceView visible and appends a blank 30 dp footer. The same footer
	    // view is removed first, so repeated calls keep a single copy. Hiding only hides
	    // closeServiceView and leaves any footer in the list.
	    closeServiceView.setVisibility(visible ? View.VISIBLE : View.GONE);
	    if (visible) {
	        if (footerView == null) {
                footerView = new View(this);
            }
            try {
                listView.removeFooterView(footerView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            footerView.setMinimumHeight(ClickUtil.dp2px(30));
            this.listView.addFooterView(footerView);
        }
    }

    View footerView;

    @Override
    public void hideFooter() {
        setFooterVisible(false);
    }

    @Override
    public void updateRightButton(MessageMetaData.Entry user, boolean inBlank) {
        if ("112056314".equalsIgnoreCase(user.uid)) {
            navigationBar.setRightText("");
        }
        else {
            if (inBlank) {
                navigationBar
                        .setRightText(getString(R.string.delete_from_blank));
            } else if ("37535164".equalsIgnoreCase(user.uid)) {
                navigationBar.setRightText(getString(R.string.help));
            } else {
                navigationBar.setRightText(getString(R.string.add_to_blank));
            }
        }
    }

    @Override
    public void bindConversation(MessageMetaData.Entry conversation, MessageMetaData.Entry last, boolean inBlank) {
        // Names over 20 characters are cut to the first 17 plus "...", so a 25-character name
        // shows as 20 characters. An empty name for uid 37535164 uses the name_xiaoan string.
        String nickname = conversation.nickName == null ? ""
                : conversation.nickName;
        if (nickname.length() > 20) {
            nickname = nickname.substring(0, 17) + "...";
        } else if (TextUtils.isEmpty(nickname) && "37535164".equalsIgnoreCase(conversation.uid)) {
            nickname = getString(R.string.name_xiaoan);
        }
        navigationBar.setTitle(nickname);

        // Only uid 37535164 gets the 13 dp hint, the quick tips row and the help-info click
        // handler. For uid "0" and uid 112056314 the input panel is hidden.
        boolean useQT = "37535164".equalsIgnoreCase(conversation.uid);
        if (useQT) {
            String hint = getResources().getString(R.string.official_hint);
            SpannableString spanText = new SpannableString(hint);
            spanText.setSpan(new AbsoluteSizeSpan(13, true), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setHint(new SpannedString(spanText));
        }

        quickTipsView.setVisibility(useQT ? View.VISIBLE : View.GONE);
        updateRightButton(conversation, inBlank);
        if ("0".equals(conversation.uid)
                || "112056314".equalsIgnoreCase(conversation.uid)) {
            bottomPanel.setVisibility(View.GONE);
        } else {
            bottomPanel.setVisibility(View.VISIBLE);
        }
        if (conversation != null && useQT) {
            helpInfoView.setOnClickListener(bottomClickListener);
        }
        messageAdapter.setLastEntry(last);
    }

    @Override
    public void resetKeyboardState() {
        keyboardActive = false;
    }

    @Override
    public void openHelpPage() {
        Intent intent = new Intent(SmsDetailActivity.this, ShowInfoBrowserActivity.class);
        // hasQM tells addBaseParatoUrl whether HELP_URL already contains a query string.
        boolean hasQM = AppConfig.HELP_URL.contains("?");
        intent.putExtra("code_visit_url", NetWriter.addBaseParatoUrl(AppConfig.HELP_URL, hasQM));
        startActivity(intent);
    }

    @Override
    public void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    @Override
    public void scrollToPosition(int pos) {
        listView.setSelection(pos);
    }

    @Override
    public void finish() {
		// hideWaiting runs after super.finish. When the screen was opened with the
		// "isFromRabbitMq" flag, the app then returns to the main screen.
		super.finish();
		hideWaiting();
        if (finishOnExit) {
            ClickUtil.backToMain(this, true);
        }
    }

    @Override
    public void sendText(String text) {
        getPresenter().send(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are passed on, so cancelled picks never reach photoPickHelper.
        if (resultCode == Activity.RESULT_OK) {
            photoPickHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

	private Runnable focusRunnable;

	private Runnable scrollRunnable = null;

	/**
	 * When a field gains focus, it is recorded as focusedEditText. 500 ms later it requests focus
	 * again with the caret moved to the end. A newer focus change cancels the pending one, so only
	 * the latest runs, and losing focus does nothing.
	 */
	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(final View view, boolean hasFocus) {
			if (hasFocus) {
				if (focusRunnable != null && listView != null) {
					listView.removeCallbacks(focusRunnable);
				}

				focusRunnable = new Runnable() {
					@Override
					public void run() {

						if (view == null) {
							return;
						}
						view.requestFocus();
						if (view instanceof EditText) {
							((EditText) view).setSelection(((EditText) view).getText()
									.length());
						}
					}
				};

				if (listView != null) {
					listView.postDelayed(focusRunnable, 500);
				}

				if (view instanceof EditText) {
					focusedEditText = (EditText) view;
				}
			}
		}
	};

	/**
	 * Makes the emoji panel visible. The emoji toggle posts it 100 ms after hiding the keyboard
	 * and removes any pending copy first.
	 */
	public Runnable showSmileyRunnable = new Runnable() {
		@Override
		public void run() {
			smileyView.setShow(true);
		}
	};

    /**
     * Opens a user's profile once the click throttle and a login check pass. Entries without a uid
     * are ignored, as are uids 37535164 and 112056314.
     */
    private View.OnClickListener  userClickListener = new View.OnClickListener() {

		@Override
        @SensorsDataInstrumented
		public void onClick(View v) {
            if (ClickUtil.canClick(v.hashCode(), CLICK_INTERVAL)) {
                final MessageMetaData.Entry entry = (MessageMetaData.Entry) v
                        .getTag(R.id.style_click_wrap_data);
                if (NdActionHandler.checkLogin(SmsDetailActivity.this)) {
                    if (!TextUtils.isEmpty(entry.uid)) {
                        if ("37535164".equals(entry.uid)
                                || "112056314".equals(entry.uid)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        getPresenter().openUserInfo(entry.uid);
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

    private View.OnClickListener rightClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            getPresenter().onRightButtonClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

	/**
	 * Asks the presenter for older messages each time scrolling stops with the first row visible.
	 */
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == SCROLL_STATE_IDLE && listView != null
					&& listView.getFirstVisiblePosition() == 0) {
                getPresenter().loadMore();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * Copies the long-pressed entry: the parsed content for message types 1 and 2, otherwise the
	 * raw msg text. It stores the copy time under "lastcliptime" and returns true so the long
	 * press is consumed. If the tag is not an entry, the previously selected entry is copied.
	 */
	private View.OnLongClickListener copyLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			Object tag = v.getTag();

			if (tag != null && tag instanceof MessageMetaData.Entry) {
				selectedEntry = (MessageMetaData.Entry)tag;
			}

			ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(selectedEntry.msgTrans.messageType ==1 ? 
					selectedEntry.msgTrans.content :
					(selectedEntry.msgTrans.messageType ==2 ? 
					selectedEntry.msgTrans.content : selectedEntry.msg));
			AppPrefs.getPreferences().putLong("lastcliptime",
                    Calendar.getInstance().getTimeInMillis());
			ToastUtil.showToastText(getResources().getString(
					R.string.hint_copied_to_clipboard));

			return true;
		}
	};

	private View.OnClickListener messageClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			// Looks for the entry in the plain tag first, then in the style_click_wrap_data tag.
			// Types 1, 2 and 105 run the link as an action. Type 100 evaluates on the help and
			// no_help buttons and runs the link on any other view. A view with no entry tag closes
			// the keyboard and emoji panel instead.
			Object tag = v.getTag();
			if (tag == null) {
				tag = v.getTag(R.id.style_click_wrap_data);
			}

			if (tag != null && tag instanceof MessageMetaData.Entry) {
				MessageMetaData.Entry entry = (MessageMetaData.Entry)tag;
				MsgTransform msgTrans = entry.msgTrans;

                if (msgTrans == null) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                switch (msgTrans.messageType) {
                    case 1:
                    case 2:
                        NdActionHandler.from(SmsDetailActivity.this)
                                .execute(null, entry.msgTrans.linkUrl, null, null, true);
                        break;
                    case 100:
                        final int btnId = v.getId();
                        if (btnId == R.id.help) {
                            getPresenter().evaluate(entry, true);
                        } else if (btnId == R.id.no_help) {
                            getPresenter().evaluate(entry, false);
                        } else {
                            NdActionHandler.from(SmsDetailActivity.this)
                                    .execute(null, entry.msgTrans.linkUrl, null, null, true);
                        }
                        break;
                    case 105:
                        NdActionHandler.from(SmsDetailActivity.this)
                                .execute(null, entry.msgTrans.linkUrl, null, null, true);
                        break;
                    default:
                        break;
                }
            } else {
                hideKeyboard();
                hideSmileyPanel();
			}
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Shared by the navigation left button, the send button, the input box, the emoji toggle and
	 * the help text. The left button skips the click throttle, and every other view is throttled
	 * first.
	 */
	private View.OnClickListener bottomClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
            if (navigationBar != null && navigationBar.isLeftView(v)) {
                getPresenter().onBack();
                hideKeyboard();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

			if (!ClickUtil.canClick(v.hashCode(), CLICK_INTERVAL)) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

            switch (v.getId()) {
                case R.id.btn_send_1:

                    String content = editText.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        // Trimmed text over 1000 characters is rejected with a toast and stays in
                        // the box. Shorter text is sent and the box is cleared.
                        if (content.length() > 1000) {
                            ToastUtil.showToastFormat(R.string.submitOverRange, 1000);
                        } else {
                            // 发送短信
                            getPresenter().send(content);
                            editText.setText("");
                        }
                    } else {
                        ToastUtil.showToast(R.string.usergrade_sms_send_empty);
                    }
                    break;
                case R.id.sms_edit:

                    // Tapping the input closes an open emoji panel and restores the smiley icon.
                    if (smileyView.isShowing()) {
                        emojiToggle.setImageResource(R.drawable.icon_smiley_catch);
                        smileyView.setShow(false);
                    }

                    break;
                // The toggle switches modes. With the panel open, it shows the keyboard and hides
                // the panel. Otherwise it shows the keyboard icon, hides the keyboard, attaches
                // the panel and shows it 100 ms later.
                case R.id.chat_img_type_selected:
                    if (smileyView.isShowing()) {
                        emojiToggle.setImageResource(R.drawable.icon_smiley_catch);
                        showKeyboardDelayed();
                        smileyView.setShow(false);
                    } else {
                        emojiToggle.setImageResource(R.drawable.icon_key_catch);
                        hideKeyboard();
                        showSmileyPanel();
                        v.removeCallbacks(showSmileyRunnable);
                        v.postDelayed(showSmileyRunnable, 100);
                    }

                    break;
                case R.id.tv_help_info:
                    openHelpPage();
                    break;
                default:
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

	/**
	 * Resends a failed entry only when checkNet returns 0, and otherwise shows a no-network tip.
	 * sendSuccess is set to -1 and the list is redrawn at once, and a tap on an entry already at
	 * -1 is ignored.
	 */
	private View.OnClickListener resendClickListener = new View.OnClickListener() {

		@Override
        @SensorsDataInstrumented
		public void onClick(View v) {
            // 节制点击防连点,重复发送
            if (!ClickUtil.canClick(v.hashCode(), CLICK_INTERVAL)) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            MessageMetaData.Entry oldEntry = (MessageMetaData.Entry) v
                    .getTag(R.id.style_click_wrap_data);
            if (oldEntry == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            int protocolNetType = DataRequester.checkNet(ProtocolType.QT);
            if (protocolNetType == 0) {
                if (oldEntry.sendSuccess == -1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                oldEntry.sendSuccess = -1;

                refreshMessages();

                getPresenter().resend(oldEntry.uid, oldEntry);
            } else {
                showMessage(ResourceUtils.getString(R.string.send_no_net_fail_tip));

            }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
    };

    /**
     * The back action first closes an open emoji panel and stops there.
     */
    @Override
    public void onBackPressed() {

        if (smileyView.isShowing()) {
            smileyView.setShow(false);
            return;
        }

        super.onBackPressed();
    }

	@Override
    @SensorsDataInstrumented
	public void onClick(View v) {
		// Handles the close-service and picture buttons. The picture dialog picks from the album
		// directly, while the camera option requests the CAMERA permission and takes a photo only
		// once it is granted.
		switch (v.getId()) {
            case R.id.close_service:
                getPresenter().closeService();
                break;
            case R.id.image_pick:
                ChoiceDialog dialog = new ChoiceDialog(v.getContext(), ResourceUtils.getString(R.string.title_send_picture));
                dialog.show();
                dialog.setOnChoiceListener(new ChoiceDialog.OnChoiceListener() {
                    @Override
                    public void onChoice(int index) {
                        if (index == ChoiceDialog.CHOICE_ALBUM) {
                            photoPickHelper.pickFromAlbum();
                            cameraPending = false;
                        }

                        if (index == ChoiceDialog.CHOICE_CAMERA) {
                            requestPermission(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                                @Override
                                public void onPermissionGranted(String[] permissions) {
                                    photoPickHelper.takePhoto();
                                }

                                @Override
                                public void onPermissionDenied(String[] permissions) {
                                }
                            });
                            cameraPending = true;
                        }


                        dialog.dismiss();
                    }
                });
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // On MX4 devices the window keeps the keyboard hidden at start and pans instead of
        // resizing.
        if (Build.MODEL.equalsIgnoreCase("MX4")) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

		if (!CheckSessionManager.checkSession()) {
			finish();
		}

        setContentView(R.layout.usergrade_smsdetail_layout);
        
        // Both keyboard helpers are created after setContentView. The watcher reports to this
        // activity, and both helpers are released in onDestroy.
        bugWorkaround = new KeyboardStateWatcher(this);
        bugWorkaround.setListener(this);
        this.keyboardWorkaround = AndroidBug5497Workaround.assistActivity(this);

		// Stores CHAT_REFRESH as true, written synchronously with commit.
		getSharedPreferences("CHAT_REFRESH", MODE_PRIVATE).edit()
		.putBoolean("CHAT_REFRESH", true).commit();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			finishOnExit = bundle.getBoolean("isFromRabbitMq", false);
		}

		// initView must come before initData, which uses the views it finds.
		initView();
		initData();

		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
				.cancel(MessageManager.NOTIFICATION_ID);// 进来消除状态栏
		// Registers for pushes, which onDestroy removes. chatPageShowing stays true until
		// onDestroy.
		MessageManager.getInstance(SmsDetailActivity.this).addListener(this);

		ApplicationInit.chatPageShowing = true;

		if (!ApplicationInit.pushConnected) {
			// 20秒时间轮询推送
			timer = new Timer();
			// The task runs at once and then every 20000 ms on the timer thread. The shared
			// pulling flag skips a round while a pull is already in progress.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					if (!MessageManager.getInstance(ApplicationInit.appContext).pulling) {
						MessageManager.getInstance(ApplicationInit.appContext).pulling = true;
						MessageManager.getInstance(ApplicationInit.appContext).pullMessages();
					}
				}

			}, 0, 20000);
		}

		// Starts with the close-service control hidden until a type 103 message shows it.
		setFooterVisible(false);
	}


	/**
	 * Undoes the setup from onCreate before calling super: the push listener, the keyboard
	 * helpers, the timer, the page flag and the image loader resources.
	 */
	@Override
	protected void onDestroy() {
		MessageManager.getInstance(SmsDetailActivity.this).removeListener(this);

        if (keyboardWorkaround != null) {
            keyboardWorkaround.clear();
        }

        if (bugWorkaround != null) {
            bugWorkaround.release();
		}

		if (timer != null) {
			timer.cancel();
		}

		ApplicationInit.chatPageShowing = false;

		if (drawablePullover != null) {
			drawablePullover.releaseHolderCache();
			drawablePullover.releaseResource();
			drawablePullover.destroy();
			drawablePullover = null;
        }

		super.onDestroy();
    }

    @Override
    protected SmsDetailContract.Presenter createPresenter() {
        return new SmsDetailPresenter(this);
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here by returning true. It goes to presenter.onBack, and the
        // keyboard is closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            getPresenter().onBack();
            hideKeyboard();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewMessageReceive(final ProtocolData.MsgInfo msg, final boolean background) {
        // Pushes may arrive off the UI thread, so handling is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleNewMessage(msg, background);
            }
        });
    }

    @Override
	protected void onPause() {
		super.onPause();
        // Leaving the screen closes the keyboard and the emoji panel.
        hideKeyboard();
		hideSmileyPanel();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // photoPickHelper keeps its own state across activity recreation through this hook and
        // onSaveInstanceState.
        photoPickHelper.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
        photoPickHelper.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Callback from KeyboardStateWatcher.Listener. It records the keyboard as open and hides the
	 * emoji panel if it is on screen, checking isShown rather than isShowing.
	 */
	@Override
	public void onSmileyRequested() {
		keyboardActive = true;
		if (smileyView.isShown()) {
			emojiToggle.setImageResource(R.drawable.icon_smiley_catch);
			smileyView.setShow(false);
		}
	} 

	protected void removeLoadMoreHeader() {
		// Removes the header only when the list has one.
		if (hasListHeader()) {
			listView.removeHeaderView(loadMoreContainer);
		}
    }
}
