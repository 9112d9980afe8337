package report;

import android.content.Intent;
import android.os.Bundle;

/**
 * Puts the state saved before a restart back into the intent, so a recreated screen starts from
 * where it was rather than from its original extras.
 */
public final class StateRestorer {

    private StateRestorer() {
    }

    public static void restore(Bundle savedState, Intent intent) {
        if (savedState == null || intent == null) {
            return;
        }
        intent.putExtras(savedState);
    }
}
