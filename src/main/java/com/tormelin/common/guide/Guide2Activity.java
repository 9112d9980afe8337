/*
 * Runs the app's cold-start sequence and then opens the home screen. Once the content view is
 * ready, startup continues on idle, asks for privacy consent if none is stored, and then initApp
 * starts four tasks: a background database check, auto-login with a three-second cap, the
 * splash-or-skip path, and a start-config request with a five-second cap. Each task sets one flag
 * (cacheChecked, authDone, launchDone, adInitDone) and calls launchMainIfReady, which opens
 * Changdu only when all four are set. markAuthDone and onAdReady ignore repeat calls, so whichever
 * of result or timeout comes first wins.
 */
package com.tormelin.common.guide;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormelin.ApplicationInit;
import com.tormelin.AppInitHelper;
import com.tormelin.R;
import com.tormelin.StepNavigator;
import com.tormelin.UrlConfig;
import com.tormelin.advertise.AdConfig;
import com.tormelin.advertise.AdvertiseFactory;
import com.tormelin.analytics.AnalyticsLogger;
import com.tormelin.analytics.AnalyticsTracker;
import com.tormelin.changdulib.util.DeviceIdUtil;
import com.tormelin.common.SmartBarUtils;
import com.tormelin.control.function.BoolCallback;
import com.tormelin.control.start.StartControl;
import com.tormelin.db.DbNameUtils;
import com.tormelin.frame.ActivityUtils;
import com.tormelin.frame.TaskScheduler;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.frameutil.ResourceUtils;
import com.tormelin.home.Changdu;
import com.tormelin.home.LaunchState;
import com.tormelin.home.PrivacyDialog;
import com.tormelin.mainutil.tutil.MainUtil;
import com.tormelin.net.utils.NetExecutor;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.resources.ResourceManager;
import com.tormelin.splash.SimpleSplashFragment;
import com.tormelin.storage.Storage;
import com.tormelin.taghandler.HtmlTagHandler;
import com.tormelin.tracking.PageTracking;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.sessionmanage.SessionManager;
import com.tormelin.zone.sessionmanage.UserSession;
import com.tormelin.zone.sessionmanage.action.AutoLoginHandle;

import login.LoginCallback;

import java.io.File;
import java.lang.ref.WeakReference;

@PageTracking(pageId = "10005")
public class Guide2Activity extends BaseActivity implements StepNavigator, SplashCallback {

	private static final String TAG = "Guide2Activity";
	public static final String APP_OPEN_COUNT_KEY = "appOpenCount";
	private static final boolean DEBUG_FLAG = false;

	/**
	 * Fragment last placed in R.id.content by showFragment; onActivityResult forwards results to
	 * it and onDestroy clears it.
	 */
	private Fragment currentFragment;

	/**
	 * Set once the background database check has finished; one of the four conditions for leaving
	 * this screen.
	 */
	private boolean cacheChecked = false;
	/**
	 * Set by navigateToStep(3); it also stops goToSplash, showSplash and skipGenderSelect from
	 * running the splash steps again.
	 */
	private boolean launchDone = false;

	/**
	 * Set when auto-login succeeds, fails or times out, or when login is skipped because an ad
	 * init type is already held.
	 */
	private boolean authDone = false;
	/**
	 * Set when the start config arrives or its timeout fires, whichever comes first.
	 */
	private boolean adInitDone = false;

	/**
	 * Pending three-second login timeout; cancelLoginTimeout removes it.
	 */
	private Runnable timeoutRunnable;

	/**
	 * Delay before the start-config wait is given up and onAdReady(false) runs.
	 */
	private long timeoutMillis = 5000L;
	/**
	 * Pending start-config timeout, posted by delayWork and removed by cancelTimeout.
	 */
	private Runnable timeoutTask = null;

	/**
	 * Called when config arrives, when home is launched and on destroy, so the timeout cannot fire
	 * afterwards.
	 */
	private void cancelTimeout() {
		if (timeoutTask != null) {
			removeWork(timeoutTask);
			timeoutTask = null;
		}
	}

	/**
	 * Cancels the login timeout first so it cannot fire later, then marks auth done only once and
	 * checks whether home can open.
	 */
	@MainThread
	private void markAuthDone() {
		cancelLoginTimeout();
		if (authDone)
			return;
		authDone = true;
		launchMainIfReady();
	}

