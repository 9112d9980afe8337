/*
 * A non-full-screen dialog fragment made only through the static show method. show bundles the
 * discount into the fragment arguments, passes on the dismiss listener and shows the fragment
 * under TAG. initView then wires the close button.
 */
package com.tormelin.bookread.text.menu;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tormelin.R;
import com.tormelin.frame.dialogfragment.BaseDialogFragment;
import com.tormelin.netprotocol.data.PopPriceDiscountVo;

import util.ActivityUtil;

/**
 * Popup telling the reader about the chapter price discount the server offers
 * (layout chapter_discount_info_dialog, closed by its close button).
 */
public class ChapterDiscountInfoDialog extends BaseDialogFragment {
    public static final String TAG = "ChapterDiscountInfoDialog";
    private static final String KEY_DISCOUNT = "discount";

    /** Shows the discount; the listener is told when the popup is dismissed. */
    public static void show(FragmentActivity activity, PopPriceDiscountVo vo, DismissListener listener) {
        // An invalid activity or a null discount ends the call before any fragment is made, so
        // nothing appears and the listener is never stored.
        if (ActivityUtil.isInvalid(activity) || vo == null) {
            return;
        }
        ChapterDiscountInfoDialog dialog = new ChapterDiscountInfoDialog();
        Bundle args = new Bundle();
        // The arguments bundle is kept by the fragment framework when the fragment is recreated,
        // so the discount is still there after recreation.
        args.putSerializable(KEY_DISCOUNT, vo);
        dialog.setArguments(args);
        dialog.dismissListener = listener;
        showDialog(activity.getSupportFragmentManager(), dialog, TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chapter_discount_info_dialog;
    }

    @Override
    public void initView(View view) {
        View close = view.findViewById(R.id.close);
        // A layout without a close view gets no click handler here.
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike dismiss, this still closes the popup when the activity has already
                    // saved its state.
                    dismissAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }
}
