package com.tormelin.zone.novelzone;

/**
 * A chapter of a book read online: besides the chapter data, the book it belongs to, its index in
 * the book, where it is downloaded from and whether it must be paid for.
 */
public class ROBookChapter extends BookChapter {

	private static final long serialVersionUID = 1L;

	private String bookId;

	/** Index of the chapter in the whole book, from 0. */
	private int realChapterIndex;

	/** Download path on the server, relative to its base url. */
	private String downloadURL;

	private boolean charge;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getRealChapterIndex() {
		return realChapterIndex;
	}

	public void setRealChapterIndex(int realChapterIndex) {
		this.realChapterIndex = realChapterIndex;
	}

	public String getDownloadURL() {
		return downloadURL;
	}

	public void setDownloadURL(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public boolean isCharge() {
		return charge;
	}

	public void setCharge(boolean charge) {
		this.charge = charge;
	}

	/** Extension of the downloaded file, from the download url: ".zip", ".gif", otherwise ".txt". */
	public String getFileEnding() {
		String url = downloadURL == null ? "" : downloadURL.toLowerCase();
		int query = url.indexOf('?');
		if (query >= 0) {
			url = url.substring(0, query);
		}
		if (url.endsWith(".zip")) {
			return ".zip";
		}
		if (url.endsWith(".gif")) {
			return ".gif";
		}
		return ".txt";
	}
}
