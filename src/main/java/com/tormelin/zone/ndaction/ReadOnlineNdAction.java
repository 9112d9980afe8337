/*
 * Opens a book chapter for reading from a readonline action link. onExecute loads the Book named
 * by the request URL and refreshes its database record on the network executor. It then picks a
 * path by request type: bookmarks open a local file, notes and plain opens load a chapter in the
 * background, and other opens first check reading history. Chapter loading fetches a 100-chapter
 * index page, then reads a cached file, downloads and processes a free chapter, or hands a charged
 * chapter to a PaymentTask. Worker threads reach the UI through two main-looper handlers that read
 * fields set just before they are messaged.
 */
package com.tormelin.zone.ndaction;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.applovin.impl.sdk.f0_2;
import com.tormelin.analytics.AnalyticsLogger;
import com.tormelin.bookread.book.Book;
import com.tormelin.bookread.text.TextFileUtils;
import com.tormelin.bookread.text.TextIntentHelper;
import com.tormelin.bookread.text.TextViewerActivity;
import com.tormelin.bookshelf.BookShelfItem;
import com.tormelin.changdulib.common.data.NdData;
import com.tormelin.changdulib.util.DeviceIdUtil;
import com.tormelin.common.ActivityStack;
import com.tormelin.common.BookLoader;
import com.tormelin.common.ResultMessage;
import com.tormelin.common.ResultMessage2;
import com.tormelin.common.ToastHelper;
import com.tormelin.database.BookDatabase;
import com.tormelin.database.DatabaseManager;
import com.tormelin.db.DbNameUtils;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.HttpResponse;
import com.tormelin.favorite.data.BookMarkData;
import com.tormelin.favorite.data.BookNoteData;
import com.tormelin.favorite.data.HistoryData;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.mainutil.mutil.NumberUtils;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.net.ResultCode;
import com.tormelin.net.utils.NetExecutor;
import com.tormelin.net.utils.NetworkUtils;
import com.tormelin.payment.PaymentEntity;
import com.tormelin.payment.PaymentTask;
import com.tormelin.payment.PaymentUtils;
import com.tormelin.tracking.TrackingHelper;
import com.tormelin.zone.ZoneUtils;
import com.tormelin.zone.novelzone.NovelChapterCache;
import com.tormelin.zone.novelzone.NovelChapterCacheHolder;
import com.tormelin.zone.novelzone.NovelZoneLoader;
import com.tormelin.zone.novelzone.ROBookChapter;
import com.tormelin.zone.novelzone.ROChapterActivity;
import com.tormelin.zone.sessionmanage.SessionManager;

import java.io.File;
import java.util.List;

import storage.LocalPathUtils;
import codec.StringEncoder;
import com.tormelin.common.UrlUtils;
import records.HistoryRecord;

public class ReadOnlineNdAction extends ReadMetaNdAction {

	/**
	 * The codes uiHandler understands; payHandler uses its own bare codes 0, 2, 3 and 4 instead.
	 */
	private static final int MSG_HIDE_WAITING = 0;
	private static final int MSG_DOWNLOAD_INDEX_FAIL = 1;
	private static final int MSG_OPEN_CHAPTER = 2;
	private static final int MSG_FINISH_WITH_RESULT = 3;

	public final static String KEY_CHAPTER_INDEX = "chapterindex";
	public final static String KEY_BOOK_ID = "bookid";

	/**
	 * The fields from request to bookData are set by loadChapter just before payHandler is
	 * messaged, because the handler reads them later on the main thread and not from the message.
	 */
	private ActionRequest request;
	private Book book;
	private int chapterIndex;
	private ROBookChapter chapter;

	private boolean bought;

	/**
	 * Absolute path of the chapter file that payHandler opens; case 2 does nothing while this is
	 * still null.
	 */
	private String localPath = null;
	/**
	 * Built in loadChapter as "/download/", then "vip/" for VIP users, then the encoded book name;
	 * chapterPath adds the chapter file name to it.
	 */
	private String chapterDir;
	private String chapterPath;
	/**
	 * A new loader is created on each loadChapter call, and payHandler case 4 uses whichever one
	 * was created last.
	 */
	private NovelZoneLoader novelLoader;
	private NdData bookData;
	
	public static String buildReadOnlineUrl(String str, String str2) {
		return buildReadOnlineUrl(str, str2, -1);
	}
	
