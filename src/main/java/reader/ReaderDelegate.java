package reader;

/**
 * Work the reader screen hands off to a helper. The screen keeps one as a field.
 */
public class ReaderDelegate {
}
