/*
 * Supplies a string key on demand; many AnalyticsReporter methods take one.
 */
package app.adtracking;

public interface KeyProvider {
    String getKey();
}
