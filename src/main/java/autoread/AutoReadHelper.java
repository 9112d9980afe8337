package autoread;

/**
 * Automatic reading of the open book (pages turned or scrolled on a timer). The reader screen
 * keeps one as a field; the rolling itself is run by the screen's auto player.
 */
public class AutoReadHelper {
}
