package notedb;

/**
 * Access to the book-note table; get() returns the shared dao.
 */
public final class NoteDatabase {
    private static final NoteDao DAO = new NoteDao();

    private NoteDatabase() {
    }

    public static NoteDao get() {
        return DAO;
    }
}
