package paracomment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.netprotocol.BaseNdData;
import com.tormelin.netprotocol.ProtocolData;

/**
 * Popup over a paragraph of the reader showing its comment count; tapping it runs the paragraph's
 * comment action. One popup is reused: update gives it the next paragraph.
 */
public class ParaCommentPopup {
    /** Comments asked for per page. */
    public static final int PAGE_SIZE = 20;

    private final Activity activity;
    public final String bookId;
    public ProtocolData.Response_31002_Item itemData;
    public BaseNdData.Pagination pagination;
    public String chapterId;
    public int pIndex;
    public String action;
    private int[] viewSize;
    private final PopupWindow popup;
    private final TextView content;

    public ParaCommentPopup(Activity activity, ProtocolData.Response_31002_Item itemData,
                            BaseNdData.Pagination pagination, String bookId, String chapterId, int pIndex,
                            String action, int[] viewSize) {
        this.activity = activity;
        this.bookId = bookId;
        this.viewSize = viewSize;
        content = new TextView(activity);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ParaCommentPopup.this.activity instanceof BaseActivity) {
                    ((BaseActivity) ParaCommentPopup.this.activity).executeNdAction(ParaCommentPopup.this.action);
                }
                dismiss();
            }
        });
        popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        update(itemData, pagination, chapterId, pIndex, action);
    }

    /** Size of the text view the popup is shown over, {width, height}. */
    public void setViewSize(int[] viewSize) {
        this.viewSize = viewSize;
    }

    /** Shows another paragraph's comments in the same popup. */
    public void update(ProtocolData.Response_31002_Item itemData, BaseNdData.Pagination pagination, String chapterId,
                       int pIndex, String action) {
        this.itemData = itemData;
        this.pagination = pagination;
        this.chapterId = chapterId;
        this.pIndex = pIndex;
        this.action = action;
        content.setText(String.valueOf(itemData == null ? 0 : itemData.commentNum));
    }

    /**
     * Shows the popup centred on x, spacing below y; it goes above y instead when it would leave
     * the view.
     */
    public void showAt(int x, int y, int spacing) {
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int top = y + spacing;
        if (viewSize != null && viewSize.length > 1 && top + height > viewSize[1]) {
            top = y - spacing - height;
        }
        int left = Math.max(0, x - width / 2);
        View anchor = activity.getWindow().getDecorView();
        if (popup.isShowing()) {
            popup.update(left, top, -1, -1);
        } else {
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
        }
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
