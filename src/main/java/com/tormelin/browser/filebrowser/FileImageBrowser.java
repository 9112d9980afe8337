/*
 * Shows a browsable list of folders and files starting from a chosen storage directory, with a
 * search mode that scans storage for files matching type, size and keyword filters. onCreate only
 * picks the starting directory. onResume posts MSG_REFRESH, and the handler calls openPath, which
 * lists a folder on a plain thread when browsing or starts a FileLoadTask when searching. The
 * browsing thread leaves its array in resultFiles and posts MSG_LIST_READY, which turns that array
 * into list items through showFiles and FileListHelper; FileLoadTask also stores its results in
 * resultFiles. The isLoading flag is shared with the loaders and gates clicks and key presses
 * while a load runs. goBack walks up parent folders until the top-level root, where the activity
 * finishes and returns any bookshelf item.
 */
package com.tormelin.browser.filebrowser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.bookshelf.BookshelfHelper.BookshelfItem;
import com.tormelin.changdulib.TextHelper;
import com.tormelin.changdulib.util.storage.StorageUtils;
import com.tormelin.common.ServiceHelper;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.common.widget.dialog.CustomAlertDialog;
import com.tormelin.download.DownloadController;
import com.tormelin.download.DownloadManagerService;
import prefs.AppPrefs;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.util.ClickUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FileImageBrowser extends BaseActivity {
	public static final String DOWNLOAD_DIR = "download/";
	public static final String TEMP_DIR = "temp/";
	public static final String SKIN_DIR = "skin/";
	
	public static final String EXTRA_PATH = "Path";
	
	public static final String ROOT_PATH = StorageUtils.getDefaultPath();
	/**
	 * Top-level folder of ROOT_PATH, cut before the second slash: "/storage/emulated/0" gives
	 * "/storage". isRootDir compares currentDir with this, so moving up stops at that folder and
	 * not at ROOT_PATH itself.
	 */
	private static final String ROOT_PREFIX = ROOT_PATH.substring(0, ROOT_PATH.indexOf("/",1));
	
	private static final int DIALOG_IMPORT = 6030;
	private static final int DIALOG_DELETE = 6040;
	private static final int DIALOG_TYPE = 6050;
	private static final int DIALOG_SIZE = 6060;
	private static final int DIALOG_SORT = 6070;

	private static final int MSG_REFRESH = 7030;
	private static final int MSG_LIST_READY = 7040;
	private static final int MSG_TASK_DONE = 7050;
	/**
	 * Folder being listed. Outside search mode, openPath moves it before each listing, and
	 * onDestroy may store it as last_imagePath.
	 */
	private File currentDir;
	FileListHelper fileHelper;
	private boolean isServiceBound;
	private com.tormelin.download.DownloadServiceCallback downloadCallback;
	private com.tormelin.browser.iconifiedText.IconifiedTextListAdapter adapter;
	private BookshelfItem bookshelfItem;
	private NavigationBar navigationBar;

	/**
	 * Cleared in showFiles and set to null in onDestroy; onHandlerMessage treats null as a
	 * destroyed activity and skips a late MSG_LIST_READY.
	 */
	private ArrayList<ArrayList<com.tormelin.browser.iconifiedText.IconifiedText>> pages = new ArrayList<ArrayList<com.tormelin.browser.iconifiedText.IconifiedText>>();
	private ArrayList<com.tormelin.browser.iconifiedText.IconifiedText> dirItems = new ArrayList<com.tormelin.browser.iconifiedText.IconifiedText>();
	private ArrayList<com.tormelin.browser.iconifiedText.IconifiedText> fileItems = new ArrayList<com.tormelin.browser.iconifiedText.IconifiedText>();
	/**
	 * Merged folders and files handed to the adapter. openItem indexes it by list position, so it
	 * must stay the same list the adapter shows.
	 */
	private ArrayList<com.tormelin.browser.iconifiedText.IconifiedText> items = new ArrayList<com.tormelin.browser.iconifiedText.IconifiedText>();

	/**
	 * Directory that was open before the last directory passed to openPath. showFiles passes it to
	 * FileListHelper to reselect the entry just left, and goBack reopens it when leaving search
	 * mode.
	 */
	private File previousDir = null;
	/**
	 * List position of the last opened or reselected entry, restored in onResume.
	 */
	private int selectedPosition = -1;
	private ArrayList<String> pathList = new ArrayList<String>();

	/**
	 * True while a listing or search runs. During that time clicks are ignored and any key press
	 * cancels the search instead. The browsing thread sets it, and MSG_LIST_READY clears it on the
	 * UI thread.
	 */
	boolean isLoading = false;
	/**
	 * Read from the "noBack" extra; when true, goBack finishes the activity instead of moving up a
	 * folder.
	 */
	private boolean noBack = false;

	/**
	 * Search filters read by FileLoadTask. typeIndex 0 selects the generic "file" label instead of
	 * an entry of typeNames.
	 */
	int typeIndex = 0;
	int sizeIndex = 0;
	String keyword = "";

	private boolean isSearchMode = false;

	private Activity activity = this;

	private DownloadController downloadManager = null;
	/**
	 * Result hand-off between loader and UI: the browsing thread or FileLoadTask stores an array
	 * here, and MSG_LIST_READY renders it and then sets it back to null.
	 */
	File[] resultFiles = null;
	String[] typeNames = null;
	private String[] sizeNames = null;
	/**
	 * FileLoadTask.onPreExecute replaces this with an instance wired to the task's
	 * ProgressCallback, then passes it to each searchFiles call.
	 */
	ProgressInfo progressInfo = null;
	
	EditText searchInput = null;
	
	private TextView titleView = null;
	private TextView upView = null;
	private ListView listView = null;
	private TextView typeView = null;
	private TextView sizeView = null;

	TextView pathText = null;
	TextView resultText = null;
	ProgressBar progressBar = null;

	/**
	 * Created during field initialisation on the UI thread, so its messages run there and may
	 * touch views.
	 */
	FileBrowserHandler handler = new FileBrowserHandler(
			FileImageBrowser.this);

	/**
	 * Holds the activity through a WeakReference, so queued messages don't keep a closed activity
	 * in memory. Once the activity is collected, incoming messages are dropped.
	 */
	static class FileBrowserHandler extends Handler {
		private final WeakReference<FileImageBrowser> browserRef;

		public FileBrowserHandler(
				FileImageBrowser browser) {
			browserRef = new WeakReference<FileImageBrowser>(browser);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (browserRef.get() != null) {
				browserRef.get().onHandlerMessage(msg);
			}
		}

	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (isLoading) {
				return;
			}
			openItem(position);
		}
	};

	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * The left navigation button finishes via setResultItem. The right text moves up through
	 * goBack, but only when ClickUtil.canClick accepts the click for this view id.
	 */
	private View.OnClickListener navClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (navigationBar != null && navigationBar.isLeftButton(v)) {
				exitOrGoUp(true);
				return;
			}

			if (!ClickUtil.canClick(v.getId(), 1000)) {
				return;
			}
			
			if (v.getId() == R.id.right_text) {
				goBack();
			}
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Start directory: an existing Path extra wins. Otherwise the default storage path is used,
	 * replaced by the saved last_imagePath only when that default is the app folder on the sdcard
	 * root and the saved folder still exists. No listing happens here; onResume triggers it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.ListScrollBar);
		setContentView(R.layout.lib_img_layout);

		fileHelper = FileListHelper.getInstance(this);
		
		if (getIntent().getExtras() != null) {
			noBack = getIntent().getExtras().getBoolean("noBack");
			String path = getIntent().getStringExtra(EXTRA_PATH);
			if (!TextUtils.isEmpty(path)){
				File file = new File(path);
				if (file.exists()){
					currentDir = file;
				}
			}
			bookshelfItem = (BookshelfItem) getIntent().getExtras().getSerializable("curBookShelfItem");
		}

		if (currentDir == null) {
			String tmp = StorageUtils.getDefaultPath();
			if (tmp.equals(StorageUtils.sdcardRoot + StorageUtils.getAppDirName())) {
				String lastPath = AppPrefs.getPreferences().getString("last_imagePath",
						null);
				if (lastPath != null) {
					File dir = new File(lastPath);
					if (dir.exists()) {
						tmp = lastPath;
					}
				}

				System.gc();
			}
			currentDir = new File(tmp);
		}

		titleView = (TextView) findViewById(R.id.left_text);
		upView = (TextView) findViewById(R.id.right_text);

		listView = (ListView) findViewById(R.id.list);
		listView.setFastScrollEnabled(true);
		listView.setSelection(0);

		Resources res = getResources();
		listView.setDivider(res.getDrawable(R.color.common_background));
		listView.setDividerHeight(0);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(0);
		listView.setFooterDividersEnabled(true);
		listView.setOnItemClickListener(itemClickListener);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle(getString(R.string.local_directory_title));
        navigationBar.setUpLeftListener(navClickListener);
        upView.setOnClickListener(navClickListener);
	}

	/**
	 * Builds dialogs by id. Type and size choices store typeIndex or sizeIndex and show the chosen
	 * name. The sort choice reorders the adapter. The import and delete confirm buttons only
	 * dismiss the dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int which) {
		Dialog dlgRet = null;
		switch (which) {
		case DIALOG_IMPORT:
			CustomAlertDialog.Builder builder_import = new CustomAlertDialog.Builder(this);
			builder_import
					.setTitle(R.string.file_lib_import)
					.setMessage(
							getResources()
									.getString(R.string.file_lib_import_hit))
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					})
					.setPositiveButton(R.string.common_btn_confirm, dialogClickListener);
			dlgRet = builder_import.create();
			break;
		case DIALOG_DELETE:
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
			builder
					.setTitle(R.string.delete_hint)
					.setMessage(getResources().getString(R.string.hint_deletebook))
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					})
					.setPositiveButton(R.string.common_btn_confirm, dialogClickListener);
			dlgRet = builder.create();
			break;
		case DIALOG_TYPE:
			CustomAlertDialog.Builder builderType = new CustomAlertDialog.Builder(this);
			String typeTitle = activity.getResources().getString(
					R.string.book_type_title);
			// Strips any full-width colon from the resource text before using it as the title.
			typeTitle = typeTitle.replace("：", "");
			builderType.setTitle(typeTitle);
			builderType.setSingleChoiceItems(R.array.list_image,
					typeIndex, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					typeIndex = whichButton;
					typeView.setText(typeNames[whichButton]);
					dialog.dismiss();
				}
				});
			builderType.setNegativeButton(R.string.cancel,dialogClickListener);
			dlgRet = builderType.create();
			break;
		case DIALOG_SIZE:
			CustomAlertDialog.Builder builderSize = new CustomAlertDialog.Builder(this);
			String sizeTitle = activity.getResources().getString(
					R.string.book_size_title);
			sizeTitle = sizeTitle.replace("：", "");
			builderSize.setTitle(sizeTitle);
			builderSize.setSingleChoiceItems(
					R.array.search_file_size_tip,
					sizeIndex, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							sizeIndex = whichButton;
							sizeView.setText(sizeNames[whichButton]);
							dialog.dismiss();
						}
					});
			builderSize.setNegativeButton(R.string.cancel,dialogClickListener);
			dlgRet = builderSize.create();
			break;
		case DIALOG_SORT:
			CustomAlertDialog.Builder builderSort = new CustomAlertDialog.Builder(this);
			builderSort.setTitle(activity
					.getResources().getString(R.string.book_sort_title));
			builderSort.setSingleChoiceItems(
					R.array.search_file_sort_tip, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (adapter != null) {
								adapter.sort(whichButton);
							}
							dialog.dismiss();
						}
					});
			builderSort.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dlgRet = builderSort.create();
			break;
		}
		return dlgRet;
	}

	/**
	 * Splits entries into folders and everything else, keeping input order. A null or empty array,
	 * or a null target list, adds nothing. Used in search mode instead of classifyFiles.
	 */
	private void splitFiles(File[] files, ArrayList<File> listFiles,
			ArrayList<File> listDirs) {
		if (files != null && files.length > 0 && listFiles != null
				&& listDirs != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					listDirs.add(f);
				} else {
					listFiles.add(f);
				}
			}
		}
	}
	
	/**
	 * MSG_LIST_READY renders resultFiles and then clears it. MSG_REFRESH updates the title, then
	 * re-lists currentDir, or the sdcard root in search mode.
	 */
	private void onHandlerMessage(Message msg){
		switch (msg.what) {
		case MSG_LIST_READY:
			if (pages == null) {
				break;
			}
			isLoading = false;
			showFiles(resultFiles);
			updateTitle();
			listView.setSelection(listView.getSelectedItemPosition());
			resultFiles = null;
			break;
		case MSG_REFRESH:
			updateTitle();
			File dir = isSearchMode?new File(StorageUtils.sdcardRoot):currentDir;
			openPath(dir);
			break;
		}
	}

	/**
	 * Only an existing directory leads to a listing. A regular file just clears isLoading, and a
	 * missing path shows a toast and returns. Outside search mode currentDir moves to f first, so
	 * showFiles and updateTitle see the new folder; in search mode currentDir stays and a
	 * FileLoadTask searches f.
	 */
	private void openPath(final File f) {

		if ((f == null) || (!f.exists())) {
			ToastUtil.show(R.string.file_not_exist);
			return;
		}
		String fname = f.getName();
		
		String lname = fname.toLowerCase();

		if (f.isDirectory()) {
			// Taken before currentDir changes. For example, going up from /sdcard/Pictures to
			// /sdcard keeps /sdcard/Pictures here, so showFiles can reselect Pictures.
			previousDir = currentDir;

			if (!isSearchMode){
				currentDir = f;
			}

			if (isSearchMode) {
				new FileLoadTask(this, f)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								f);
			} else {
				// The local copy keeps the listing working if onDestroy sets fileHelper to null
				// while the thread runs.
				final FileListHelper helper = fileHelper;
				new Thread(new Runnable() {

					@Override
					public void run() {
						isLoading = true;

						resultFiles = helper.listFiles(f, 0, isSearchMode);
						// A null listing becomes an empty array, so the UI thread always receives
						// an array to render.
						if (resultFiles == null) {
							resultFiles = new File[0];
						}
						handler.sendEmptyMessage(MSG_LIST_READY);
					}
				}).start();
			}
		} else {
			isLoading = false;
		}
	}

	/**
	 * Case-insensitive match with ROOT_PREFIX, so "/STORAGE" and "/storage" both count as root.
	 */
	private boolean isRootDir() {
		return currentDir.getAbsolutePath().equalsIgnoreCase(ROOT_PREFIX);
	}
	
	/**
	 * true leaves at once with the result item. false navigates through goBack, which may still
	 * finish.
	 */
	private void exitOrGoUp(boolean isGoback) {
		if (isGoback) {
			setResultItem();
			finish();
		} else {
			goBack();
		}
	}

	/**
	 * isLoading is set before openPath so a second tap can't start another open. Search results
	 * carry full paths, while browse entries are joined to currentDir by name. When the path no
	 * longer exists, isLoading is reset, and a toast appears only for positions after 0.
	 */
	private void openItem(int position) {
		File new_path = null;

		if (isLoading) {
			return;
		}

		isLoading = true;

		if (isSearchMode) {

			new_path = new File(items.get(position).getPath());
		} else {
			new_path = new File(currentDir.getAbsolutePath() + "/"
					+ items.get(position).getName());
		}

		if (new_path.exists()) {
			this.selectedPosition = position;
			openPath(new_path);
		} else {
			if (position > 0) {
				ToastUtil.show(R.string.file_not_exist);

				isLoading = false;
			} else {
				isLoading = false;
			}
		}
	}

	/**
	 * Sets RESULT_OK with the bookshelf item under "newItem". Without an item, the result is left
	 * as it was.
	 */
	private void setResultItem() {
		if (bookshelfItem != null) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("newItem", bookshelfItem);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		}
	}

	/**
	 * Search mode hides the up button and shows the match count. For example, 12 results with
	 * typeIndex 0 format title_hint_result with 12 and the "file" label, while zero results use
	 * title_hint_result_none. Browse mode shows the current path and hides the up button only at
	 * the root prefix.
	 */
	private void updateTitle() {
		if (isSearchMode) {
			upView.setVisibility(View.GONE);
			int count = resultFiles.length;
			if (count > 0) {
				String type = typeIndex > 0 ? typeNames[typeIndex] : getString(R.string.file);
				String text = getString(R.string.title_hint_result, count, TextHelper
						.toDisplayText(type));
				titleView.setText(text);
			} else {
				titleView.setText(getString(R.string.title_hint_result_none));
			}
		} else {

			try {
				String path = currentDir.getAbsolutePath();
				
				path = TextHelper
						.toDisplayText(path);
				titleView.setText(path);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (isRootDir()) {
				upView.setVisibility(View.GONE);
			} else {
				upView.setVisibility(View.VISIBLE);
				upView.setText(R.string.menu_up_level);
			}
		}
	}

	/**
	 * The order matters. noBack finishes first. Leaving search mode reopens previousDir. A folder
	 * with no parent finishes. The root prefix finishes with the result item. Anything else opens
	 * the parent folder.
	 */
	private void goBack() {

		if (noBack) {
			finish();
			return;
		}
		
		if (isSearchMode) {
			isSearchMode = false;
			openPath(previousDir);
			return;
		}
		
		if ((currentDir.getParent() == null)) {
			finish();
			return;
		}

		File temp = currentDir;
		if (isRootDir()) {
			setResultItem();
			finish();
		} else {
			temp = currentDir.getParentFile();
			openPath(temp);
		}
	}

	/**
	 * Copies the file path into the item this activity returns. A non-empty path also sets fixed
	 * type and category values.
	 */
	public void updateBookshelfItem(BookshelfItem item) {
		if (bookshelfItem != null) {
			bookshelfItem.filePath = item.filePath;
			if (!TextUtils.isEmpty(bookshelfItem.filePath)) {
				bookshelfItem.type = 6;
				bookshelfItem.category = 2;
			}
		}
	}

	/**
	 * Saves currentDir as last_imagePath only under the same default-path condition onCreate reads
	 * it with, and skips paths under the app's data directory (compared in lower case). The lists
	 * are then emptied, items and pages set to null, and pending handler messages removed so no
	 * refresh runs after destruction.
	 */
	@Override
	public void onDestroy() {
		if (StorageUtils.getDefaultPath().equals(
				StorageUtils.sdcardRoot + StorageUtils.getAppDirName())) {

			String path = currentDir.getAbsolutePath();
			if (!path
					.toLowerCase()
					.startsWith(
							(StorageUtils.dataRoot + StorageUtils.getDataDirName())
									.toLowerCase())) {
				AppPrefs.getPreferences().putString("last_imagePath", path);
			}
		}

		if (adapter != null) {
			adapter.release();
		}

		if (fileItems != null) {
			fileItems.clear();
		}
		if (dirItems != null) {
			dirItems.clear();
		}
		if (items != null) {
			items.clear();
			items = null;
		}

		if (pages != null) {
			pages.clear();
			pages = null;
		}
		fileHelper = null;

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}

	/**
	 * While loading, any key cancels the search and is consumed, so back can't leave mid-load.
	 * Otherwise back moves up a folder instead of finishing directly.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isLoading) {
			fileHelper.cancelSearch();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitOrGoUp(false);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unbinds only when the bind in onResume succeeded; each resume binds again.
		if (isServiceBound) {
			ServiceHelper.getInstance()
					.unbindService(getApplicationContext(), DownloadManagerService.class, downloadCallback,
							!SessionManager.isLoggedIn());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// When a folder has already been opened, this restores the last selected position.
		if (previousDir != null) {
			listView.setSelection(selectedPosition);
			listView.setOnItemClickListener(itemClickListener);
		}

		// While browsing, the folder is re-listed on every resume, so the list shows its current
		// contents on return.
		if (!isSearchMode) {
			handler.sendEmptyMessage(MSG_REFRESH);
		}

		if (adapter != null) {
			adapter.refresh();
		}

		// A fresh callback is created on each resume. Once the service connects, it stores the
		// download controller.
		downloadCallback = new com.tormelin.download.DownloadServiceCallback() {
			@Override
			public void onServiceConnected() {
				super.onServiceConnected();
				downloadManager = getController();
			}
		};

		isServiceBound = ServiceHelper.getInstance().bindService(getApplicationContext(), DownloadManagerService.class, null,
				downloadCallback, Context.BIND_AUTO_CREATE, true);

		// Finishes immediately when BaseActivity.isFromBrowser is set, after the bind above.
		if (BaseActivity.isFromBrowser) {
			finish();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		listView.setSelection(listView.getSelectedItemPosition());
	}

	/**
	 * Rebuilds every list from src. Search results are split directly, while browse results go
	 * through classifyFiles with currentDir. Folder and file items are merged into items, and the
	 * entry to reselect is located with findIndex.
	 */
	private void showFiles(File[] src) {
		if (pathList == null) {
			pathList = new ArrayList<String>();
			pathList.clear();
		}

		dirItems.clear();
		fileItems.clear();
		pages.clear();
		items.clear();

		ArrayList<File> listFiles = new ArrayList<File>();
		ArrayList<File> listDirs = new ArrayList<File>();
		if (isSearchMode) {
			splitFiles(src, listFiles, listDirs);
		} else {
			FileListHelper.classifyFiles(currentDir, src, listFiles,
					listDirs);
		}

		// Both calls return the name of the entry to reselect, if any.
		String selection = FileListHelper.buildDirItems(listDirs,
				dirItems, previousDir,
				true);
		String fileSelection = FileListHelper.buildFileItems(listFiles,
				fileItems, previousDir, true);

		FileListHelper.mergeItems(items, fileItems,
				dirItems);

		// A folder name wins over a file name, and with neither, selection is null. For example,
		// coming up from Pictures gives "Pictures" here, and findIndex returns its index in items.
		if (TextUtils.isEmpty(selection)) {
			if (!TextUtils.isEmpty(fileSelection)) {
				selection = fileSelection;
			} else {
				selection = null;
			}
		}

		int location = FileListHelper
				.findIndex(items, selection);

		// The adapter is created once and afterwards only given the new items.
		if ((adapter == null)) {
			adapter = new com.tormelin.browser.iconifiedText.IconifiedTextListAdapter(
					this, bookshelfItem);
			
			adapter.setItems(items);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
		}

		// -1 means there is nothing to reselect, so the scroll position is kept.
		if (location != -1) {
			selectedPosition = location;
			listView.setSelection(location);
		}
	}

}