	/**
	 * Builds a readonline link carrying bookid and name. chapterindex is added only for an index
	 * of 0 or more, so the two-argument form's -1 leaves it out, while ("12", "Tales", 3) adds
	 * chapterindex 3.
	 */
	public static String buildReadOnlineUrl(String str, String str2, int chapterIndex) {
		String readOnlineFormat = "readonline";

		UrlBuilder builder = new UrlBuilder(readOnlineFormat);
		builder.putString(KEY_BOOK_ID, str);
		builder.putString("name", str2);
		if (chapterIndex > -1)
			builder.putInt(KEY_CHAPTER_INDEX, chapterIndex);
		return builder.build();
	}

	// 加载章节目录
	private void loadChapter(ActionCallback handler, final ActionRequest request, final Book book,
			int chapterIndex, final NdData data) {
		// A negative index, such as -1 from an unresolved link, falls back to the first chapter.
		if (chapterIndex < 0)
			chapterIndex = 0;
		// Stays true unless the charged-chapter payment flow starts; the finally block hides the
		// wait dialog only while it is true, since payHandler cases 0 and 3 hide it in the payment
		// flow.
		boolean isBackground = true;
		long startTime = System.currentTimeMillis();
		try {
			novelLoader = new NovelZoneLoader();
			String bookId = book.getId();
			String bookName = book.getName();
			String source = book.getSource();
			String extra = book.getExtra();
			// pages are 1-based, 100 chapters per page
			int pageIndex = chapterIndex / 100 + 1;
			// Worked example: chapter index 250 gives page 3 and position 50 in that page's result
			// array.
			int pos = chapterIndex % 100;
			NovelZoneLoader.Result result = new NovelZoneLoader.Result();
			novelLoader.loadChapters(bookId, bookName, source, pageIndex, 100,
					MainUtil.getFromParam(request.getUrl()), request.getParam("TrackPosition"), result);
			// The page goes into the shared cache when one exists, before the position check, so
			// even a page that is too short is stored.
			NovelChapterCache cache = NovelChapterCacheHolder.getCache();
			if (cache != null) {
				cache.putChapters(bookId, pageIndex, result);
			}
			// The page must reach the position: with pos 50, a page of 50 or fewer chapters counts
			// as an index failure, and only mode 0 requests show the toast.
			if (result.chapters == null || result.chapters.length <= pos) {
				if (request.getMode() == 0)
					uiHandler.sendEmptyMessage(MSG_DOWNLOAD_INDEX_FAIL);
				return;
			}
			String serverName = novelLoader.getBookName();
			// A name from the server replaces the book's own name; otherwise the local name is
			// kept, and the book id is used for the folder when both are empty.
			if (!DeviceIdUtil.isEmpty(serverName) && !serverName.equals(bookName)) {
				book.setName(serverName);
			} else {
				serverName = bookName;
			}
			final ROBookChapter chapter = result.chapters[pos];
			this.chapter = chapter;
			serverName = StringEncoder.encode(TextUtils.isEmpty(serverName) ? bookId : serverName);
			// The folder depends on the current user's VIP flag, so the same chapter is stored
			// under a different path for VIP users.
			this.chapterDir = "/download/"
					+ (SessionManager.getUserInfo() != null && SessionManager.getUserInfo().isVip ? "vip/" : "")
					+ serverName;
			String fileName = chapter.getChapterName();

			// A .gif chapter keeps its name as it is; every other chapter gets the chapter's file
			// ending appended.
			if (!fileName.endsWith(".gif"))
				fileName += chapter.getFileEnding();
			chapterPath = chapterDir + "/" + fileName;
			// Charged chapters are not downloaded here: a cached copy opens through payHandler
			// code 2, an online mode 0 request checks purchase state and starts payment through
			// code 4, and when offline code 1 is sent.
			if (chapter.isCharge()) {
				this.request = request;
				this.book = book;
				this.chapterIndex = chapterIndex;
				this.bookData = data;
				String cachePath = NovelChapterCache.getCachedPath(chapterPath);

				if (cachePath != null) {
					this.localPath = LocalPathUtils.getAbsolutePath(cachePath);
					payHandler.sendEmptyMessage(2);
				} else if (NetworkUtils.isConnected()) {
					if (request.getMode() == 0) {
						isBackground = false;
						// bought is read by payHandler case 4 and by onResult, which sets paid
						// only for a chapter that was not already bought.
						bought = PaymentUtils.isBought(bookId, ZoneUtils.parseExtra(extra), chapter);
						payHandler.sendEmptyMessage(4);
					}
				} else
					payHandler.sendEmptyMessage(1);
			} else {
				String cachePath = NovelChapterCache.getCachedPath(chapterPath);

				// 先读取已经缓存的，如果有的话
				if (!TextUtils.isEmpty(cachePath)) {
					this.request = request;
					this.book = book;
					this.chapterIndex = chapterIndex;
					this.bookData = data;
					localPath = LocalPathUtils.getAbsolutePath(cachePath);
					payHandler.sendEmptyMessage(2);
					return;
				}
				// The download URL is resolved against the base URL of the loader that just loaded
				// the index.
				String downloadURL = UrlUtils.format(chapter.getDownloadURL());
				String realPath = novelLoader.getBaseUrl() + downloadURL;
				// 20 MB (20 × 1024 × 1024 bytes) is the size handed to both writable-path lookups.
				long cacheSize = 20L * 1024 * 1024;
				final String target = LocalPathUtils.getWritablePath(chapterPath, cacheSize);
				String fileName1 = LocalPathUtils.getWritablePath(StringEncoder.encode(target), cacheSize);
				ResultMessage2 result2;
				HttpResponse httpResponse = new HttpHelper().newBuilder().setResponseType(String.class)
						.setUrl(realPath).setTargetPath(fileName1).setOverwrite(Boolean.TRUE).download();
				// A null response leaves result2 null; a non-OK code becomes code -9 with the
				// server message as detail, and only code 0 counts as downloaded.
				if (httpResponse != null) {
					if (ResultCode.OK_0.getCode() == httpResponse.getCode())
						result2 = new ResultMessage(0);
					else {
						result2 = new ResultMessage(-9);
						result2.errorDetail = httpResponse.getMessage();
					}
				} else
					result2 = null;
				boolean success = true;
				if (result2 != null && result2.getCode() == 0) {
					String encodePath = null;
					try {
						// Processing turns the downloaded file into the readable chapter; a thrown
						// error is only logged and leaves encodePath null, which the next check
						// treats as failure.
						encodePath = NovelChapterCache.processChapter(realPath, chapterPath, chapter.getChapterName());
					} catch (Exception e) {
						AnalyticsLogger.logDecodeError(realPath, target, e, chapter.getBookId(),
								chapter.getChapterId(),
								String.valueOf(chapter.getRealChapterIndex()), chapter.getChapterName());
					}
					if (TextUtils.isEmpty(encodePath))
						success = false;
					// Only mode 0 requests open the reader; other modes stop after the chapter is
					// stored.
					if (success && request.getMode() == 0) {
						TextIntentHelper.Builder builder = new TextIntentHelper.Builder(getActivity());
						builder.setFilePath(encodePath).setAutoOpen(true).setFrom("chapteractivity")
								.setChapterIndex(chapterIndex).setChapterId(chapter.getChapterId()).setSource(source)
								.setBookId(bookId).setOpenMode(1).setChapterName(
										MainUtil.formatChapterName(chapter.getChapterName()))
								.setExtra(extra);
						builder.setBookType(book.getBookType()).setBookTitle(book.getName());
						// Without saved data the reader starts at offset 0; otherwise the position
						// comes from the bookmark (type 1), the note (type 2, using its begin
						// location as offset) or the history record.
						if (data == null) {
							builder.setChapterUrl(request.toString()).setOffset(0);
						} else {
							builder.setHistory(true);

							if (request.getType() == 1) {
								BookMarkData data_tem = (BookMarkData) data;
								builder.setChapterUrl(data_tem.getChapterURL())
										.setMarkExcursion(data_tem.getMarkExcursion())
										.setSectOffset(data_tem.getSectOffset()).setOffset(data_tem.getOffset());
							} else if (request.getType() == 2) {
								BookNoteData data_tem = (BookNoteData) data;
								builder.setChapterUrl(data_tem.getChapterURL())
										.setMarkExcursion(data_tem.getMarkExcursion())
										.setSectOffset(data_tem.getSectOffset())
										.setOffset((int) data_tem.getNoteBeginLocation());
							} else {
								HistoryData data_tem = (HistoryData) data;
								builder.setChapterUrl(data_tem.getChapterURL())
										.setMarkExcursion(data_tem.getMarkExcursion())
										.setSectOffset(data_tem.getSectOffset()).setOffset(data_tem.getOffset())
										.setHistory(true);
							}
						}
						if ("1".equals(request.getParam("need_to_jump_next"))) {
							builder.setJumpNext(true);
						}
						Intent intent = builder.build();
						// buildJumpMessage decides whether the reader is started anew or handed
						// back as this activity's result.
						uiHandler.sendMessage(buildJumpMessage(request, intent));
					}
				} else {
					AnalyticsLogger.logDownloadError(realPath, target,
							result2.errorDetail, bookId, chapter.getChapterId(),
							String.valueOf(chapter.getRealChapterIndex()), chapter.getChapterName(),
							request.getParam("TrackPosition"));
					success = false;
				}
				if (!success && request.getMode() == 0)
					uiHandler.sendEmptyMessage(MSG_DOWNLOAD_INDEX_FAIL);

			}
		} catch (Exception e) {
			e.getMessage();
			// Any exception during the load is reduced to the index-failure toast for mode 0
			// requests.
			if (request.getMode() == 0)
				uiHandler.sendEmptyMessage(MSG_DOWNLOAD_INDEX_FAIL);
		} finally {
			if (isBackground) {
				if (request.getMode() == 0)
					uiHandler.sendEmptyMessage(MSG_HIDE_WAITING);
			}
		}
	}

