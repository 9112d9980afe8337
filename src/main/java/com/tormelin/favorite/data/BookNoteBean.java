package com.tormelin.favorite.data;

/**
 * A note on the text of a chapter as the reader shows it: the marked range (chapter positions),
 * its highlight colour (index into BookNoteHelper's palette), the marked text and the note text.
 */
public class BookNoteBean {
    private int id;
    private long noteBeginLocation;
    private long noteEndLocation;
    private int color;
    private String noteContent;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
