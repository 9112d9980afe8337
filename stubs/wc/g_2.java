// Stand-in for the refresh listener of the pull-to-refresh library (SmartRefreshLayout's
// OnRefreshListener, shipped obfuscated as wc.g); the library is not on Maven Central under this name.
package wc;

import androidx.annotation.NonNull;

/** Told when the user pulls a refresh layout far enough to refresh. */
public interface g_2 {
    void onRefresh(@NonNull tc.f refreshLayout);
}
