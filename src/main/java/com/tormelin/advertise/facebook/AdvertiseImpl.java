/*
 * Adapter that serves native, banner, rewarded-video and splash placements through per-format
 * helper objects created in init. init stores the application id from manifest metadata. On
 * devices matched by isChinaSpecilDevice it then returns before creating the helpers, so later
 * configAdvertise calls see null helpers and return false. Requests pass only when the platform is
 * FACEBOOK. configAdvertise dispatches by format to the matching helper, and loadFaceBookNativeAd
 * reuses the native helper with no size tag or listener. The lifecycle hooks and requestAd do
 * nothing.
 */
package com.tormelin.advertise.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.tormelin.MetaDataUtil;
import com.tormelin.advertise.AdListener;
import com.tormelin.advertise.AdSdkType;
import com.tormelin.advertise.AdType;
import com.tormelin.advertise.AdvertiseApiAdapter;
import com.tormelin.advertise.RewardAdListener;
import com.tormelin.advertise.RewardAdLoader;
import com.tormelin.advertise.SplashAdListener;
import com.tormelin.advertise.SplashCallback;
import com.facebook.ads.AdSettings;

/**
 * Facebook Audience Network adapter. It answers only for AdSdkType.FACEBOOK, and several API
 * methods throw because they are not supported here.
 */
public class AdvertiseImpl extends AdvertiseApiAdapter {

	private static final String FACEBOOK_APP_ID = "FACEBOOK_APP_ID";
	/**
	 * Helpers stay null until init finishes on a device that is not excluded; every dispatch
	 * checks for null before use.
	 */
	private NativeAdImpl nativeImpl = null;
	private BannerAdImpl bannerImpl = null;
	private RewardAdImpl rewardImpl = null;
	private SplashAdImpl splashImpl = null;
	private static final String TAG = "AdvertiseImpl";

