/*
 * Plain holder for one stored note: private fields set and read through getters and setters, with
 * no checks. It carries the book and its site, and the chapter by url, index, id and name. It also
 * holds a position inside the chapter, the marked range, the note's colour and text, and a time.
 * The colour, note text and marked range use the same names as BookNoteBean, the shape the reader
 * shows.
 */
package com.tormelin.favorite.data;

import com.tormelin.changdulib.common.data.NdData;

/**
 * A note made in a book: the marked text, where it sits and when it was written.
 */
public class BookNoteData extends NdData {
    private String bookID;
    private String bookName;
    private String siteID;
    private String chapterURL;
    private String summary;
    private int chapterIndex;
    /**
     * Stored as given; the class does not tie these position values to the marked range below.
     */
    private long markExcursion;
    private int sectOffset;
    private int offset;
    private int percentum;
    private long time;
    /**
     * Begin and end of the marked range, kept as long values like BookNoteBean's; the class stores
     * them without comparing them.
     */
    private long noteBeginLocation;
    private long noteEndLocation;
    private String chapterName;
    /** Flags of the book's site; 0 for books of this app's own store. */
    private int siteFlag;
    /** Kind of book: 0 online text, 1 comic, 2 audio, -1 local file. */
    private int type;
    /** Index into the note colour palette. */
    private int color;
    /** The note the reader wrote on the marked text. */
    private String noteContent;

    /**
     * The chapter is also identified here as text, next to chapterURL and chapterIndex, and the
     * class keeps all three independently.
     */
    private String chapterId;

    /**
     * Stored and returned as text, not parsed here.
     */
    private String bookVersion;

    public String getBookID() {
        return bookID;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getSiteID() {
        return siteID;
    }

    public void setSiteID(String siteID) {
        this.siteID = siteID;
    }

    public String getChapterURL() {
        return chapterURL;
    }

    public void setChapterURL(String chapterURL) {
        this.chapterURL = chapterURL;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Overrides the NdData method, so code holding the note as NdData gets this chapter index.
     */
    @Override
    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public long getMarkExcursion() {
        return markExcursion;
    }

    public void setMarkExcursion(long markExcursion) {
        this.markExcursion = markExcursion;
    }

    public int getSectOffset() {
        return sectOffset;
    }

    public void setSectOffset(int sectOffset) {
        this.sectOffset = sectOffset;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getPercentum() {
        return percentum;
    }

    public void setPercentum(int percentum) {
        this.percentum = percentum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getNoteBeginLocation() {
        return noteBeginLocation;
    }

    public void setNoteBeginLocation(long noteBeginLocation) {
        this.noteBeginLocation = noteBeginLocation;
    }

    public long getNoteEndLocation() {
        return noteEndLocation;
    }

    public void setNoteEndLocation(long noteEndLocation) {
        this.noteEndLocation = noteEndLocation;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    /**
     * An unset flag stays 0, the value used for books of the app's own store.
     */
    public void setSiteFlag(int siteFlag) {
        this.siteFlag = siteFlag;
    }

    public int getType() {
        return type;
    }

    /**
     * A type that is never set stays 0 and so reads as an online text book, not as a local file
     * (-1).
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }
}
