/*
 * Builds a portal list item that shows a paged ViewPager of Style80 entries, each page an image
 * with an advert container. createHolder wires the pager, its Style80AdAdapter and the page
 * indicator once per view. onBindHolder hands the entry list to the adapter on the pager's next
 * message-loop pass. It also swaps in a page-change listener that loads non-rewarded ads into the
 * selected page's container. The creator is the click listener for every page image: a tagged
 * entry either runs its href action or opens a rewarded ad, and a reward is reported to the
 * server.
 */
package com.tormelin.zone.adapter.creator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tormelin.frame.ActivityUtils;
import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.advertise.AdEvent;
import com.tormelin.advertise.AdSdkUtils;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseError;
import com.tormelin.advertise.AdvertiseListenerDefaults;
import com.tormelin.advertise.AdvertiseManager2;
import com.tormelin.advertise.AdvertiseManager2.AdvertiseConfig;
import com.tormelin.advertise.AdvertiseUnitConverter;
import com.tormelin.advertise.RewardVediolAdvertiseListener;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.DrawablePulloverFactory;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.widgets.AdapterHeightViewPager;
import com.tormelin.widgets.page.CirclePageIndicator;
import com.tormelin.zone.adapter.AbsPagerAdapter;
import com.tormelin.zone.adapter.AbsRecycleViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;

import strings.StringUtils;
import display.DensityUtil;
import viewutils.ViewActivityHelper;

public class Style80ItemCreator extends AbsHolderItemCreator<Style80ItemCreator.Style80Holder, com.tormelin.zone.adapter.PortalFormData>implements View.OnClickListener {

     public final static String TAG = Style80ItemCreator.class.getName();

    /**
     * Binds this creator to the item_form_style_80 layout resource, which is passed to the base
     * class.
     */
    public Style80ItemCreator() {
        super(R.layout.item_form_style_80);
    }

