/*
 * Binds the admobAdBanner of a subscribe module into an AdBannerHolder built over the stub, and
 * unregisters itself from the registry passed to the constructor when released.
 */
package com.tormelin.bookread.text.readfile;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.tormelin.common.view.CountdownView;
import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.widgets.CustomCountDowView;
import com.tormelin.zone.adapter.creator.HolderRegistry;

/**
 * 看广告
 */
public class PayInfoSubModuleWatchAdHolder extends PayInfoSubModuleAdapter.PayInfoSubModuleHolder<AdBannerHolder> {
    public PayInfoSubModuleWatchAdHolder(Context context, @LayoutRes int layoutResId, CountdownView.CountdownListener<CustomCountDowView> listener, boolean bindData, HolderRegistry<PayInfoSubModuleAdapter.PayInfoSubModuleHolder<?>> registry) {
        super(context, layoutResId, listener, bindData, registry);
    }

    @Override
    public void bindData(ProtocolData.SubscribeModule data, int position) {
        // Only the admobAdBanner field of the module reaches the part holder, and the position is
        // not used.
        partHolder.bind(data.admobAdBanner);
    }

    @Override
    protected AdBannerHolder createHolder(AsyncViewStub viewStub) {
        return new AdBannerHolder(viewStub, this, null);
    }

    @Override
    public void release() {
        super.release();

        // The field is read once into a local, so the null check and the unregister call use the
        // same reference; this runs after super.release().
        HolderRegistry<PayInfoSubModuleAdapter.PayInfoSubModuleHolder<?>> registry = this.registry;
        if (registry != null)
            registry.unregister(this);
    }
}
