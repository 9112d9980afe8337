package com.tormelin.bookread.text.textpanel;

import android.graphics.Rect;

import com.tormelin.bookread.text.NoteMark;
import com.tormelin.bookread.text.readfile.NoteElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Note marks of one page: the highlighted rectangles of saved notes, the notes placed on the page
 * and the mark the reader is selecting.
 */
public class NoteHelper {
    public final TextPage page;
    public ArrayList<Mark> marks;
    public final List<NoteElement> notes = new ArrayList<>();
    /** The mark being selected, or null. */
    public Mark selection;
    public boolean visible = true;
    /** The reading mark last applied to the page (its range and colours), or null before one. */
    public NoteMark currentMark;
    /** True when marks or notes changed after the last apply. */
    public boolean dirty;

    public NoteHelper(TextPage page) {
        this.page = page;
    }

    /** Starts with no marks, notes or selection, shown. */
    public void init() {
        marks = null;
        notes.clear();
        selection = null;
        visible = true;
    }

    public void setMarks(ArrayList<Mark> marks) {
        this.marks = marks;
        dirty = true;
    }

    public ArrayList<Mark> getMarks() {
        return marks;
    }

    public void addNote(NoteElement note) {
        if (note != null && !notes.contains(note)) {
            notes.add(note);
            dirty = true;
        }
    }

    public boolean isSelecting() {
        return selection != null;
    }

    public void clearSelection() {
        selection = null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Drops marks, notes and selection when the page is cleared. */
    public void clear() {
        marks = null;
        notes.clear();
        selection = null;
        dirty = true;
    }

    /** True when the page carries a note or a note mark. */
    public boolean isMarked() {
        return !notes.isEmpty() || (marks != null && !marks.isEmpty());
    }

    /** True while no reading mark has been applied to the page. */
    public boolean isPending() {
        return currentMark == null;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** Applies the reading mark of the page; marks and notes count as up to date again. */
    public void apply(NoteMark mark) {
        currentMark = mark;
        dirty = false;
    }

    public NoteMark getCurrentMark() {
        return currentMark;
    }

    /** A highlighted rectangle of a note, in page coordinates, with its colour. */
    public static class Mark {
        public final Rect rect;
        public final int color;

        public Mark(Rect rect, int color) {
            this.rect = rect;
            this.color = color;
        }
    }
}
