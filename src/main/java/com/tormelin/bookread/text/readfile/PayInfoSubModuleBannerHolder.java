/*
 * Shows a single banner image for style-2 modules. The outer holder creates a
 * BannerAsyncViewHolder with itself as parent listener and binds the whole module into it. The
 * inner holder loads data.banner.img into the banner view and, once the image arrives, tells the
 * parent that the module changed; that notice travels up to the adapter's module listener.
 * Exposure is reported to holderCreator after the base exposure handling.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.tormelin.R;
import com.tormelin.bookread.text.readfile.PayInfoSubModuleAdapter.PayInfoSubModuleHolder;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.common.view.CountdownView;
import com.tormelin.frame.inflate.AsyncItemViewHolder;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.data.SubscribeModule;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.zone.adapter.creator.AdapterCreatorListener;

import java.lang.ref.WeakReference;

import com.tormelin.frameutil.ResourceUtils;
import util.ActivityUtil;

public class PayInfoSubModuleBannerHolder extends PayInfoSubModuleHolder<PayInfoSubModuleBannerHolder.BannerAsyncViewHolder> {

    public PayInfoSubModuleBannerHolder(@NonNull Context context,
                                        @LayoutRes int layoutResId,
                                        CountdownView.CountdownCallback<CustomCountDowView> countdownListener,
                                        boolean dayModeWork,
                                        AdapterCreatorListener<?, PayInfoSubModuleHolder<?>> holderCreator) {
        super(context, layoutResId, countdownListener, dayModeWork, holderCreator);
    }

    @Override
    public void bindData(SubscribeModule data, int position) {
        // Position is not used; all content comes from the module.
        itemHolder.bind(data);
    }

    @Override
    public BannerAsyncViewHolder createItemHolder(AsyncViewStub stub) {
        return new BannerAsyncViewHolder(stub, this);
    }

    @Override
    public void expose() {
        // Base exposure runs first, then the creator is told if one is set.
        super.expose();
        if (holderCreator != null) {
            holderCreator.onExpose(this);
        }
    }

    public static class BannerAsyncViewHolder extends AsyncItemViewHolder<SubscribeModule> {
        /**
         * Set in onInflated and null before inflation, which updateDayMode guards against.
         */
        public ImageView bannerView;

        public final ChapterFloatingView.PayModuleListener parentListener;

        public BannerAsyncViewHolder(AsyncViewStub root, ChapterFloatingView.PayModuleListener parentListener) {
            super(root);
            this.parentListener = parentListener;
        }

        @Override
        public void onInflated(@NonNull View root) {
            bannerView = root.findViewById(R.id.banner);
        }

        /**
         * 图片拉取完成后通知父类监听
         */
        private void notifyParentClick() {
            if (parentListener != null) {
                parentListener.notifyModuleChanged();
            }
        }

        @Override
        public void updateDayMode() {
            if (bannerView == null) return;
            boolean dayMode = isDayMode();
            // In night mode a mask drawable is laid over the image as its foreground; in day mode
            // the foreground is cleared.
            bannerView.setForeground(dayMode ? null : ResourceUtils.getDrawable(R.drawable.drawable_night_mask_10));
        }

        @Override
        public void onBind(View root, SubscribeModule data) {
            // 图片拉取完成后，页面仍在时通知父类监听
            WeakReference<BannerAsyncViewHolder> reference = new WeakReference<>(this);
            IDrawablePullover drawablePullover = DrawablePulloverFactory.createDrawablePullover();
            // The weak reference lets this holder be collected while the load is pending, in which
            // case the callback does nothing. A null banner loads an empty URL rather than
            // throwing.
            drawablePullover.pullForImageView(data.banner == null ? "" : data.banner.img, null, bannerView, new IDrawablePullover.OnPullDrawableAdapter() {
                @Override
                public void onPulled(int _id, Bitmap drawable, String url) {
                    super.onPulled(_id, drawable, url);
                    BannerAsyncViewHolder o = reference.get();
                    if (o == null) {
                        return;
                    }
                    // Skips the notice when the activity hosting the banner view is already
                    // destroyed.
                    if (ActivityUtil.isActivityDestroyed(o.bannerView)) return;
                    dispatchClick(o);
                }
            });
        }

        /**
         * Despite its name this reports a module change through the parent listener, not a click.
         */
        public static void dispatchClick(BannerAsyncViewHolder o) {
            o.notifyParentClick();
        }
    }
}
