package com.tormelin.bookread.text;

import android.app.Activity;
import android.content.Intent;

/**
 * Builds the intent that opens a text file in the reader (TextViewerActivity), with the extras
 * the reader reads: the file, the book and chapter, and where to restore the reading position.
 */
public final class TextIntentHelper {

    /** The reader activity; named so this class does not load the reader. */
    public static final String READER_CLASS = "com.tormelin.bookread.text.TextViewerActivity";

    public static final String KEY_ABSOLUTE_PATH = "absolutePath";
    public static final String KEY_FILE_LOCATION = "file_location";
    public static final String KEY_SECT_OFFSET = "sectOffset";
    public static final String KEY_ACTUAL_OFFSET = "actualOffset";
    public static final String KEY_PRIMEVAL_URL = "key_primeval_url";
    public static final String KEY_BOOK_ID = "bookID";
    public static final String KEY_BOOK_TITLE = "bookName";
    public static final String KEY_BOOK_TYPE = "bookType";
    public static final String KEY_CHAPTER_INDEX = "chapterIndex";
    public static final String KEY_CHAPTER_ID = "chapterId";
    public static final String KEY_CHAPTER_NAME = "chapterName";
    public static final String KEY_FROM = "from";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_OPEN_MODE = "openMode";
    public static final String KEY_AUTO_OPEN = "autoOpen";
    public static final String KEY_FROM_HISTORY = "fromHistory";
    public static final String KEY_JUMP_NEXT = "need_to_jump_next";

    private TextIntentHelper() {
    }

    /** Collects the reader's extras; build() gives the intent. Unset values are left out. */
    public static class Builder {
        private final Activity activity;
        private final Intent intent;

        public Builder(Activity activity) {
            this.activity = activity;
            this.intent = new Intent();
        }

        /** Absolute path of the text file to open. */
        public Builder setFilePath(String path) {
            intent.putExtra(KEY_ABSOLUTE_PATH, path);
            return this;
        }

        /** Opens the file right away instead of showing the book's start. */
        public Builder setAutoOpen(boolean autoOpen) {
            intent.putExtra(KEY_AUTO_OPEN, autoOpen);
            return this;
        }

        /** Where the reader was opened from, e.g. "chapteractivity" or "online". */
        public Builder setFrom(String from) {
            intent.putExtra(KEY_FROM, from);
            return this;
        }

        public Builder setChapterIndex(int chapterIndex) {
            intent.putExtra(KEY_CHAPTER_INDEX, chapterIndex);
            return this;
        }

        public Builder setChapterId(String chapterId) {
            intent.putExtra(KEY_CHAPTER_ID, chapterId);
            return this;
        }

        public Builder setChapterName(String chapterName) {
            intent.putExtra(KEY_CHAPTER_NAME, chapterName);
            return this;
        }

        public Builder setSource(String source) {
            intent.putExtra(KEY_SOURCE, source);
            return this;
        }

        public Builder setExtra(String extra) {
            intent.putExtra(KEY_EXTRA, extra);
            return this;
        }

        public Builder setBookId(String bookId) {
            intent.putExtra(KEY_BOOK_ID, bookId);
            return this;
        }

        public Builder setBookType(int bookType) {
            intent.putExtra(KEY_BOOK_TYPE, bookType);
            return this;
        }

        public Builder setBookTitle(String title) {
            intent.putExtra(KEY_BOOK_TITLE, title);
            return this;
        }

        /** 1 opens an online chapter. */
        public Builder setOpenMode(int openMode) {
            intent.putExtra(KEY_OPEN_MODE, openMode);
            return this;
        }

        /** The ndaction url that reopens the chapter. */
        public Builder setChapterUrl(String url) {
            intent.putExtra(KEY_PRIMEVAL_URL, url);
            return this;
        }

        /** Position in the file to restore. */
        public Builder setMarkExcursion(long markExcursion) {
            intent.putExtra(KEY_FILE_LOCATION, markExcursion);
            return this;
        }

        public Builder setSectOffset(int sectOffset) {
            intent.putExtra(KEY_SECT_OFFSET, sectOffset);
            return this;
        }

        public Builder setOffset(int offset) {
            intent.putExtra(KEY_ACTUAL_OFFSET, offset);
            return this;
        }

        /** The position comes from saved reading data (history, bookmark or note). */
        public Builder setHistory(boolean history) {
            intent.putExtra(KEY_FROM_HISTORY, history);
            return this;
        }

        /** The reader moves on to the next chapter once the file is open. */
        public Builder setJumpNext(boolean jumpNext) {
            intent.putExtra(KEY_JUMP_NEXT, jumpNext);
            return this;
        }

        public Intent build() {
            intent.setClassName(activity, READER_CLASS);
            return intent;
        }
    }
}
