/*
 * Holds two unrelated checks. One checks that the generated ad-layout binding inflates with its
 * required views and names a missing one by resource name. The other checks that the shared pay
 * guard flags a repeated key.
 */
package com.tormelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import org.robolectric.RuntimeEnvironment;
import com.tormelin.databinding.AdLayoutBinding;
import com.tormelin.pay.DuplicatePayGuard;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void bindingInflatesItsLayoutAndNamesAMissingView() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        AdLayoutBinding binding = AdLayoutBinding.inflate(inflater);
        assertTrue(binding.getRoot() instanceof FrameLayout);
        assertNotNull(binding.adDelete);
        assertNotNull(binding.adLayout);
        try {
            // A bare FrameLayout has none of the layout's views, so bind fails on the first
            // required one it looks up, adDelete.
            AdLayoutBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication()));
            fail("bind of a layout without the views must fail");
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.tormelin:id/adDelete", e.getMessage());
        }
    }

    @Test
    public void payGuardTreatsTheSameKeyWithinThreeSecondsAsARepeat() {
        // The guard is a singleton, so keys stay recorded for the rest of the run. A key's first
        // call returns false and a prompt second call returns true. The empty-key call between the
        // two order-2 calls does not clear order-2.
        assertFalse(DuplicatePayGuard.INSTANCE.isRepeat("order-1"));
        assertTrue(DuplicatePayGuard.INSTANCE.isRepeat("order-1"));
        assertFalse(DuplicatePayGuard.INSTANCE.isRepeat("order-2"));
        assertFalse(DuplicatePayGuard.INSTANCE.isRepeat(""));
        assertTrue(DuplicatePayGuard.INSTANCE.isRepeat("order-2"));
    }
}
