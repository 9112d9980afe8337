package com.tormelin.bookshelf;

import android.graphics.Bitmap;

import com.tormelin.changdulib.util.LogUtils;
import com.tormelin.changdulib.util.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Keeps the covers of shelf entries that have no book file of their own (web games). */
public final class BookshelfManager {
    private static final BookshelfManager INSTANCE = new BookshelfManager();

    private BookshelfManager() {
    }

    public static BookshelfManager getInstance() {
        return INSTANCE;
    }

    /** Writes the cover, when there is one, as covers/<book id>.png below the app's folder. */
    public void saveCover(BookshelfHelper.BookshelfItem item, Bitmap cover) {
        if (cover == null || item.bookId == null) {
            return;
        }
        File file = new File(StorageUtils.getDirPath("covers", 0), item.bookId + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cover.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtils.error(e);
        }
    }
}