    @Override
    public Style80Holder createHolder(final Context context, View view) {
        Style80Holder holder = new Style80Holder();
        holder.indicator = view.findViewById(R.id.indicator);
        holder.viewPager = view.findViewById(R.id.viewpager);
        // Keeps one page on each side of the current one alive, so neighbouring pages and their ad
        // containers are retained while swiping.
        holder.viewPager.setOffscreenPageLimit(1);
        // This creator is passed in as the click listener, and it reaches every page image through
        // createView and ViewHolder.
        holder.adapter = new Style80AdAdapter(context, this);
        holder.viewPager.setAdapter(holder.adapter);
        holder.indicator.setViewPager(holder.viewPager);

        return holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Drops a repeated tap on the same view, keyed by its hash code with 1000. Every return
        // path calls trackViewOnClick first, so the analytics hook sees each click, including
        // ignored ones.
        if (!DensityUtil.checkClick(v.hashCode(), 1000)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
    
        // Only page images are handled; any other view falls through to the tracking call at the
        // end.
        if (v.getId() == R.id.image) {
            // The tag is set in ViewHolder.bindData and is null for entries that carry a
            // non-rewarded ad, so taps on those images stop here.
            final ProtocolData.PortalItem_Style80 item = (ProtocolData.PortalItem_Style80) v.getTag(R.id.style_click_wrap_data);
            if (item == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // A null and an empty ad list both count as no ad. With href set and adInfos empty,
            // the href action runs. With both empty, the tap is ignored. Any non-empty adInfos
            // takes the rewarded-ad path, whatever href holds.
            boolean emptyAd = item.adInfos == null || item.adInfos.size() == 0;
            if (StringUtils.isEmpty(item.href) && emptyAd) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (emptyAd) {
                Activity activity = ViewActivityHelper.findActivity(v);
                // The href runs only when the hosting activity is a BaseActivity; otherwise the
                // tap has no effect.
                if(activity instanceof BaseActivity) {
                    ((BaseActivity) activity).executeNdAction(item.href);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }

            ToastUtil.showRes(R.string.hint_loading);
            // Converts the entry's ad units into AdvertiseConfig objects for AdvertiseManager2.
            List<AdvertiseConfig> adInfos = AdvertiseUnitConverter.toConfigs(item.adInfos);
            // 打开激励视频广告
            Activity activity = ActivityUtils.getActivity(v);
            // The listener holds the activity only weakly, so a reward or load callback that
            // arrives after the activity is collected returns without doing anything.
            final WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
            AdvertiseManager2.showRewardAd(activity, adInfos, null, new RewardVediolAdvertiseListener() {
                @Override
                public void onAdError(AdvertiseError error) {
                    // A null error still produces a toast, with a fixed fallback text.
                    String message = error == null ? "unknown error" : error.msg;
                    ToastUtil.showError(message);
                }

                @Override
                public void onADClicked(AdEvent event) {

                }

                @Override
                public void onAdClose(AdEvent event) {

                }

                @Override
                public void onAdExposure(AdEvent event) {

                }

                @Override
                public void onAdReward(AdEvent adEvent) {
                    Activity activity = activityWeakReference.get();
                    if (activity == null) {
                        return;
                    }

                    // When the reward event names an ad unit, it is sent to the server as AdmobID
                    // with request code 1025. An event without a unit id sends no request.
                    if (!TextUtils.isEmpty(adEvent.adUnitId)) {
                        NetWriter w = new NetWriter();
                        w.append("AdmobID", adEvent.adUnitId);
                        String url = w.url(1025);
                        HttpHelper.Builder builder = HttpRequestFactory.createBuilder(HttpHelper.instance);
                        builder.responseClass = ProtocolData.BaseResponse.class;
                        builder.url = url;
                        builder.requestCode = 1025;
                        builder.cacheable = true;
                        builder.callback = new ProtocolCallback<ProtocolData.BaseResponse>(0) {
                            @Override
                            public void onPulled(@Nullable ProtocolData.BaseResponse response) {
                                if (response != null) {
                                    // Shows errMsg whenever any response arrives, whatever its
                                    // content; request errors produce no message.
                                    ToastUtil.showMessage(response.errMsg);
                                }
                            }

                            @Override
                            public void onError(int statusCode, @Nullable Throwable error) {

                            }
                        };
                        builder.request();
                    }
                }

                @Override
                public void onAdLoad(AdSdkUtils ad) {
                    // Load and pay events are delegated to AdvertiseListenerDefaults, while the
                    // click, close, exposure and generic event callbacks do nothing.
                    AdvertiseListenerDefaults.onAdLoad(this, ad);
                }

                @Override
                public void onAdLoaded(AdEvent adEvent) {
                    Activity activity = activityWeakReference.get();
                    if (activity == null) {
                        return;
                    }
                }

                @Override
                public void onPayEvent(AdEvent evt) {
                    AdvertiseListenerDefaults.onPayEvent(this, evt);
                }

                @Override
                public void onEvent(String eventId, Bundle bundle) {

                }
            });

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each page is handed a list of entries by AbsPagerAdapter, and only the first entry of that
     * list is shown.
     */
    public class Style80AdAdapter extends AbsPagerAdapter<ProtocolData.PortalItem_Style80> {
        public View.OnClickListener listener;

        public Style80AdAdapter(Context context, View.OnClickListener listener) {
            super();
            this.listener = listener;
        }

        @Override
        public void bindView(View view, List<ProtocolData.PortalItem_Style80> datas, int position) {
            // Tags the page view with its position so onPageSelected can find it with
            // findViewWithTag. The holder sits under the separate key R.id.style_view_holder, so
            // the two tags do not collide.
            view.setTag(position);
            ViewHolder holder = (ViewHolder) view.getTag(R.id.style_view_holder);
            // Requires a non-empty datas list; only its first entry is bound.
            holder.bindData(datas.get(0), position);
        }

        @Override
        public View createView(Context context) {
            // Inflated with no parent. Its ViewHolder is stored under R.id.style_view_holder for
            // bindView and onPageSelected to fetch.
            View view = LayoutInflater.from(context).inflate(R.layout.style_80_ad_item, null);
            ViewHolder holder = new ViewHolder(view, listener);
            view.setTag(R.id.style_view_holder, holder);
            return view;
        }
    }

    @Override
    public void onBindHolder(final Style80Holder holder, com.tormelin.zone.adapter.PortalFormData data, IDrawablePullover pullover, final Context context) {
        // The unchecked cast relies on this style's form data holding only PortalItem_Style80
        // entries.
        final List<ProtocolData.PortalItem_Style80> ads = (List<ProtocolData.PortalItem_Style80>) data.dataList;
        // The list is set in a posted Runnable, so it reaches the adapter after the current bind
        // pass returns rather than during it.
        holder.viewPager.post(new Runnable() {
            @Override
            public void run() {
                holder.adapter.setDataList(ads);
            }
        });

        // viewPager滑动也要刷新下广告item
        if (holder.pageChangeListener != null) {
            // Detaches the listener from a previous bind before adding a new one. Without this, a
            // recycled holder would collect listeners that each reload ads on every page change.
            holder.viewPager.removeOnPageChangeListener(holder.pageChangeListener);
        }
        holder.pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Relies on the position tag set in bindView to locate the selected page's view.
                View oview = holder.viewPager.findViewWithTag(position);
                ViewHolder viewHolder = (ViewHolder) oview.getTag(R.id.style_view_holder);
                if ( viewHolder == null) {
                    return;
                }
                List<ProtocolData.PortalItem_Style80> datas = holder.adapter.getPageItems(position);
                // Only the page's first entry is checked. Ads load into its container only if that
                // entry has at least one config whose type is not REWARDED_VIDEO. Rewarded-only
                // entries are left to the image click.
                ProtocolData.PortalItem_Style80 data = datas.size()>0?datas.get(0):null;
                if (data == null) {
                    return;
                }
                List<AdvertiseConfig> adInfos = AdvertiseUnitConverter.toConfigs(data.adInfos);
                if (hasNonRewardedAd(adInfos)) {
                    AdvertiseManager2.showAds(viewHolder.advertContainer, adInfos, null, 0, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        holder.viewPager.addOnPageChangeListener(holder.pageChangeListener);
    }

    public static boolean hasNonRewardedAd(List<AdvertiseConfig> adInfos) {
        // ViewHolder.bindData and onPageSelected both use this to decide whether an entry is an
        // inline ad rather than a clickable image.
        return containsNonRewardedAdItem(adInfos);
    }

    /**
     * 判断是否包含banner广告
     */
    public static boolean hasBannerAd(List<AdvertiseConfig> adInfos) {
        // Returns true at the first BANNER or NORMAL_BANNER config. An empty list gives false, and
        // a null list throws when iterated.
        for (AdvertiseConfig info : adInfos) {
            if (info.adType == AdType.BANNER
                    || info.adType == AdType.NORMAL_BANNER) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否包含非激励广告
     *
     * @param adInfos 广告配置列表
     * @return 是否含有非激励广告
     */
    public static boolean containsNonRewardedAdItem(List<AdvertiseConfig> adInfos) {
        // An empty list yields false, so an entry with no ad configs is treated as a plain image.
        // For example, configs of types REWARDED_VIDEO then BANNER yield true at the second
        // element.
        for (AdvertiseConfig info : adInfos) {
            if (info.adType != AdType.REWARDED_VIDEO) {
                return true;
            }
        }
        return false;
    }

    /**
     * viewPager Holder
     */
    public class Style80Holder implements CreatorHolder {
        public Style80AdAdapter adapter;
        public CirclePageIndicator indicator;
        public AdapterHeightViewPager viewPager;
        /**
         * Kept so the next onBindHolder can remove this listener before installing a new one.
         */
        public ViewPager.OnPageChangeListener pageChangeListener;
    }

    /**
     * viewPager item view holder
     */
    public static class ViewHolder extends AbsRecycleViewHolder<ProtocolData.PortalItem_Style80> {
        public ImageView image;
        public ViewGroup advertContainer;
        public View.OnClickListener clickListener;

        public ViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView, 0);
            image = itemView.findViewById(R.id.image);
            advertContainer = itemView.findViewById(R.id.advert_container);
            clickListener = listener;
        }

        @Override
        public void bindData(ProtocolData.PortalItem_Style80 data, int position) {
            // The entry image is loaded even for ad entries; ad views fill advertContainer only
            // when onPageSelected runs for that page.
            DrawablePulloverFactory.createDrawablePullover().pullForImageView(data.img, image);
            boolean isAd = hasNonRewardedAd(AdvertiseUnitConverter.toConfigs(data.adInfos));
            // Only entries without non-rewarded ads carry click data. Ad entries get a null tag,
            // so onClick ignores them, although the listener is still set on every page.
            image.setTag(R.id.style_click_wrap_data, isAd ? null : data);
            image.setOnClickListener(clickListener);
        }
    }
}
