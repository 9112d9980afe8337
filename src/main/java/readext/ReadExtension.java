package readext;

/**
 * Extra features the reader screen can carry for a book; the screen holds one when the book
 * has any.
 */
public class ReadExtension {
}