	/**
	 * Tries three sources in turn: the chapterindex parameter, the index of the Book loaded from
	 * the link's url, and the request's own index. It returns -1 when none gives one. A link that
	 * is not itself an action is searched for one in its ndactionstr query parameter, and a link
	 * with chapterindex=7 returns 7 without loading the book.
	 */
	public static int parseChapterIndex(String url) {
		if (DeviceIdUtil.isEmpty(url))
			return -1;

		if (!isNdAction(url))
			try {
				Uri target = Uri.parse(url);
				if (target != null)
					url = target.getQueryParameter("ndactionstr");
			} catch (Throwable e) {
				e.printStackTrace();
			}

		if (isNdAction(url)) {
			ActionRequest target = ActionRequest.parseWithPrefix(url, null);
			if (target != null) {
				String str = target.getParam(KEY_CHAPTER_INDEX);
				int chapterIndex = -1;

				// Non-numeric or overflowing values are dropped and the next source is tried.
				if (!DeviceIdUtil.isEmpty(str) && NumberUtils.isNumber(str)) {
					try {
						chapterIndex = Integer.parseInt(str);
					} catch (Throwable e) {
					}
				}

				// A parsed -1 also falls through to the next source, because -1 is the not-found
				// marker.
				if (chapterIndex == -1) {
					str = target.getUrl();
					if (!DeviceIdUtil.isEmpty(str)) {
						Book book = BookLoader.getBook(str);
						if (book != null)
							chapterIndex = book.getChapterIndex();
					}
				}

				if (chapterIndex == -1) {
					str = target.getIndex();
					if (!DeviceIdUtil.isEmpty(str) && NumberUtils.isNumber(str)) {
						try {
							chapterIndex = Integer.parseInt(str);
						} catch (Throwable e) {
						}
					}
				}
				return chapterIndex;
			}
		}

		return -1;
	}

