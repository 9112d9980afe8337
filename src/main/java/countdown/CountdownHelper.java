package countdown;

/**
 * Count-down of the reading-reward timer shown on the reader screen. The screen keeps one as a
 * field; the count-down itself runs in RewardCountDownManager.
 */
public class CountdownHelper {
}
