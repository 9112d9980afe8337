/*
 * Runs a filtered file search in the background under one directory and, when another storage root
 * is found, under that root too, joining both result arrays. Before the search starts,
 * onPreExecute lists the direct children of both folders into dirPaths and scales the progress bar
 * at 100 units per entry, plus one slot for the start folder. During the search, the helper
 * reports through ProgressInfo and ProgressCallback to reportProgress, so onProgressUpdate updates
 * the bar, the scanned path and the running count on the UI thread. When the search is done,
 * onPostExecute stores the results in the browser's resultFiles, fills the bar and shows the
 * total.
 */
package com.tormelin.browser.filebrowser;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.tormelin.R;
import com.tormelin.changdulib.util.LogUtils;
import com.tormelin.changdulib.util.storage.StorageUtils;

import java.io.File;

class FileLoadTask extends AsyncTask<File, ProgressInfo, File[]> {

	final File dir;
	final FileImageBrowser fileBrowser;
	private int currentProgress = 0;
	/**
	 * Highest value shown on the bar. Updates below it are ignored, so the bar only moves forward.
	 */
	private int lastProgress = 0;
	/**
	 * Paths counted since the current slot was entered. The count is added to slot * 100, so the
	 * bar moves within a slot.
	 */
	private int matchCount = 0;
	/**
	 * Slot 0 is the search folder. Later slots are the direct children of that folder, then those
	 * of the other storage root.
	 */
	private String[] dirPaths = null;
	private String typeLabel = null;
	private int maxProgress = 0;
	private ProgressListener callback;

	FileLoadTask(FileImageBrowser browser, File file) {
		fileBrowser = browser;
		dir = file;
	}

	// Lets the progress callback publish through this task.
	void reportProgress(ProgressInfo info) {
		publishProgress(info);
	}

	// Maps a scanned path to a progress value by the top-level entry it lies under.
	private int getProgressValue(String path) {
		// Example with dirPaths ["/s", "/s/A", "/s/B"]: "/s" gives 100. "/s/B/x.jpg" skips /s/A,
		// counts a match and gives 200 plus matchCount. A path under no child gives 300 plus
		// matchCount. An empty path, or no dirPaths, gives 0.
		if (!TextUtils.isEmpty(path) && dirPaths != null) {
			if (path.equals(dirPaths[0])) {
				return 100;
			} else {
				for (int i = 1; i < dirPaths.length; i++) {
					if (path.startsWith(dirPaths[i])) {
						matchCount++;						
					} else {
						continue;
					}
					return i * 100 + matchCount;
				}
				return dirPaths.length * 100 + matchCount;
			}

		}
		return 0;
	}
	
	// Looks for another storage root that is neither inside nor around the given path.
	private String findStorageRoot(String path){
		// Checks INTERNAL_STORAGE, EXTERNAL_STORAGE2, EXTERNAL_FLASH_STORAGE and SECONDARY_STORAGE
		// in that order. Next it tries the secondary volume, or the primary volume only when there
		// is no secondary. Last comes the sdcard0/sdcard1 pair. Returns an empty string when none
		// qualifies.
		String sRet = "";
		String target1 = System.getenv("INTERNAL_STORAGE");
		String target2 = System.getenv("EXTERNAL_STORAGE2");
		String target3 = System.getenv("EXTERNAL_FLASH_STORAGE");
		String target4 = System.getenv("SECONDARY_STORAGE");
		boolean hasTarget1 = StorageUtils.exists(target1);
		boolean hasTarget2 = StorageUtils.exists(target2);
		boolean hasTarget3 = StorageUtils.exists(target3);
		boolean hasTarget4 = StorageUtils.exists(target4);

		if (hasTarget1 && !target1.contains(path) && !path.contains(target1)) {
			sRet = target1;
		} else if (hasTarget2 && !target2.contains(path)
				&& !path.contains(target2)) {
			sRet = target2;
		} else if (hasTarget3 && !target3.contains(path)
				&& !path.contains(target3)) {
			sRet = target3;
		} else if (hasTarget4 && !target4.contains(path)
				&& !path.contains(target4)) {
			sRet = target4;
		}

		if (TextUtils.isEmpty(sRet)) {
			try {
				StorageVolumeHelper volumeHelper = StorageVolumeHelper.getInstance();
				if (volumeHelper != null) {
					StorageVolumeHelper.Volume secondary = volumeHelper.getSecondaryVolume();
					StorageVolumeHelper.Volume primary = volumeHelper.getPrimaryVolume();
					String volumePath;
					if (secondary != null) {
						volumePath = secondary.getPath();
						if (!TextUtils.isEmpty(volumePath) && !volumePath.contains(path)
								&& !path.contains(volumePath)) {
							sRet = volumePath;
						}
					} else if (primary != null) {
						volumePath = primary.getPath();
						if (!TextUtils.isEmpty(volumePath) && !volumePath.contains(path)
								&& !path.contains(volumePath)) {
							sRet = volumePath;
						}
					}
				}
			} catch (Exception e) {
				// Errors from the volume lookup are printed, and the fixed paths are tried next.
				e.printStackTrace();
			}
		}

		if (TextUtils.isEmpty(sRet)) {
			final String path1 = "/storage/sdcard0";
			final String path2 = "/storage/sdcard1";
			String temp = "";
			// Swaps between the two fixed sdcard paths: searching /storage/sdcard0 tries
			// /storage/sdcard1, and the other way round.
			if (path.equalsIgnoreCase(path1)) {
				temp = path2;
			}
			if (path.equalsIgnoreCase(path2)) {
				temp = path1;
			}

			if (StorageUtils.exists(temp)) {
				sRet = temp;
			}
		}

		return sRet;
	}

