package forbidcross;

/**
 * Tells the reader whether paging may cross from one chapter into the next.
 */
public interface ForbidCrossProvider {
}