	/**
	 * The chapter a reading link opens, for reports (read_chapter_sort): the same index as
	 * parseChapterIndex, -1 when the link names none.
	 */
	public static int findChapterSort(String link) {
		return parseChapterIndex(link);
	}

	/**
	 * Runs the task on the main thread once the book of the readonline link is ready: its shelf
	 * record is refreshed on the network executor first, so the open that follows sees it. A link
	 * that names no book runs the task straight away.
	 */
	/**
	 * Drops the launch's delayed default deep link (DeepLinkHandler.pendingRunnable) while it is
	 * still queued: once the reader shows a book, that open is no longer wanted.
	 */
	public static void clearPending() {
		Runnable pending = app.advert.DeepLinkHandler.pendingRunnable;
		// Both the queued callback on the main handler and the stored reference are cleared, so
		// the runnable cannot run later.
		if (pending != null) {
			com.tormelin.ApplicationInit.mainHandler.removeCallbacks(pending);
			app.advert.DeepLinkHandler.setPendingRunnable(null);
		}
	}

	public static void runOnReady(final Activity activity, final Runnable task, String ndAction) {
		// Does nothing when either the activity or the task is null.
		if (activity == null || task == null)
			return;
		Book book = null;
		if (isNdAction(ndAction)) {
			ActionRequest request = ActionRequest.parseWithPrefix(ndAction, null);
			if (request != null)
				book = BookLoader.getBook(request.getUrl());
		}
		// A link that is not an action, or whose book cannot be loaded, runs the task at once with
		// no refresh.
		if (book == null) {
			activity.runOnUiThread(task);
			return;
		}
		final String bookId = book.getId();
		NetExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// A refresh failure is swallowed so the task still runs afterwards.
				try {
					DatabaseManager.getBookDatabase().refreshBook(bookId);
				} catch (Exception e) {
					e.getMessage();
				}
				activity.runOnUiThread(task);
			}
		});
	}

	/**
	 * 直接打开阅读记录 阅读历史
	 */
	@WorkerThread
	private void openFromHistory(ActionCallback handler, Book book, ActionRequest request, int chapterIndex) {
		try {
			HistoryRecord record = DatabaseManager.getHistoryDao().queryHistory(book.getId(), book.getSource(), 0);
			
			// Only a history row that is not deleted and has a file path is reused; any other case
			// loads by chapter index.
			if (record != null && !record.isDeleted() && !DeviceIdUtil.isEmpty(record.filePath)) {

				// 阅读历史记录对象
				HistoryData data = new HistoryData(record);
				String path = LocalPathUtils.getAbsolutePath(record.filePath);
				data.setFilePath(path);
				// The history is attached to the request with state code 0 before any branch, so
				// every later load sees it.
				data.setChapterURL(request.toString());
				request.setHistory(data);
				request.setStateCode(0);
				File file = new File(path);
				// An empty file is deleted first, so exists() below returns false and a fresh
				// chapter load follows.
				if (file.length() < 1L) {
					file.delete();
				}
				boolean existState = file.exists();
				if (existState) {
					// An expired chapter file is treated as missing too, but this line leaves it
					// on disk.
					if (TextFileUtils.isChapterFile(path) && TextFileUtils.isExpired(file.lastModified())) existState = false;
				}
				if (!existState) {
					// The reload uses the chapter index stored in the history, not the index
					// passed in.
					postChapterLoad(handler, request, book, data.getChapterIndex(), data);
					return;
				}

				String absolutePath = path.toLowerCase();
				
				// Only .txt files are opened here, and only for mode 0 requests.
				if (absolutePath.endsWith(".txt") && request.getMode() == 0) {
					// An invalid cached chapter is deleted and loaded again from the network.
					if (NovelChapterCache.isInvalid(file)) {
						file.delete();
						postChapterLoad(handler, request, book, data.getChapterIndex(), data);
					} else {
						fixBookName(book, path);
						// An info file beside the chapter marks it as online content. The folder
						// keeps its original case, and the cut position taken from the lowercased
						// copy matches because both strings have the same length.
						String infoPath = path.substring(0, absolutePath.lastIndexOf("/") + 1) + "info";
						TextIntentHelper.Builder builder = new TextIntentHelper.Builder(getActivity());
						builder.setFilePath(path).setMarkExcursion(record.markExcursion)
						.setSectOffset(record.sectOffset).setChapterUrl(request.toString())
						.setOffset(record.offset).setBookId(book.getId()).setHistory(true)
						.setChapterIndex(data.getChapterIndex()).setChapterId(data.chapterId)
						.setChapterName(data.getChapterName());
						if (new File(infoPath).exists()) {
							builder.setFrom("online");
						}
						builder.setBookType(book.getBookType());
						builder.setBookTitle(book.getName());
						if ("1".equals(request.getParam("need_to_jump_next"))) {
							builder.setJumpNext(true);
						}
						if (isActivityAlive())
							getActivity().startActivity(builder.build());
					}
				} else if (absolutePath.endsWith(".gif") && request.getMode() == 0) {
				}
			} else {
				// With no history and no index, the shelf entry's last-read chapter is used, or
				// chapter 0 when the book is not on the shelf.
				if (chapterIndex == -1) {
					chapterIndex = 0;

					List<BookShelfItem> datas = DbNameUtils.getInstance().queryByBookId(book.getId());
					if (datas != null && datas.size() > 0)
						chapterIndex = datas.get(0).lastReadChapterIndex;
				}
				// Math.max keeps a negative index from the request at chapter 0.
				postChapterLoad(handler, request, book, Math.max(0, chapterIndex), null);
			}
		} catch (Exception e) {
			// Exceptions are swallowed here, so a failed query opens nothing and shows no message.
			e.getMessage();
		}
	}

	private Message buildActivityMessage(Intent intent) {
		Message message = null;
		// When ActivityStack's activity at position 1 is a TextViewerActivity, the intent is
		// returned as this activity's result so that reader takes it, and no second reader is
		// started.
		com.tormelin.frame.activity.BaseActivity activity = ActivityStack.getInstance().getActivity(1);
		if (activity != null && activity instanceof TextViewerActivity) {
			message = uiHandler.obtainMessage(MSG_FINISH_WITH_RESULT, intent);
		} else {
			message = uiHandler.obtainMessage(MSG_OPEN_CHAPTER, intent);
		}
		return message;
	}

	private Message buildJumpMessage(ActionRequest request, Intent intent) {
		Message message = null;
		// Bookmark (1) and note (2) requests may return to an existing reader; every other type
		// starts a new one.
		if (request.getType() == 1) {
			message = buildActivityMessage(intent);
		} else if (request.getType() == 2) {
			message = buildActivityMessage(intent);
		} else {
			message = uiHandler.obtainMessage(MSG_OPEN_CHAPTER, intent);
		}

		return message;
	}

	@MainThread
	private void loadChapterInBackground(ActionCallback handler, final ActionRequest request, final Book book,
			final int chapterIndex, final NdData data) {
		// Runs on the main thread: it signals 3102 to the callback, shows the wait dialog for mode
		// 0, then runs loadChapter on the network executor.
		Activity activity = getActivity();
		if (activity != null && activity instanceof BaseActivity) {
			if (handler != null)
				handler.sendEmptyMessage(3102);
			if (request.getMode() == 0)
				((BaseActivity) activity).showWaiting(false, 1, true);
		}

		Runnable runnable = new Runnable() {
			public void run() {
				// The activity may be gone by the time the executor runs this, and then nothing is
				// loaded.
				if (!isActivityAlive())
					return;
				NdData localData = data;
				// Without given data, saved data is looked up by book id (or the request's bookid
				// parameter when the book has none) and this chapter index.
				if (localData == null) {
					String bookId = book == null ? "" : book.getId();
					if (DeviceIdUtil.isEmpty(bookId)) {
						bookId = request != null ? request.getParam(KEY_BOOK_ID) : "";
					}
					if (!DeviceIdUtil.isEmpty(bookId)) {
						try {
							localData = DatabaseManager.getHistoryDao().queryNdData(bookId, chapterIndex);
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}
				loadChapter(handler, request, book, chapterIndex, localData);
			}
		};

		NetExecutor.getInstance().execute(runnable);
	}

	@WorkerThread
	private void postChapterLoad(final ActionCallback handler, final ActionRequest request, final Book book,
			final int chapterIndex, final NdData data) {
		Activity activity = getActivity();
		// A destroyed or finishing activity drops the load; otherwise it moves to the main thread
		// because loadChapterInBackground touches the wait dialog.
		if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadChapterInBackground(handler, request, book, chapterIndex, data);
			}
		});
	}

	static void trackItemClick(Activity activity, String str, String bookId) {
		if (activity == null)
			return;

		if (DeviceIdUtil.isEmpty(bookId))
			return;

		if (DeviceIdUtil.isEmpty(str))
			return;

		// The h5elementdata JSON gets book_id added before tracking. Malformed JSON throws from
		// parseObject, and onExecute catches that.
		JSONObject jsonObject = JSON.parseObject(str);
		jsonObject.put("book_id", bookId);
		TrackingHelper.trackEvent(activity, "itemClick", jsonObject);
	}

	/**
	 * Bound to the main looper, so worker threads post here to show toasts, hide the dialog or
	 * open the reader.
	 */
	Handler uiHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			Activity activity = getActivity();
			switch (msg.what) {
				case MSG_HIDE_WAITING:
					if (activity != null && activity instanceof BaseActivity)
						((BaseActivity) activity).hideWaiting();
					break;
				case MSG_DOWNLOAD_INDEX_FAIL:
					ToastHelper.show(com.tormelin.R.string.toast_msg_download_index_fail);
					break;
				case MSG_OPEN_CHAPTER:
					if (isActivityAlive() && msg.obj != null && msg.obj instanceof Intent) {
						getActivity().startActivity((Intent) msg.obj);
						// A chapter list activity closes itself after launching the reader.
						if (getActivity() instanceof ROChapterActivity) {
							getActivity().finish();
						}
					}
					break;
				case MSG_FINISH_WITH_RESULT:
					if (isActivityAlive() && msg.obj != null && msg.obj instanceof Intent) {
						// The reader intent becomes this activity's result, and the activity
						// finishes so the reader below it receives the result.
						getActivity().setResult(Activity.RESULT_OK, (Intent) msg.obj);
						getActivity().finish();
					}
					break;
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};

	private boolean paid = false;
	private Boolean isLoading = false;

	/**
	 * Codes: 0 means the payment download finished, 2 opens the cached localPath, 3 ends payment
	 * by hiding the dialog, and 4 starts payment. Cases 0 and 2 read the book, request, chapter
	 * and bookData fields that loadChapter set beforehand.
	 */
	Handler payHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					Activity activity = getActivity();
					if (activity != null && activity instanceof BaseActivity) {
						((BaseActivity) activity).hideWaiting();
					}
				// Case 0 has no break and runs on into this case, so the file opens right after
				// the wait dialog is hidden.
				case 2:
					String path = localPath;
					if (path == null)
						break;
					String bookId = book.getId();
					String source = book.getSource();
					String extra = book.getExtra();
					if (path.endsWith(".txt") && request.getMode() == 0) {
						TextIntentHelper.Builder builder = new TextIntentHelper.Builder(getActivity());
						builder.setFilePath(path).setAutoOpen(true).setFrom("chapteractivity")
								.setChapterIndex(chapterIndex)
								.setChapterId(chapter == null ? "" : chapter.getChapterId()).setSource(source)
								.setOpenMode(1).setBookId(bookId)
								.setChapterName(chapter == null ? "" : chapter.getChapterName())
								.setExtra(extra);
						builder.setBookType(book == null ? 0 : book.getBookType()).setBookTitle(book == null ? ""
								: book.getName());

						if (bookData == null) {
							builder.setChapterUrl(request.toString()).setOffset(0);
						} else {
							// Request types other than 1 and 2 treat bookData as history data.
							if (!(1 == request.getType())
									&& !(2 == request.getType())) {
								HistoryData data_tem = (HistoryData) bookData;
								builder.setChapterUrl(data_tem.getChapterURL())
										.setMarkExcursion(data_tem.getMarkExcursion())
										.setSectOffset(data_tem.getSectOffset()).setOffset(data_tem.getOffset())
										.setHistory(true);
							} else if (1 == request.getType()) {
								BookMarkData data_tem = (BookMarkData) bookData;
								builder.setChapterUrl(data_tem.getChapterURL())
										.setMarkExcursion(data_tem.getMarkExcursion())
										.setSectOffset(data_tem.getSectOffset())
										.setOffset(data_tem.getOffset());
							} else if (2 == request.getType()) {
								BookNoteData data_tem = (BookNoteData) bookData;
								builder.setChapterUrl(data_tem.getChapterURL())
										.setMarkExcursion(data_tem.getMarkExcursion())
										.setSectOffset(data_tem.getSectOffset())
										.setOffset((int) data_tem.getNoteBeginLocation());
							}
						}
						if (request != null && "1".equals(request.getParam("need_to_jump_next"))) {
							builder.setJumpNext(true);
						}
						Intent intent = builder.build();
						// Only after a fresh purchase (paid) is the payment's return message
						// passed to the reader as returnMsg.
						if (paid && msg.obj != null) {
							intent.putExtra("returnMsg", msg.obj.toString());
						}
						uiHandler.sendMessage(buildJumpMessage(request, intent));

					}
					break;
				case 3: {
					Activity activity2 = getActivity();
					if (activity2 != null && activity2 instanceof BaseActivity) {
						((BaseActivity) activity2).hideWaiting();
					}
					break;
				}
				case 4:
					// The payment entity uses the extras parsed from the request string and the
					// bought flag checked in loadChapter.
					PaymentEntity paymentEntity = novelLoader.createPaymentEntity(chapter, chapterPath,
							ZoneUtils.parseExtra(request.toString()), bought);
					PaymentTask task = new PaymentTask(getActivity(), paymentEntity) {

						@Override
						public void onStart() {
						}

						@Override
						public boolean isDownloaded(PaymentEntity paymentEntity) {
							return f0_2.a(LocalPathUtils.getAbsolutePath(paymentEntity.getChapterPath()));
						}

						@Override
						public void onFailure(ResultMessage result, PaymentEntity paymentEntity) {
							// -11 posts code 1, and -90 posts code 3, which hides the wait dialog.
							if (result != null && result.getCode() == -11) {
								payHandler.sendEmptyMessage(1);
							}
							if (result != null && result.getCode() == -90) {
								payHandler.sendEmptyMessage(3);
							}
						}

						@Override
						public void onDownloaded(PaymentEntity entity) {
							// localPath is set before code 0 is posted, so the fall-through into
							// case 2 opens the newly downloaded file.
							ReadOnlineNdAction.this.localPath = LocalPathUtils.getAbsolutePath(
									NovelChapterCache.getCachedPath(entity.getChapterPath()));
							android.os.Message msg = payHandler.obtainMessage();
							msg.what = 0;
							msg.obj = entity.getReturnMessage();
							payHandler.sendMessage(msg);
						}

						@Override
						public void onResult(ResultMessage result, PaymentEntity paymentEntity) {
							if (result != null) {
								// A 10000 result on a chapter not already bought marks it as paid.
								if (10000 == result.getCode()) {
									if (!bought) {
										paid = true;
									}
								}
							}
						}
					};
					task.setDownloadDir(chapterDir);
					task.start();
					break;
			}
		}

	};

	private final static void fixBookName(Book book, String filePath) {
		String fileName = book.getName();
		// Replaces a missing name, or one equal to the book id, with the name taken from the file
		// path.
		if (DeviceIdUtil.isEmpty(fileName) || book.getId().equals(fileName)) {
			fileName = MainUtil.getNameFromPath(filePath);
			if (!DeviceIdUtil.isEmpty(fileName) && !fileName.equals(book.getName())) {
				book.setName(fileName);
			}
		}
	}

	@Override
	protected void onExecute(final ActionRequest request, final ActionCallback handler) {
		final Activity activity = getActivity();
		String url = request.getUrl();
		final Book book = BookLoader.getBook(url);
		// A link whose book cannot be loaded is ignored.
		if (book == null)
			return;
		try {
			// Tracking errors such as bad JSON are swallowed so they never stop the open.
			Uri uri = Uri.parse(url);
			String target = uri.getQueryParameter("h5elementdata");
			if (!DeviceIdUtil.isEmpty(target)) {
				trackItemClick(activity, target, book.getId());
			}
		} catch (Throwable e) {
		}
		// The book's own index wins; the request index is used only when the book's index is
		// negative.
		int chapterIndex = book.getChapterIndex();
		if (chapterIndex < 0) {
			String index = request.getIndex();
			if (NumberUtils.isNumber(index)) {
				chapterIndex = Integer.parseInt(index);
			}
		}
		final int index = chapterIndex;
		final boolean fromNet = book.isFromNet();
		// The refresh runs alongside the open below, and nothing waits for it.
		NetExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				BookDatabase bd = DatabaseManager.getBookDatabase();
				try {
					bd.refreshBook(book.getId());
				} catch (Exception e) {
					e.getMessage();
				}
			}
		});

		MainUtil.setReading(true);

		if (request.getType() == 1) {
			openLocalFile(handler, book, request);
		} else if (request.getType() == 2) {
			NdData data = request.getBookNote();
			int chapterIndex_note = data.getChapterIndex();
			loadChapterInBackground(handler, request, book, chapterIndex_note, data);
		} else if (index < 0 || request.getExtras() != null || fromNet) {
			NetExecutor.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					openFromHistory(handler, book, request, index);
				}
			});
		} else
			loadChapterInBackground(handler, request, book, index, null);
	}

	private void openLocalFile(ActionCallback handler, Book book, ActionRequest request) {

		// In this path the bookmark's book name holds the file path.
		String path = LocalPathUtils.getAbsolutePath(request.getBookMark().getBookName());

		File file = new File(path);
		if (file.exists()) {
			String absolutePath = path.toLowerCase();
			if (absolutePath.endsWith(".txt") && request.getMode() == 0) {
				// An invalid cached chapter is deleted and loaded again by the bookmark's chapter
				// index.
				if (NovelChapterCache.isInvalid(file)) {
					file.delete();
					loadChapterInBackground(handler, request, book, request.getBookMark().getChapterIndex(),
							request.getBookMark());
				} else {
					fixBookName(book, path);
					TextIntentHelper.Builder builder = new TextIntentHelper.Builder(getActivity());
					builder.setBookType(book == null ? 0 : book.getBookType()).setBookTitle(book == null ? "" : book.getName());
					Intent intent = builder.build();

					Bundle bundle = new Bundle();
					bundle.putString("absolutePath", request.getBookMark().getBookName());
					bundle.putLong("file_location", request.getBookMark().getMarkExcursion());
					bundle.putInt("sectOffset", request.getBookMark().getSectOffset());
					bundle.putString("key_primeval_url", request.getBookMark().getChapterURL());
					bundle.putInt("actualOffset", request.getBookMark().getOffset());
					intent.putExtra("bookID", request.getBookMark().getBookID());
					intent.putExtra("chapterIndex", request.getBookMark().getChapterIndex());
					// Unlike openFromHistory, this info path is built from the lowercased path.
					String infoPath = absolutePath.substring(0, absolutePath.lastIndexOf("/") + 1) + "info";
					if (f0_2.a(infoPath)) {
						bundle.putString("from", "online");
					}
					if ("1".equals(request.getParam("need_to_jump_next"))) {
						bundle.putBoolean("need_to_jump_next", true);
					}
					intent.putExtras(bundle);

					uiHandler.sendMessage(buildActivityMessage(intent));
				}
			} else if (absolutePath.endsWith(".gif") && request.getMode() == 0) {
			}
		} else {
			// A missing bookmark file is loaded again by chapter, but only for mode 0 requests.
			if (request.getMode() == 0) {
				loadChapterInBackground(handler, request, book, request.getBookMark().getChapterIndex(),
						request.getBookMark());
			}
		}

	}

	@Override
	public String getActionName() {
		// Matches the readonline name that buildReadOnlineUrl puts into the links it builds.
		return "readonline";
	}


	/** Reports the tap on a book link (its ndaction url) that opens the book. */
	public static void trackElement(Activity activity, String ndActionUrl, String bookId) {
		app.adtracking.SensorsTracker.trackClick(activity, ndActionUrl, null, bookId);
	}
}
