package b.a.a.a.a;

import android.content.ComponentName;
import android.content.Intent;

/** An outlined helper of the original build under its shortened name: the intent that starts a component as a launcher entry. */
public final class a {
    private a() {
    }

    public static Intent c(ComponentName component) {
        return Intent.makeMainActivity(component);
    }
}
