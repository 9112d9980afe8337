package com.tormelin.frame.dialogfragment;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import util.ActivityUtil;

/**
 * Shows a dialog fragment on an activity: the factory builds it for the activity, and nothing is
 * shown when the activity is gone, is no FragmentActivity, already shows a dialog under the tag
 * or has saved its state.
 */
public final class DialogFragmentHelper {

    /** Builds the dialog for the activity; null shows nothing. */
    public interface FragmentFactory {
        @Nullable
        DialogFragment create(@Nullable FragmentActivity activity);
    }

    /** Gives a made dialog its holder when it is shown on the activity. */
    public interface ViewHolderInitializer<T extends DialogFragment> {
        void initialize(@NonNull FragmentActivity activity, @NonNull T dialogFragment);
    }

    private DialogFragmentHelper() {
    }

    /** Shows the dialog after the initializer gave it its holder. */
    public static <T extends DialogFragment> void show(Activity activity, T dialog,
            ViewHolderInitializer<T> initializer, String tag) {
        show(activity, host -> {
            initializer.initialize(host, dialog);
            return dialog;
        }, tag);
    }

    public static void show(Activity activity, FragmentFactory factory, String tag) {
        if (ActivityUtil.isInvalid(activity) || !(activity instanceof FragmentActivity)) {
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.isStateSaved() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        DialogFragment dialog = factory.create((FragmentActivity) activity);
        if (dialog != null) {
            dialog.show(manager, tag);
        }
    }
}
