package forbidcross;

/**
 * The reader's forbid-cross setting; the reader screen returns it as its ForbidCrossProvider.
 */
public class ForbidCrossController implements ForbidCrossProvider {
}