	private void onAdReady(boolean hasRemoteConfig) {
		cancelTimeout();
		if (adInitDone)
			return;
		adInitDone = true;
		// Clears StartControl's listener now that the first result has been taken.
		StartControl.getInstance().setListener(null);
		// Ads are enabled when no remote config arrived; otherwise the config decides. The
		// timeout's onAdReady(false) gives true, while onAdReady(true) gives StartControl's
		// isAdEnabled value.
		AdvertiseFactory.setAdEnabled(!hasRemoteConfig || StartControl.getInstance().isAdEnabled());
		initAdIfNeeded();
		launchMainIfReady();
	}

	/**
	 * Called from onAdReady and again from launchMainIfReady; the isInitialized check keeps
	 * AdvertiseFactory.init from being queued once it has run.
	 */
	private void initAdIfNeeded() {
		if (!AdvertiseFactory.isInitialized()) {
			TaskScheduler.execute(new Runnable() {
				@Override
				public void run() {
					AdvertiseFactory.init();
				}
			});
		}
	}

	/**
	 * On NetExecutor, when the database file does not exist yet, it tries two legacy migrations
	 * and then creates the database; afterwards it switches to the UI thread to set cacheChecked.
	 */
	private void initStorageAsync() {
		WeakReference<Guide2Activity> activityRef = new WeakReference<>(this);
		NetExecutor.getExecutor().execute(new Runnable() {
			@Override
			public void run() {
				File databaseFile = getDatabasePath(DbNameUtils.getDatabaseName(ApplicationInit.appContext));
				if (databaseFile == null || !databaseFile.exists()) {
					try {
						// Each migration failure is swallowed so the database is still created; a
						// successful migration records KEY_CLOUD_SHELF_ASYNC as true.
						if (CloudShelfStore.migrateLegacyShelf(ApplicationInit.appContext)) {
							Storage.getDefault().putBoolean("KEY_CLOUD_SHELF_ASYNC", true);
						}
					} catch (Throwable th) {
						th.getMessage();
					}
					try {
						if (CloudShelfStore.migrateLegacyData(ApplicationInit.appContext)) {
							Storage.getDefault().putBoolean("KEY_CLOUD_SHELF_ASYNC", true);
						}
					} catch (Throwable th) {
						th.getMessage();
					}
					CloudShelfStore.createDatabase(ApplicationInit.appContext, true);
				}
				// The weak reference is checked here and again on the UI thread, because the
				// activity can go away between the two points.
				Guide2Activity activity = activityRef.get();
				if (activity == null)
					return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Guide2Activity activity = activityRef.get();
						if (activity == null)
							return;
						activity.cacheChecked = true;
						activity.launchMainIfReady();
					}
				});
			}
		});
	}

	private void showSplash() {
		if (launchDone) {
			return;
		}
		// openCount is set in initApp. On the first open (count 1) the splash is skipped and
		// launch goes straight to step 3; later opens show SimpleSplashFragment, with step 3 as
		// the fallback if it cannot be shown.
		boolean skipSplash = ApplicationInit.openCount <= 1;
		if (skipSplash) {
			navigateToStep(3);
		} else {
			Bundle bundle = new Bundle();
			Fragment fragment = new SimpleSplashFragment();
			bundle.putBoolean("cold_launch", true);
			fragment.setArguments(bundle);
			showFragment(fragment, 3);
		}
	}

	/**
	 * Static, taking a weak reference, so the idle task posted from onContentCreate does not keep
	 * the activity alive; starts the privacy check with no bundle.
	 */
	private static void continueStartup(final WeakReference<Guide2Activity> activityRef) {
		Guide2Activity activity = activityRef.get();
		if (activity != null) {
			Bundle bundle = null;
			activity.checkPrivacyThenInit(bundle);
		}
	}

	private void autoLoginWithTimeout() {
		// Any stored ad init type other than the -1 default skips login and marks auth done at
		// once.
		if (AdConfig.getAdInitType(-1) != -1) {
			markAuthDone();
			return;
		}
		WeakReference<Guide2Activity> activityRef = new WeakReference<>(this);

		AutoLoginHandle.Companion.autoLogin(this, true, new LoginCallback() {

			@Override
			public void onSuccess(ProtocolData.GetUserInfoResponse resp) {
				Guide2Activity activity = activityRef.get();
				if (!ActivityUtils.isInvalid(activity)) {
					// Only a response with resultState 10000 stores its adInitType, which the
					// check at the top of this method reads.
					if (resp != null && resp.resultState == 10000) {
						AdConfig.setAdInitType(resp.adInitType);
					}
					activity.markAuthDone();
				}
			}

			@Override
			public void onFailure() {
				Guide2Activity activity = activityRef.get();
				if (!ActivityUtils.isInvalid(activity)) {
					activity.markAuthDone();
				}
			}
		});

		// Stop waiting for the login result after three seconds.
		timeoutRunnable = new Runnable() {


			@Override
			public void run() {
				Guide2Activity activity = activityRef.get();
				if (!ActivityUtils.isInvalid(activity)) {
					activity.markAuthDone();
				}
			}
		};

		TaskScheduler.postDelayed(timeoutRunnable, 3000);
	}


	private void skipToHome() {
		navigateToStep(3);
	}

	private void checkPrivacyThenInit(Bundle bundle) {
		Storage storage = Storage.getDefault();
		// Without a stored agreement the privacy dialog is shown first; otherwise initApp runs.
		if (!storage.getBoolean("hasAgreePrivacyOnDialog", false)) {
			showPrivacyDialog(bundle);
			return;
		}
		initApp(bundle);
	}

	/**
	 * Logs one IdentityLink event whose value joins, with commas, the account id (or "not
	 * registered"), the device id (or "not granted") and ActivityUtils identity info.
	 */
	private void logIdentity() {
		UserSession session = SessionManager.getSession();
		String accountLabel = session == null ? "not registered" : String.valueOf(session.getAccountId());
		String deviceLabel = DeviceIdUtil.isEmpty(ApplicationInit.getAppDeviceId()) ? "not granted" : ApplicationInit.getAppDeviceId();
		String linkLabel = accountLabel + "," + deviceLabel + "," + ActivityUtils.getIdentityInfo();
		AnalyticsTracker.getInstance().logEvent("IdentityLink", linkLabel);
	}


	/**
	 * Builds the agreement text from HTML with "xxxx" replaced by the app name. Its links open the
	 * user agreement (type 1) or the privacy policy (type 2) in a web view, and a widget's clicks
	 * are accepted at most once per 1000 ms.
	 */
	final void showPrivacyDialog(final Bundle bundle) {
		Spanned message = Html.fromHtml(ResourceUtils.getString(R.string.privacy_alert_msg).
				replace("xxxx", ResourceUtils.getString(R.string.app_name)), null, new HtmlTagHandler(new HtmlTagHandler.LinkClickListener() {
			@Override
			public void onLinkClick(View widget, int type) {
				if (!MainUtil.isClickAllowed(widget.hashCode(), 1000)) {
					return;
				}
				if (type == 1) {
					String userProtocolUrl = UrlConfig.getUserAgreementUrl();
					CDWebViewActivity.start(widget.getContext(), userProtocolUrl);
				} else if (type == 2) {
					String privacyProtocolUrl = UrlConfig.getPrivacyPolicyUrl();
					CDWebViewActivity.start(widget.getContext(), privacyProtocolUrl);
				}
			}
		}));
		WeakReference<Guide2Activity> activityRef = new WeakReference<>(this);
		PrivacyDialog agreementDialog = new PrivacyDialog(this, message, new PrivacyDialog.PrivacyDialogListener() {
			@Override
			public void onDisagree() {
				Guide2Activity activity = activityRef.get();
				if (activity == null) {
					return;
				}
				// Choice 2 records a refusal, and the activity finishes without starting the app.
				MainUtil.setPrivacyChoice(2);
				activity.finish();
			}

			@Override
			public void onAgree() {
				Guide2Activity activity = activityRef.get();
				if (activity == null) {
					return;
				}
				// The stored flag makes checkPrivacyThenInit skip this dialog on later starts.
				// Choice 1 is read by initApp, which turns it into setPrivacyAgreed(true).
				Storage.getDefault().putBoolean("hasAgreePrivacyOnDialog", true);
				MainUtil.setPrivacyChoice(1);
				Application application = getApplication();
				// ApplicationInit's post-agreement setup runs before initApp.
				if (application instanceof ApplicationInit) {
					ApplicationInit.initAfterPrivacyAgreed((ApplicationInit) application);
				}
				activity.initApp(bundle);
			}
		});

		agreementDialog.show();
	}

	private void continueToNext() {
		skipGenderSelect();
	}

	/**
	 * The delayed task calls onAdReady(false), and the config callback calls onAdReady with
	 * whether the config arrived; only the first of the two takes effect.
	 */
	private void scheduleNavigation() {
		WeakReference<Guide2Activity> activityRef = new WeakReference<>(this);
		timeoutTask = new Runnable() {

			@Override
			public void run() {
				Guide2Activity activity = activityRef.get();
				if (!ActivityUtils.isInvalid(activity)) {
					activity.onAdReady(false);

				}
			}
		};

		delayWork(timeoutTask, timeoutMillis);

		AppInitHelper.requestStartConfig(this, new BoolCallback() {
			@Override
			public void onResult(boolean arrived) {
				Guide2Activity activity = activityRef.get();
				if (!ActivityUtils.isInvalid(activity)) {
					activity.onAdReady(arrived);
				}
			}
		});

	}

	/**
	 * The fallback step runs only when the activity is paused or the transaction throws; a null or
	 * destroyed fragment manager returns without either.
	 */
	private void showFragment(Fragment fragment, int fallbackTarget) {
		if (!isPaused()) {
			try {
				FragmentManager futureManager = getSupportFragmentManager();
				if (futureManager != null && !futureManager.isDestroyed()) {
					FragmentTransaction transaction = futureManager.beginTransaction();
					currentFragment = fragment;
					transaction.replace(R.id.content, fragment);
					transaction.commit();
				}
				return;
			} catch (Exception exception) {
				exception.getMessage();
			}
		}
		navigateToStep(fallbackTarget);
	}

	@Override
	public void navigateToStep(int step) {
		switch (step) {
			case 1:
				goToSplash();
				break;
			case 2:
				if (SessionManager.getSession() != null && SessionManager.getSession().getGender() != 0) {
					Storage.getDefault().putBoolean("is_gender_first_tag", true);
					Storage.getDefault().putInt("first_select_gender", SessionManager.getSession().getGender());
				}
				showSplash();
				break;
			case 3:
				launchDone = true;
				if (ApplicationInit.isFirstInstall) {
					ApplicationInit.isFirstInstall = false;
					Storage storage = Storage.get("PushInfo");
					storage.putBoolean("isFirstInstall", false);
				}
				launchMainIfReady();
				break;
			default:
				return;
		}

	}

	@Override
	public void saveSplashKey(String splashKey, int step) {
		// Only a key for step 3 is stored, under splash_key.
		if (step == 3) {
			Storage.getDefault().putString("splash_key", splashKey);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		try {
			return super.dispatchKeyEvent(ev);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	/**
	 * Called after consent, either from the agree button or directly when consent is already
	 * stored; it prepares launch state and counters, then starts all four startup tasks.
	 */
	protected void initApp(Bundle bundle) {
		LaunchState.reset();
		LaunchState.active = false;

		try {
			ResourceManager.init();
		} catch (Throwable th) {
			th.getMessage();
		}

		// Turns the pending dialog choice into PrivacyDialog's agreed flag and resets it to 0 so
		// it is applied only once.
		if (MainUtil.getPrivacyChoice() == 1) {
			PrivacyDialog.setPrivacyAgreed(true);
			MainUtil.setPrivacyChoice(0);
		} else if (MainUtil.getPrivacyChoice() == 2) {
			PrivacyDialog.setPrivacyAgreed(false);
			MainUtil.setPrivacyChoice(0);
		}

		// A missing device id is generated here, and the network session id is set right after.
		if (TextUtils.isEmpty(ApplicationInit.getAppDeviceId())) {
			ApplicationInit.setDeviceId(ActivityUtils.generateDeviceId());
			NetWriter.setSessionID(MainUtil.getSessionId(ApplicationInit.appContext));
		}

		Storage storage = Storage.get("PushInfo");
		ApplicationInit.isFirstInstall = storage.getBoolean("isFirstInstall", true);
		// An older install without a stored open count counts as a returning user.
		if (ApplicationInit.isFirstInstall || Storage.getDefault().contains(APP_OPEN_COUNT_KEY)) {
			ApplicationInit.openCount = Storage.getDefault().getInt(APP_OPEN_COUNT_KEY, 0);
		} else {
			ApplicationInit.openCount = 99;
		}
		// Example: a fresh install has no stored count, so 0 becomes 1 and
		// HAS_SHOW_SETTING_CHANGE_KEY becomes 1. An older install without a count gets 99 + 1 =
		// 100, and the key is set to 0 only if it is absent.
		ApplicationInit.openCount++;
		Storage.getDefault().putInt(APP_OPEN_COUNT_KEY, ApplicationInit.openCount);
		if (ApplicationInit.openCount == 1) {
			Storage.getDefault().putInt("HAS_SHOW_SETTING_CHANGE_KEY", 1);
		} else if (Storage.getDefault().getInt("HAS_SHOW_SETTING_CHANGE_KEY", -1) == -1) {
			Storage.getDefault().putInt("HAS_SHOW_SETTING_CHANGE_KEY", 0);
		}
		logIdentity();
		AnalyticsTracker.getInstance().onEvent(this, "open_app", null);
		initStorageAsync();
		autoLoginWithTimeout();
		// Starts the splash path through steps 1 and 2 while the other three tasks are still
		// pending.
		skipGenderSelect();
		scheduleNavigation();
	}

	@Override
	protected void enterAnimation() {
		overridePendingTransition(0, 0);
	}

	@Override
	protected void exitAnimation() {
		overridePendingTransition(0, 0);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public boolean isNeedExecuteFlingExit() {
		return false;
	}

	public void goToSplash() {
		if (launchDone) {
			return;
		}
		navigateToStep(2);
	}

	/**
	 * Marks the gender choice as made, then starts the step chain at 1; does nothing once launch
	 * is done.
	 */
	public void skipGenderSelect() {
		if (launchDone) {
			return;
		}
		Storage.getDefault().putBoolean("is_gender_first_tag", true);
		navigateToStep(1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results go to the current fragment first, then to the base class.
		if (currentFragment != null) {
			currentFragment.onActivityResult(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onContentCreate(@NonNull View contentView) {
		// If the base content setup throws, the error is logged and launch jumps to step 3;
		// otherwise startup continues on idle through continueStartup.
		try {
			super.onContentCreate(contentView);
		} catch (Throwable e) {
			String trace = Log.getStackTraceString(e);
			AnalyticsLogger.logError(trace);
			navigateToStep(3);
			launchMainIfReady();
			return;
		}
		WeakReference<Guide2Activity> activityRef = new WeakReference<>(this);
		workOnIdle(() -> continueStartup(activityRef));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.BookShelfActivity);
		inflateAsync(R.layout.guide_layout, null);
		SmartBarUtils.hideBottomUIMenu(this);
		AnalyticsLogger.onAppStart();
	}

	@Override
	protected void onDestroy() {
		// Both timeouts are removed so no delayed task calls back into a destroyed activity.
		cancelLoginTimeout();
		currentFragment = null;
		cancelTimeout();
		super.onDestroy();
	}


	public void cancelLoginTimeout() {
		if (timeoutRunnable != null) {
			TaskScheduler.removeCallbacks(timeoutRunnable);
			timeoutRunnable = null;
		}
	}

	// Opens the home screen once every startup task has finished.
	public void launchMainIfReady() {
		// Ad initialization needs only auth and config to be done, so it can start before the
		// cache check and splash have finished.
		if (authDone && adInitDone) {
			initAdIfNeeded();
		}

		if (cacheChecked && launchDone && adInitDone && authDone) {
			if (ActivityUtils.isInvalid(this))
				return;
			cancelTimeout();
			try {
				Intent intent = new Intent(this, Changdu.class);
				// Changdu is opened with FLAG_ACTIVITY_CLEAR_TOP and receives the stored gender
				// (or -1) plus every extra from the launching intent; this activity then finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("first_select_gender", Storage.getDefault().getInt("first_select_gender", -1));

				Intent src = getIntent();
				Bundle mainTaskExtras = (src == null) ? null : src.getExtras();
				if (mainTaskExtras != null) {
					intent.putExtras(mainTaskExtras);
				}
				startActivity(intent);
				finish();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
}
