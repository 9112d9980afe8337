package entity;

/**
 * A row of T_BookNote: a note saved on the text of a chapter. The range is given as chapter
 * positions (notebegin, noteend), the colour as an index into the note palette.
 */
public class BookNoteEntity {
    public int id;
    public String bookId;
    public String absoluteFileName;
    public String chapterId;
    public String chapterName;
    public int chapterIndex;
    public String bookVersion;
    public int bookType;
    public long noteBeginLocation;
    public long noteEndLocation;
    public int color;
    /** The marked text. */
    public String content;
    /** The note the reader wrote on it. */
    public String noteContent;
    public long time;

    public int getId() {
        return id;
    }

    public long getNoteBeginLocation() {
        return noteBeginLocation;
    }

    public long getNoteEndLocation() {
        return noteEndLocation;
    }

    public int getColor() {
        return color;
    }

    public String getNoteContent() {
        return noteContent;
    }
}
