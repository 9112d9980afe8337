// Stand-in for the refresh layout interface of the pull-to-refresh library (SmartRefreshLayout's
// RefreshLayout, shipped obfuscated as tc.f); the library is not on Maven Central under this name.
package tc;

/** A layout that can be pulled to refresh. */
public interface f {
    /** Ends the refresh animation. */
    f finishRefresh();
}
