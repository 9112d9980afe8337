/*
 * Shows an advert image in a dialog that does not auto-dismiss, with a close control. The
 * constructor wires both views to onClick, sizes the image view to the screen and sets the bitmap.
 * Tapping the image runs its action and closes the dialog one second later, while the close
 * control closes it at once. onDismiss detaches the bitmap from the view and recycles it, so the
 * bitmap passed in must not be reused after the dialog is dismissed.
 */
package app.advert;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormelin.R;
import com.tormelin.common.BitmapRecycler;
import com.tormelin.frame.window.BaseDialog;
import com.tormelin.frame.window.BaseWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import action.ActionHelper;
import display.DensityUtil;
import util.ThreadUtils;

import java.lang.ref.WeakReference;

public class AdvertImageDialog extends BaseDialog<AdvertImageDialog.AdvertViewHolder> implements View.OnClickListener {
    private String imagePath;
    private Bitmap bitmap;

    public AdvertImageDialog(Context context, String imagePath, Bitmap bitmap) {
        super(context, null);
        this.imagePath = imagePath;
        this.bitmap = bitmap;
        final AdvertViewHolder holder = getViewHolder();

        holder.closeButton.setOnClickListener(this);
        holder.imageView.setOnClickListener(this);
        ViewGroup.LayoutParams p = holder.imageView.getLayoutParams();
        int[] screenSize = DensityUtil.getScreenSize();

        // Width is 70% of the screen width. Height keeps the bitmap's aspect ratio at that width
        // but is capped at 80% of the screen height. Example: a 1080x1920 screen and a 600x900
        // bitmap give width 756 and height min(1536, 900*756/600 = 1134) = 1134.
        p.width = (int) (screenSize[0] * 0.7f);
        p.height = (int) Math.min(screenSize[1] * 0.8f, bitmap.getHeight() * p.width / bitmap.getWidth());
        holder.imageView.setImageBitmap(bitmap);
    }

    protected static class AdvertViewHolder implements BaseWindow.ViewHolder {
        ImageView imageView;
        View closeButton;

        @Override
        public void bind(View v) {
            imageView = (ImageView) v.findViewById(R.id.advert);
            closeButton = v.findViewById(R.id.advert_close);
        }
    }

    @Override
    public View createContentView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.simple_advert_dialog, null);
    }

    @Override
    public boolean canAutoDismiss() {
        return false;
    }

    @Override
    public AdvertViewHolder createViewHolder() {
        return new AdvertViewHolder();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The click is acted on only when DensityUtil.isFastClick returns true for this view id
        // with a 1000 ms window. The analytics tracking call below runs either way.
        if (DensityUtil.isFastClick(id, 1000)) {
            switch (id) {
                case R.id.advert:
                    ActionHelper.openAction(v, imagePath, null);
                    // The dismissal waits 1000 ms after the action opens. The runnable holds the
                    // dialog only weakly, so a pending post does not keep it alive; if the dialog
                    // has been collected, nothing happens.
                    final WeakReference<AdvertImageDialog> ref = new WeakReference<>(this);
                    ThreadUtils.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdvertImageDialog dialog = ref.get();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    }, 1000);
                    break;
                case R.id.advert_close:
                    dismiss();
                    break;
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        AdvertViewHolder holder = getViewHolder();
        // Without a holder, onDismiss returns before the bitmap is recycled.
        if (holder == null) {
            return;
        }

        ImageView imageView = holder.imageView;
        if (imageView != null) {
            // The view is cleared first so it no longer references the bitmap being recycled. The
            // field is then nulled, so a second dismiss passes null to BitmapRecycler.
            imageView.setImageBitmap(null);
        }
        BitmapRecycler.recycle(bitmap);
        bitmap = null;
    }
}
