package com.tormelin.bookread.text;

import java.io.Serializable;

/**
 * The book a viewer has open: its ids, name, file and the online urls it was read from.
 */
public class BookInfo implements Serializable {

    public String bookId;
    public String bookName;
    /** Key of the book's shelf entry. */
    public String bookKey;
    /** Full path of the book's file. */
    public String absolutePath;
    /** Path shown for a local book (used as its name when it has no id). */
    public String bookPath;
    public String filePath;
    /** File extension with the dot, for example ".txt" or ".epub". */
    public String fileExtension;
    public String suffix;
    public String bookUrl;
    public String chapterUrl;
    /** The url the book was first opened from. */
    public String primevalUrl;
    public String siteId;
    public int siteFlag;
    public String fromId;
    /** Whether the whole book has been bought. */
    public boolean purchased;
    /** Whether chapters of this book are bought automatically. */
    public boolean autoPay;
}
