package history;

/**
 * The reading position of the open book, taken when the reader closes and saved to the reading
 * history afterwards.
 */
public class ReadRecord {
}