	@Override
	protected File[] doInBackground(File... params) {
		try {
			// Waits 100 ms before searching; an exception here is only logged.
			Thread.sleep(100);
		} catch (Exception e) {
			LogUtils.error(e);
		}
		
		File[] dest = fileBrowser.fileHelper.searchFiles(params[0], fileBrowser.keyword,
				fileBrowser.typeIndex, fileBrowser.sizeIndex,
				fileBrowser.progressInfo);

		String path = dir.getAbsolutePath();
		// Computed from the same path as in onPreExecute, so the searched roots match the progress
		// slots.
		String target = findStorageRoot(path);
		if (!TextUtils.isEmpty(target)) {
			File dirOther = null;
			File files_other[] = null;
			dirOther = new File(target);
			try {
				files_other = fileBrowser.fileHelper.searchFiles(dirOther,
						fileBrowser.keyword, fileBrowser.typeIndex,
						fileBrowser.sizeIndex, fileBrowser.progressInfo);
			} catch (Exception e) {
				e.printStackTrace();
				// A failing second search contributes nothing, so the first results are still
				// returned.
				files_other = new File[0];
			}
			
			// Results from the start folder come first, then those from the other root.
			File[] data = new File[dest.length + files_other.length];
			System.arraycopy(dest, 0, data, 0, dest.length);
			System.arraycopy(files_other, 0, data, dest.length,
					files_other.length);
			dest = data;
		}

		return dest;
	}

	@Override
	protected void onPostExecute(File[] result) {
		// A null result leaves the browser's state untouched.
		if (result != null) {
			fileBrowser.resultFiles = result;

			if (dirPaths != null) {
				if (fileBrowser.progressBar != null) {
					// Fills the bar to maxProgress, the part held back during the search.
					fileBrowser.progressBar.setProgress(dirPaths.length * 100);
				}
			}

			String resultText = fileBrowser.getString(
					R.string.title_hint_result, result.length, typeLabel);
			fileBrowser.resultText.setText(resultText);
			fileBrowser.handler.sendEmptyMessage(7050);
		}
	}

	@Override
	protected void onProgressUpdate(ProgressInfo... values) {
		if (values != null && values.length > 0) {
			// Path updates move the bar and show the path; count-only updates refresh the result
			// text.
			if (values[0].hasPath()) {
				currentProgress = getProgressValue(values[0].getPath());

				// The bar moves only forward and stays below maxProgress - 100. With 5 slots (max
				// 500), values of 400 and above wait for onPostExecute.
				if (lastProgress <= currentProgress
						&& currentProgress < maxProgress - 100) {
					// A jump of more than 100, for example from 105 to 230, means a later slot was
					// reached, so matchCount restarts.
					if (currentProgress - lastProgress > 100) {
						matchCount = 0;
					}
					lastProgress = currentProgress;

					fileBrowser.progressBar.setProgress(lastProgress);
				}
				fileBrowser.pathText.setText(values[0].getPath());
			} else {
				int resultCount = values[0].getCount();
				String resultText = fileBrowser
						.getString(R.string.title_hint_result, resultCount,
								typeLabel);
				fileBrowser.resultText.setText(resultText);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, which is why it can read searchInput and
		// set up the bar here.
		fileBrowser.isLoading = true;

		callback = new ProgressCallback(this);
		fileBrowser.progressInfo = new ProgressInfo(callback);
		fileBrowser.keyword = fileBrowser.searchInput.getText().toString();
		
		String path = dir.getAbsolutePath();
		String target = findStorageRoot(path);
		if (!TextUtils.isEmpty(target)) {
			File searchDir = dir;
			File otherDir = new File(target);
			File dir0[] = searchDir.listFiles();
			File dir1[] = otherDir.listFiles();
			if (dir1 != null && dir0 != null) {
				// Example: 3 children in the search folder and 2 in the other root give 6 slots
				// and a maxProgress of 600. Slots 1-3 hold the first folder's children and slots
				// 4-5 the other root's.
				int dirs = dir0.length + dir1.length + 1;
				dirPaths = new String[dirs];
				dirPaths[0] = searchDir.getAbsolutePath();

				maxProgress = dirPaths.length * 100;

				int index = 0;
				if (dir0 != null) {
					for (int i = 1; i < dir0.length + 1; i++) {
						String p = dir0[i - 1].getAbsolutePath();
						dirPaths[i] = p;
						index = i;
					}
				}

				if (dir1 != null) {
					for (int i = 1; i < dir1.length + 1; i++) {
						String p = dir1[i - 1].getAbsolutePath();
						dirPaths[i + index] = p;
					}
				}

			} else if (dir0 != null) {
				int dirs = dir0.length + 1;
				dirPaths = new String[dirs];
				dirPaths[0] = dir.getAbsolutePath();

				maxProgress = dirPaths.length * 100;

				for (int i = 1; i < dir0.length + 1; i++) {
					String p = dir0[i - 1].getAbsolutePath();
					dirPaths[i] = p;
				}
			}
		} else {
			File dir0[] = dir.listFiles();
			if (dir0 != null) {
				int dirs = dir0.length + 1;
				dirPaths = new String[dirs];
				dirPaths[0] = dir.getAbsolutePath();

				maxProgress = dirPaths.length * 100;

				for (int i = 1; i < dir0.length + 1; i++) {
					String p = dir0[i - 1].getAbsolutePath();
					dirPaths[i] = p;
				}
			}
		}

		// Chooses the label the same way as updateTitle: the type name when a type filter is set,
		// otherwise the generic "file" string.
		if (fileBrowser.typeIndex > 0) {
			typeLabel = fileBrowser.typeNames[fileBrowser.typeIndex];
		} else {
			typeLabel = fileBrowser.getString(R.string.file);
		}

		fileBrowser.progressBar.setMax(maxProgress);
	}
}
