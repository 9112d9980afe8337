package com.tormelin.bookread.text;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import com.tormelin.UserIdStore;
import com.tormelin.bookplayer.BookPlayerHelper;
import com.tormelin.bookread.epub.EpubHelper;
import com.tormelin.bookread.text.advertise.ChapterEndAdController;
import com.tormelin.bookread.text.advertise.ReadPageAdManager;
import com.tormelin.bookread.text.readfile.ChapterDataSource;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.bookread.text.readfile.ChapterListener;
import com.tormelin.bookread.text.readfile.ChapterReader;
import com.tormelin.bookread.text.readfile.CommentCache;
import com.tormelin.bookread.text.readfile.PageListener;
import com.tormelin.bookread.text.readfile.ReadCallback;
import com.tormelin.bookread.text.readfile.ReadFileListener;
import com.tormelin.bookread.text.readfile.ReadLine;
import com.tormelin.bookread.text.rewards.RewardDialog;
import com.tormelin.bookread.text.rewards.RewardUpdateListener;
import com.tormelin.bookread.text.textpanel.TextDraw;
import com.tormelin.common.EventDispatcher;
import com.tormelin.common.PageTurnHelper;
import com.tormelin.favorite.data.BookNoteBean;
import com.tormelin.frame.activity.NightModeActivity;
import com.tormelin.frame.activity.RefreshTask;
import com.tormelin.frame.kotlin.KotlinUtils;
import com.tormelin.frame.pay.PayManager;
import com.tormelin.mainutil.handler.ActionCallback;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.TagChargeInfoDto;
import com.tormelin.paragraphmark.ParagraphMarkActivity;
import com.tormelin.recharge.retention.RetentionManager;
import com.tormelin.setting.ReadSettings;
import com.tormelin.setting.ReadStyle;
import com.tormelin.setting.StyleApplier;
import com.tormelin.utils.dialog.DialogHelper;
import com.tormelin.utils.dialog.ToastDialog;
import com.tormelin.viewmodel.TextViewerViewModel;
import com.tormelin.zone.novelzone.NovelChapterLoader;
import bottombar.BottomBarHelper;
import chapter.ChapterCallback;
import chapter.ChapterLoadListener;
import chapter.ChapterLoader;
import chapter.ChapterReaderPool;
import util.ActivityUtil;
import language.BookLocaleStore;
import line.LineContent;
import app.reader.menu.ReadMenuController;
import pageload.PageLoadListener;
import pageload.PageLoader;
import paragraph.ParagraphCommentHelper;
import player.PlayerCallback;
import prefs.AppPrefs;
import purchase.BookShelfHelper;
import purchase.BuyNowHolder;
import session.ReadSession;
import shelf.BookShelfManager;
import stats.BookStats;
import strings.StringUtils;
import touch.TouchHandler;
import pagetrack.PageId;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Observer;