	@Override
	public void init(final Context context, String interstitialID, String splashID) {
		// Stored before the device check, so the id is set even where the rest of init is skipped.
		FacebookConfig.applicationId =  MetaDataUtil.getMetaData(context, "com.facebook.sdk.ApplicationId");
		// 部分机型不初始化Facebook广告
		if (isChinaSpecilDevice()) {
			return;
		}
		FacebookInitializer.initialize(context);
		AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.
				INTEGRATION_ERROR_CRASH_DEBUG_MODE);
		splashImpl = new SplashAdImpl();
		nativeImpl = new NativeAdImpl(context);
		bannerImpl = new BannerAdImpl(context);
		rewardImpl = new RewardAdImpl();
	}

	/**
	 * Matches devices by the model, brand, manufacturer, device, board and product build strings;
	 * any exception is logged and counts as no match.
	 */
	private boolean isChinaSpecilDevice() {
		try {
			String model = Build.MODEL;
			// Exact model names are compared first, ignoring case.
			if ("Huawei HUAWEI Y5 lite".equalsIgnoreCase(model) || "Huawei HUAWEI Mate 20 lite".equalsIgnoreCase(model) || "HWDRA-MG".equalsIgnoreCase(model) || "DRA-LX5".equalsIgnoreCase(model)) {
				return true;
			}

			String brand = Build.BRAND;
			String manufacturer = Build.MANUFACTURER;
			if ("Huawei".equalsIgnoreCase(brand) || "Huawei".equalsIgnoreCase(manufacturer) || "HONOR".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(manufacturer)) {
				// Brand and manufacturer are compared ignoring case, but these substring checks
				// are case-sensitive; e.g. a matching brand with model "X20" returns true because
				// it contains "20".
				if (model.contains("Y5") || Build.DEVICE.contains("Y5") || Build.BOARD.contains("Y5") || Build.PRODUCT.contains("Y5")
						|| model.contains("Y9") || Build.DEVICE.contains("Y9") || Build.BOARD.contains("Y9") || Build.PRODUCT.contains("Y9")
						|| model.contains("20") || Build.DEVICE.contains("20")
						|| model.contains("7S") || Build.DEVICE.contains("7S")
						|| model.contains("P30") || Build.DEVICE.contains("P30")
						|| model.contains("Y6") || Build.DEVICE.contains("Y6") ||
						model.contains("HWDRA-MG") || Build.DEVICE.contains("HWDRA-MG") || model.contains("DRA-LX5") || Build.DEVICE.contains("DRA-LX5")) {
					return true;
				}
			}

			// Same pattern for the second brand group; "e5" or "20" anywhere in the model or
			// device name is enough.
			if ("Motorola".equalsIgnoreCase(brand) || "Motorola".equalsIgnoreCase(manufacturer) || "moto".equalsIgnoreCase(brand) || "moto".equalsIgnoreCase(manufacturer)) {
				if (model.contains("e5") || Build.DEVICE.contains("e5") // for moto e5 plus
						|| model.contains("20") || Build.DEVICE.contains("20")) {
					return true;
				}
			}

			// Third brand group; "9A", "Y5" or "3A" in the model or device name matches.
			if ("Redmi".equalsIgnoreCase(brand) || "Redmi".equalsIgnoreCase(manufacturer) || "Xiaomi".equalsIgnoreCase(brand) || "Xiaomi".equalsIgnoreCase(manufacturer)) {
				if (model.contains("9A") || Build.DEVICE.contains("9A") || model.contains("Y5") || Build.DEVICE.contains("Y5") || model.contains("3A") || Build.DEVICE.contains("3A")) {
					return true;
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}


	@Override
	public void onDestroy(Activity context) {
	}

	@Override
	public void hideAd() {
	}

	@Override
	public boolean isSupport(AdSdkType platform, AdType format) {
		// Five formats report support; any other format, or any other platform, returns false.
		if (platform != AdSdkType.FACEBOOK) {
			return false;
		}
		switch (format) {
			case NATIVE:
			case NATIVE_VIDEO:
			case BANNER:
			case NORMAL_BANNER:
			case REWARDED_VIDEO:
				return true;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean configAdvertise(ViewGroup parentView, AdSdkType platform, AdType format, String unitId, Object banerSizeTag,  AdListener listener) {
		if (platform != AdSdkType.FACEBOOK) {
			return false;
		}
		switch (format) {
			case SPLASH:{
				if (splashImpl != null) {
					// The listener is cast to SplashCallback, so a splash call with another
					// listener type throws ClassCastException.
					return splashImpl.configAd(parentView, unitId, banerSizeTag, (SplashCallback)listener);
				}
				break;
			}
			case REWARDED_VIDEO:
				if (rewardImpl != null) {
					return rewardImpl.configAd(parentView, unitId, banerSizeTag, listener);
				}
				break;
			case NATIVE:
			case NATIVE_VIDEO:
				if (nativeImpl != null) {
					return nativeImpl.configAd(parentView, format, unitId, banerSizeTag, listener);
				}
				break;
			case BANNER:
			case NORMAL_BANNER:
				if (bannerImpl != null) {
					return bannerImpl.configAd(parentView, unitId, banerSizeTag, listener);
				}
				break;
		}
		// Unlisted formats, and formats whose helper was never created, end here with false.
		return false;
	}

	@Override
	@Deprecated
	public void fetchSplashAD(final Activity activity, ViewGroup parentView, View skipContainer, String unitId, SplashAdListener listener, AdSdkType adPlatform) {
	}

	@Override
	public View getAdView(Context context, int tabIndex, String id, int height) {
		throw new RuntimeException("unsupport!!!");
	}

	@Override
	public void bindView(View view, int flags, String unitId) {
		throw new RuntimeException("unsupport!!!");
	}

	@Override
	public void requestAd(AdSdkType platform, AdType format, String unitId, AdListener adListener) {

	}

	@Override
	public String getAAId() {
		throw new RuntimeException("unsupport!!!");
	}

	@Override
	public boolean isSupportGoogleAds() {
		throw new RuntimeException("unsupport!!!");
	}

	@Override
	public void loadFaceBookNativeAd(Context context, String uid, ViewGroup viewGroup) {
		// Silently does nothing when init skipped creating the helpers.
		if (nativeImpl != null) {
			nativeImpl.configAd(viewGroup, AdType.NATIVE, uid, null, null);
		}
	}

	@Override
	public RewardAdLoader loadRewardAd(Context context, String uid, AdSdkType platform, RewardAdListener listener, boolean showLoading) {
		throw new RuntimeException("nosupport!!!!");
	}
}