@PageId(pageId = "10007")
public class TextViewerActivity extends ViewerActivity implements TouchHandler.Callback,
		Observer, ChapterCallback, ReadViewManager.Listener, PayManager.PayListener,
		ChapterListener, ActionCallback, AdError2,
		ReaderHost,
		RewardDialog.Listener,
		RewardUpdateListener, NightModeActivity, PageLoadListener, PageListener,
		ReadFileListener, ReadCallback, PlayerCallback,
		ReadPageHelper.Callback, EventDispatcher.Listener {
	public ParagraphCommentHelper paragraphCommentHelper;
	public RetentionManager retentionManager;

	public BookShelfHelper bookShelfHelper;
	public BuyNowHolder buyNowHolder;

	public ReadPageAdManager advertiseManager;
	public BottomBarHelper bottomBarHelper;

	public ReadMenuController menuController;
	public ChapterDownloader chapterDownloader;

	public View pageView;

	public TextDraw textDraw = null;
	public View contentView = null;
	public FrameLayout contentFrame;

	public BookPlayerHelper bookPlayer = null;

	public int jumpState = 0;

	public boolean isAutoBuying = false;

	public boolean keepScreenOn = false;
	public boolean exitDialogShown = false;

	public Boolean robotVoiceEnabled = true;
	public boolean isPageTurnEnabled = true;

	public TextViewerViewModel viewModel;

	public final RefreshTask activityWork = new RefreshTask() {
		@Override
		public void execute() {
			TextViewerActivity.forwardPageEnd(TextViewerActivity.this);
		}
	};

	public boolean adLoaded = false;

	public PageLoader pageLoader = new PageLoader();

	public ChapterLoader chapterLoader;
	public ChapterInfo currentChapter;
	public boolean chapterLoaded = false;
	public ChapterLoadListener chapterLoadListener;

	public ChapterPayHelper chapterPayHelper;
	public ChapterReaderPool chapterReaderPool;

	public ProtocolData.Response_80009 bookInfoResponse;

	public boolean autoSubscribe;

	public RefreshTask activityCallback;
	public RefreshTask dialogHelper2;
	public SpeechHelper speechHelper;
	public AutoPlayer autoPlayer;

	@Override
	public Object restoreData(Bundle savedInstanceState) {
		if (savedInstanceState == null)
			return Boolean.FALSE;

		if (viewModel.restore(savedInstanceState))
			chapterLoader.setSource(ChapterDataSource.class);

		return Boolean.FALSE;
	}

	public void loadCurrentChapterPage(boolean b, int type) {
		loadChapterPage(b, type, currentChapter);
	}

	// 获取章节阅读进度(百分制)
	public float getChapterProgress() {
		// When no current chapter is known the length falls back to 100, so the result is then the
		// raw offset rather than a true percentage.
		return ((float) textDraw.getReadOffset()) / getChapterLength() * 100.0f;
	}

	public boolean isArchiveFormat() {
		return isFileType(".epub") || isFileType(".rar") || isFileType(".zip");
	}

	public void reloadSettings() {
		ReadSettings.getInstance().reset();

		chapterLoader.reload();

		textDraw.redraw(true);

	}

	public void applyScreenMode(int type) {
		try {
			jumpState = 0;
		} catch (Throwable t) {
			t.printStackTrace();
		}

		int oMode = ReadSettings.getInstance().screenOrientation;

		// Types 0 to 3 each set an orientation type, a screen mode equal to the type, and whether
		// to follow the system; only type 3 stops following it. Other values change nothing.
		switch (type) {
			case 0:
				ReadSettings.getInstance().setOrientationType(1);
				ReadSettings.getInstance().setScreenMode(0);
				ReadSettings.getInstance().setFollowSystem(true);
				break;
			case 1:
				ReadSettings.getInstance().setOrientationType(1);
				ReadSettings.getInstance().setScreenMode(1);
				ReadSettings.getInstance().setFollowSystem(true);
				break;
			case 2:
				ReadSettings.getInstance().setOrientationType(0);
				ReadSettings.getInstance().setScreenMode(2);
				ReadSettings.getInstance().setFollowSystem(true);
				break;
			case 3:
				ReadSettings.getInstance().setOrientationType(1);
				ReadSettings.getInstance().setScreenMode(3);
				ReadSettings.getInstance().setFollowSystem(false);
				break;
			default:
				break;
		}

		int nMode = ReadSettings.getInstance().screenOrientation;

		// The screen is refreshed only when the mode change actually altered the stored
		// orientation.
		if (oMode != nMode)
			refreshOnResume(nMode);
	}

	public void applyStyle(ReadStyle style) {
		int nightMode = ReadSettings.getInstance().isDayMode() ? 0 : 1;
		// Night mode is switched and applied before the style is drawn, so the style is painted
		// with the matching day or night settings.
		if (style.getNightMode() != nightMode) {
			ReadSettings.getInstance().setDayMode(style.getNightMode() == 0);
			applyNightModeSetting();
		}

		StyleApplier.apply(textDraw, style);

		if (bottomBarHelper != null)
			bottomBarHelper.update();

		ReadViewManager.getInstance().refresh();
	}

	@Override
	public boolean isDayMode() {
		return ReadSettings.getInstance().isDayMode();
	}

	public void loadChapterPage(boolean isResetPage, int flag, ChapterInfo chapterInfo) {
		if (chapterInfo == null)
			chapterInfo = currentChapter;

		if (chapterInfo == null)
			return;

		// Repeated requests for the same chapter index are dropped here, before any purchase or
		// load work starts.
		if (isRepeatedClick(chapterInfo.index)) {
			return;
		}

		// Bit 16 asks for a purchase check: a charged chapter that is still locked starts the
		// purchase flow instead of loading its page.
		if ((flag & 16) == 16) {
			if (chapterInfo.isCharge() && chapterInfo.isLocked()) {
				fetchChapterPurchase(null, true);
				return;
			}
		}

		// Bit 1 is always set on the flags passed on, whatever the caller gave.
		requestPageLoad(isResetPage, flag | 1, chapterInfo);
	}

	public final long getChapterLength() {
		ChapterInfo chapterInfo = chapterLoader == null ? null : chapterLoader.getCurrentChapter();
		// The fallback of 100 keeps progress divisions from dividing by zero when the loader or
		// its current chapter is null, but a chapter whose totalLength is 0 still yields an
		// infinite or NaN result.
		return chapterInfo == null ? 100 : chapterInfo.totalLength;
	}

	public final void updateChapter(ChapterInfo chapterInfo) {
		if (chapterLoader == null)
			return;

		if (chapterInfo == null)
			return;
		chapterLoader.locateChapter(chapterInfo.chapterId);
		if (bottomBarHelper != null)
			bottomBarHelper.showChapter(chapterInfo);
	}

	public final boolean shouldShowBanner() {
		boolean hasBookId = !TextUtils.isEmpty(getBookId());
		boolean result = true;

		// Without advertising the banner depends only on there being a book id; styled pages never
		// show it.
		if (!canShowAdvertise()) {
			result = hasBookId;
		}

		if (result && isStyledPage(currentChapter)) {
			result = false;
		}

		return result;
	}

	public final void updateMenuProgress() {
		try {
			if (menuController != null) {
				// Percent with two decimals: scale the 0..1 ratio by 100*100, round, then divide
				// by 100. An offset of 1234 in a length of 5000 gives 2468 after rounding, shown
				// as 24.68.
				float progress = ((float) textDraw.getReadOffset()) / getChapterLength() * 100 * 100;
				menuController.setProgress(Math.round(progress) / 100f);
			}
		} catch (Exception e) {
			e.getMessage();
		}

	}

	public final void removeDialogWork() {
		if (dialogHelper2 != null) {
			removeWork(dialogHelper2);
			dialogHelper2 = null;
		}
	}

	public final void loadNoteText(final BookNoteBean bookNoteBean, final ChapterInfo chapterInfo,
			final NoteTextCallback callback) {
		if (bookNoteBean == null || callback == null || chapterInfo == null)
			return;

		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				String text = null;
				ChapterReader dataReader = null;
				try {
					dataReader = chapterReaderPool.acquire(chapterInfo);
					text = dataReader.getText(bookNoteBean.getNoteBeginLocation(), bookNoteBean.getNoteEndLocation());
				} catch (Throwable e) {
					e.getMessage();
				} finally {
					// Release runs in finally so the pooled reader is returned even when acquiring
					// or reading throws; dataReader may still be null at that point.
					chapterReaderPool.release(dataReader);
				}

				// Null or empty text is passed to the callback unchanged; otherwise CRLF line
				// endings become LF.
				if (text != null && !text.equals("")) {
					text = text.replaceAll("\r\n", "\n");
				}
				return text;
			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				callback.onResult(result);
			}
		}.executeOnExecutor(NetExecutors.ioExecutor());
	}

	public final boolean isMenuShowing() {
		if (menuController != null
				&& ((menuController.isShowing()) || menuController.isSubMenuShowing()))
			return true;

		return false;
	}

	public final void openBook(BookStartParams startParam) {
		boolean isBookIdChanged = true;
		if (currentParams != null) {
			// A one-pass do/while used as a breakable block. Two non-empty bookIds are compared
			// first; otherwise both sourceBookIds must be non-empty to be compared, and any
			// missing id counts as a different book.
			do {
				if (!StringUtils.isEmpty(currentParams.bookId) && !StringUtils.isEmpty(startParam.bookId)) {
					isBookIdChanged = !currentParams.bookId.equals(startParam.bookId);
					break;
				}

				if (StringUtils.isEmpty(currentParams.sourceBookId) || StringUtils.isEmpty(startParam.sourceBookId)) {
					isBookIdChanged = true;
					break;
				}

				isBookIdChanged = !currentParams.sourceBookId.equals(startParam.sourceBookId);
			} while (false);
		}

		// Per-book state (loader contents, payment, downloads, speech, settings, push info, page
		// loader) is reset only when the book really changes, so reopening the same book keeps
		// what has been loaded.
		if (isBookIdChanged) {
			UserIdStore.update(this, startParam.bookId);
			textDraw.setLoading(true);

			if (chapterLoader != null) {
				chapterLoader.clear();
			}

			if (chapterPayHelper != null) {
				chapterPayHelper.setBook(startParam.bookId, startParam.payParam);
			}
			if (chapterDownloader != null)
				chapterDownloader.reset();

			if (speechHelper != null) {
				speechHelper.setBook(startParam.bookId, startParam.voiceParam);
			}

			loadBookSetting(startParam.bookId);

			loadPushInfo(startParam.bookId);

			pageLoader.reset();
		}

		// Unlike the resets above, this runs on every open, for the same book as well as a new
		// one.
		buyNowHolder.clearBook(startParam.bookId);

		resetSettingsIfNeeded();

		// A locale saved for this book replaces the global locale before the start parameters are
		// applied, and only when it differs from the current one.
		Locale savedLocale = BookLocaleStore.getLocale(this, startParam.bookId);
		boolean localeChanged = savedLocale != null
				&& !savedLocale.equals(com.tormelin.setting.LocaleSetting.getLocale());

		if (localeChanged) {
			com.tormelin.setting.LocaleSetting.locale = savedLocale;
		}

		setStartParams(startParam);

		if (isBookIdChanged) {
			final String bookId = startParam.bookId;
			KotlinUtils.Companion.execute(null, new Runnable() {
				@Override
				public void run() {
					BookStats.report(bookId, -1);
				}
			});
		}

		// The chapter list loader is rebuilt for a new book or when none exists. The old one is
		// cancelled first so its callback cannot fire for the previous book.
		if (chapterListLoader == null || isBookIdChanged) {
			if (chapterListLoader != null) {
				chapterListLoader.cancel();
			}

			// The listener holds the activity weakly and checks for destruction, so a slow chapter
			// list load neither keeps a finished activity alive nor touches one.
			WeakReference<TextViewerActivity> activityRef = new WeakReference<TextViewerActivity>(TextViewerActivity.this);
			chapterListLoader = createBookParser(startParam, new NovelChapterLoader.Listener() {
				@Override
				public void onFinish() {
					TextViewerActivity textViewerActivity = activityRef.get();
					if (ActivityUtil.isDestroyed(textViewerActivity))
						return;

					onPageChanged(textViewerActivity);
				}
			});

			requestChapterContent(startParam.chapterIndex);
		}

		menuController.reset();
		chapterLoaded = false;
		reloadBook();

		requestBookDetail();

		ChapterEndAdController.reset();

		// For the same book nothing was cleared, so only the purchase state of already loaded
		// chapters is refreshed.
		if (chapterLoader != null && !isBookIdChanged) {
			chapterLoader.refreshPurchaseState();
		}
	}

	public final void showExitDialog() {
		ToastDialog.show(this,
				com.tormelin.R.string.hite_humoral, com.tormelin.R.string.hint_exit_textviewer,
				com.tormelin.R.string.cancel, com.tormelin.R.string.common_btn_confirm, false,
				new DialogHelper.ButtonListener() {
					@Override
					public void doButton1() {
					}

					@Override
					public void doButton2() {
						ReadSession.end(true, false);
						handleBookOpen();
					}
				});
	}

	public void updateFullScreen() {
		boolean fullscreen = settingContent.isFullScreen();
		contentView.setVisibility(fullscreen ? View.GONE : View.VISIBLE);

		if (fullscreen) {
			WindowManager.LayoutParams attrs = TextViewerActivity.this.getWindow().getAttributes();
			if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				TextViewerActivity.this.getWindow().setAttributes(attrs);
			}
		} else {
			WindowManager.LayoutParams attrs = TextViewerActivity.this.getWindow().getAttributes();
			if ((attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				TextViewerActivity.this.getWindow().setAttributes(attrs);
			}
			// 512 is the value of FLAG_LAYOUT_NO_LIMITS, which is also cleared when leaving full
			// screen.
			TextViewerActivity.this.getWindow().clearFlags(512);
		}
	}

	public final void clearFreeCard() {
		if (buyNowHolder == null)
			return;

		TagChargeInfoDto data = buyNowHolder.getChargeInfo();
		if (data != null) {
			data.videoFreeCard = null;
			data.freeCardGear = null;
		}
	}

	public final void loadNoteParagraphs(final BookNoteBean bookNoteBean, final ChapterInfo chapterInfo,
			final NoteTextCallback callback) {
		if (bookNoteBean == null || callback == null) {
			return;
		}
		if (chapterInfo == null) {
			return;
		}
		new AsyncTask<Void, Void, String>() {
			@Override
			public String doInBackground(Void... params) {
				List<String> lines = null;
				ChapterReader dataReader = null;
				StringBuilder text = new StringBuilder();
				try {
					dataReader = chapterReaderPool.acquire(chapterInfo);
					lines = dataReader.getParagraphs(
							bookNoteBean.getNoteBeginLocation(), bookNoteBean
									.getNoteEndLocation());
				} catch (Throwable e) {
					e.getMessage();
				} finally {
					chapterReaderPool.release(dataReader);
				}
				if (lines != null) {
					for (String strReadLine : lines) {
						// Blank paragraphs are skipped. Leading blank characters are removed from
						// the rest, and every paragraph after the first is indented with two
						// ideographic spaces.
						if (strReadLine == null
								|| strReadLine.trim().equalsIgnoreCase(""))
							continue;
						int strLength = strReadLine.length();
						int start = -1, pos = 0;
						while (pos < strLength) {
							start = pos;//找到进行TrimStart的开始位置 
							if (!StringUtils.isBlank(strReadLine.charAt(pos))) {
								break;
							} else {
								pos++;
							}
						}
						// start stays at 0 when the first character is not blank, so the string is
						// copied only when there is something to cut.
						if (start > 0) {
							strReadLine = strReadLine.substring(start);
						}
						if (text.length() > 0) {
							text.append('\u3000');
							text.append('\u3000');
						}
						text.append(strReadLine).append("\r\n");
					}
					if (text.length() > 0) {
						// This strips the final "\r\n", which is exactly two characters. An empty
						// list or a list of only blank lines leaves the builder empty, giving "".
						text.setLength(text.length() - 2); // 去掉末尾的换行符
					}
				}

				return text.toString();
			}

			@Override
			public void onPostExecute(String result) {
				super.onPostExecute(result);
				callback.onResult(result);
			}
		}.executeOnExecutor(NetExecutors.ioExecutor());
	}

	public boolean isSpeaking() {
		return speechHelper != null && speechHelper.isSpeaking();
	}

	public final void openParagraphMark(ReadLine readLine) {
		if (readLine == null)
			return;

		LineContent lineContent = readLine.getLineContent();
		if (lineContent == null)
			return;

		String lineText = lineContent.getText();
		// Text sent to the paragraph mark screen is cut to its maximum length.
		if (lineText.length() > ParagraphMarkActivity.MAX_TEXT_LENGTH)
			lineText = lineText.substring(0, ParagraphMarkActivity.MAX_TEXT_LENGTH);

		int pIndex = readLine.paragraphIndex;
		ChapterInfo chapterInfo = readLine.getChapterInfo();
		if (chapterInfo == null)
			return;

		ParagraphMarkActivity.start(this, lineText, chapterInfo.bookId, chapterInfo.getChapterName(),
				pIndex, ParagraphCommentHelper.REQUEST_CODE);
	}

	public final void refreshMenuItem() {
		updateMenuItem(4, true);
	}

	public final void onBookInfoLoaded(ProtocolData.Response_80009 response) {
		if (response == null)
			return;

		bookInfoResponse = response;

		if (response.newCommentCount != 0) {
			// Counts above 99 are shown as "99+"; a count of 0 leaves the menu title unchanged.
			if (response.newCommentCount > 99)
				setMenuTitle("99+");
			else
				setMenuTitle("" + (response.newCommentCount));
		}

		// The flag is only ever turned off here, never back on, for a response that offers robot
		// voice.
		if (!response.hasRobotVoice) {
			robotVoiceEnabled = false;
		}

		// 从服务器取
		if (response.intervalChapterNum > 0) {
			ReadSettings.getInstance().intervalChapterNum = response.intervalChapterNum;
		}

		final boolean hasVoice = bookInfoResponse.hasVoice;
		if (pageView != null) {
			pageView.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
			if (hasVoice)
				pageView.setTag(com.tormelin.R.id.style_click_wrap_data,
						bookInfoResponse.voiceLink);
		}

		ReadSettings.getInstance().setBookSubscribeStatus(response.bookSubscribeStatus);

		// bookSubscribeStatus : [0:false, 1:true]
		final String bookId = getBookID();
		// Subscription status 1 means subscribed; any other value is stored as not subscribed.
		BookShelfManager.post(new Runnable() {
			@Override
			public void run() {
				BookShelfManager.getInstance().setSubscribed(
						response.bookSubscribeStatus == 1 ? true : false,
						bookId);
			}
		});

		if (!StringUtils.isEmpty(response.inviteFriendsCodeLink)) {
			AppPrefs.getDefault().putString("INVITE_CODE_LINK", response.inviteFriendsCodeLink);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		EpubHelper.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 76) {
			exitDialogShown = true;
		}

		// After request 333 succeeds the page is refreshed and the general result handling below
		// is skipped.
		if (requestCode == 333 && resultCode == RESULT_OK) {
			if (viewModel != null)
				viewModel.onPermissionGranted();

			refreshCurrentPage();
			return;
		}

		// Everything below runs for every other request code, including pending purchases,
		// retention and the player.
		applyPendingPurchase();

		if (requestCode == 99) {
			isAutoBuying = true;
		}

		if (retentionManager != null && isPageTurnEnabled)
			retentionManager.onActivityResult(requestCode, resultCode, data);

		if (bookPlayer != null)
			bookPlayer.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 178) {
			reloadCurrentChapter2();
		}

		if (requestCode == 1654) {
			finish();
		}

		if (resultCode == RESULT_OK
				&& requestCode == 101) {
			if (chapterLoader != null)
				chapterLoader.reloadChapter();
		}

		if (requestCode == 1236) {
			// A successful chapter result hands the intent on and stops. On cancel the current
			// chapter's purchase is checked again.
			if (resultCode == RESULT_OK) {
				handleChapterIntent(data);
				return;
			} else {
				ChapterInfo chapterInfo = getCurrentBookChapterInfo();
				if (chapterInfo != null) {
					checkBuyChapter(chapterInfo);
				}
			}
		}

		// The returned intent is started as a new screen and this one finishes.
		if (requestCode == 9990 && resultCode == RESULT_OK
				&& data != null) {
			loadPrevChapterIfNeeded();
			startActivity(data);
			finish();
			return;
		}

		// Request 1655 always returns here. Caches, layout, views and night mode are rebuilt only
		// when advertising is enabled, and the chapter is reloaded from file when its file exists,
		// else the page is refreshed.
		if (requestCode == 1655) {
			if (settingContent.advertiseEnabled) {
				refreshAdvertise();
				if (advertiseManager != null)
					advertiseManager.reset();
				if (textDraw != null) {
					textDraw.clearPageCache();
					textDraw.requestRelayout();
				}
				if (chapterLoadListener != null)
					chapterLoadListener.refreshViews();
				applyNightModeSetting();
				handler.sendEmptyMessage(4);
				ChapterInfo info = getCurrentBookChapterInfo();
				if (info != null && new File(info.filePath).exists())
					chapterLoader.reloadChapter();
				else
					refreshCurrentPage();
			}
			return;
		}

		if (requestCode == ParagraphCommentHelper.REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				int paraId = bundle.getInt(ParagraphMarkActivity.EXTRA_PARAGRAPH_INDEX);
				String chapterId = bundle
						.getString(ParagraphMarkActivity.EXTRA_CHAPTER_ID);
				bundle.getString(ParagraphMarkActivity.EXTRA_COMMENT);

				ProtocolData.PCommentEntity commentEntity = CommentCache.pendingComment;
				if (settingContent.isParagraphCommentEnabled()) {
				} else {
					settingContent.enableParagraphComment();
				}

				// Any failure while attaching the comment is ignored, but the text is still
				// redrawn below.
				try {
					chapterLoader.findChapterContent(chapterId).setParagraphComment(paraId, commentEntity);
					if (paragraphCommentHelper != null) {
						paragraphCommentHelper.onCommentAdded(commentEntity);
					}
				} catch (Throwable t) {
				}

				if (textDraw != null) {
					textDraw.redraw(true);
				}
			}
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();

		// Page turning uses the current display size, which is read again whenever the content
		// view changes.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		PageTurnHelper.updateDisplayMetrics(dm);
	}
}
