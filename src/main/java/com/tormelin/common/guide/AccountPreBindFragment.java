/*
 * Runs the account step of the first-run guide: the user either signs in through a third-party
 * platform or taps Next to skip it, and both paths end in submitGenderAndNavigate, which asks the
 * host activity, as a DownloadStateListener, for state 2. The platform path is a chain of
 * callbacks: a tap in the auth view calls fetchPlatformInfo, its success calls
 * bindPlatformAccount, and the session from its RegisterTask reaches executePlatformLogin, which
 * edits the profile and then logs in. The shared nextClicked flag stops a late platform result
 * from navigating a second time.
 */
package com.tormelin.common.guide;

import app.migrate.DownloadStateListener;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tormelin.ActivityHost;
import com.tormelin.HttpRequestFactory;
import com.tormelin.R;
import com.tormelin.ShareUrlHelper;
import com.tormelin.bookshelf.usergrade.ProfileInfoEditTask;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.DataCacheUtil;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.frame.fragment.BaseFragment;
import com.tormelin.net.utils.NetExecutors;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.share.AdvertiseInitConfig;
import com.tormelin.share.AuthViewCallback;
import com.tormelin.share.PlatformCallback;
import com.tormelin.share.ShareManager;
import com.tormelin.zone.CDWebViewActivity;
import com.tormelin.zone.personal.MetaDetailHelper;
import com.tormelin.zone.sessionmanage.action.ActionResult;
import com.tormelin.zone.sessionmanage.action.LoginTask;
import com.tormelin.zone.sessionmanage.action.RegisterTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import display.DensityUtil;

import account.LoginHolder;
import account.ReportRecord;
import account.SessionListener;

import util.ActivityUtil;
import com.tormelin.frameutil.ResourceUtils;

import strings.StringUtils;

import prefs.AppPrefs;
import prefs.Prefs;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AccountPreBindFragment extends BaseFragment<AccountPreBindFragment.LoginThirdHolder>
        implements View.OnClickListener {
    /**
     * Set only when the user taps Next and never reset in this class. The authorization and login
     * callbacks check it so that a platform sign-in finishing later does not run
     * submitGenderAndNavigate again.
     */
    public boolean nextClicked = false;

    /**
     * Routes the Next button and the terms link to this fragment's onClick and forces the terms
     * link visible. It hands the platform container to ShareManager with a callback that turns a
     * platform tap into fetchPlatformInfo(platform).
     */
    @Override
    public LoginThirdHolder createViewHolder(View rootView) {
        LoginThirdHolder viewHolder = new LoginThirdHolder(rootView);
        viewHolder.nextButton.setOnClickListener(this);
        viewHolder.termsView.setOnClickListener(this);
        viewHolder.termsView.setVisibility(View.VISIBLE);

        // The callback reaches the fragment through this weak reference and drops the tap once the
        // fragment has been collected.
        WeakReference<AccountPreBindFragment> fragmentWeakReference =
                new WeakReference<>(this);
        ShareManager.getInstance(rootView.getContext())
                .configAuthView(
                        viewHolder.platformContainer,
                        new AuthViewCallback() {
                            @Override
                            public void onAuthViewClick(int platform) {
                                AccountPreBindFragment fragment =
                                        fragmentWeakReference.get();
                                if (fragment == null) return;
                                fragment.fetchPlatformInfo(platform);
                            }
                        });
        return viewHolder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_third;
    }

    /**
     * 第三方授权
     *
     * @param platform 第三方平台
     */
    public final void fetchPlatformInfo(int platform) {
        FragmentActivity activity = getActivity();
        // Without an activity no authorization is requested and no toast is shown.
        if (activity == null) return;
        WeakReference<AccountPreBindFragment> fragmentWeakReference =
                new WeakReference<>(this);
        ShareManager.getInstance(activity)
                .getPlatformInfo(
                        activity,
                        platform,
                        new PlatformCallback() {
                            @Override
                            public void onComplete(
                                    int id, int platform, Map<String, String> data) {
                                AccountPreBindFragment fragment =
                                        fragmentWeakReference.get();
                                if (fragment == null) return;

                                // Once Next has been pressed, a successful authorization is
                                // ignored, so no success toast is shown and no account is
                                // registered.
                                if (fragment.nextClicked) return;
                                ToastUtil.showToast(R.string.login_success);
                                fragment.bindPlatformAccount(id, data);
                            }

                            @Override
                            public void onError(int id, int platform, Throwable error) {
                                AccountPreBindFragment fragment =
                                        fragmentWeakReference.get();
                                if (fragment == null) return;

                                // A null error, or one without a message, shows nothing. Otherwise
                                // the toast text is the id, the grant-failed string and the
                                // message joined with no separators; for example, id 3 with
                                // message "timeout" gives "3", then the grant_failed text, then
                                // "timeout".
                                if (error == null) return;
                                if (error.getMessage() != null) {
                                    ToastUtil.showToastText(
                                            id
                                                    + ResourceUtils.getString(R.string.grant_failed)
                                                    + error.getMessage());
                                }
                            }

                            @Override
                            public void onCancel(int id, int platform) {
                                AccountPreBindFragment fragment =
                                        fragmentWeakReference.get();
                                if (fragment == null) return;

                                // Unlike onComplete, this does not check nextClicked, so the
                                // cancel toast appears even after Next was pressed.
                                ToastUtil.showToast(R.string.grant_cancel);
                            }
                        });
    }

    /**
     * 第三方授权后注册账号
     *
     * @param platform 第三方平台
     * @param data     授权返回数据
     */
    public final void bindPlatformAccount(int platform, Map<String, String> data) {
        WeakReference<AccountPreBindFragment> fragmentWeakReference =
                new WeakReference<>(this);

        // The parameters are derived once from the platform data and shared by the registration
        // below and by the profile edit and login in executePlatformLogin.
        AdvertiseInitConfig.LoginParams loginParams =
                AdvertiseInitConfig.createLoginParams(platform, data);

        SessionListener listener =
                new SessionListener() {
                    @Override
                    public void onSessionCreated(ReportRecord session) {
                        AccountPreBindFragment fragment = fragmentWeakReference.get();
                        if (fragment == null) return;

                        // Only onSessionCreated is overridden here, so the flow continues only
                        // when registration produces a session.
                        fragment.executePlatformLogin(loginParams, session);
                    }
                };

        // Registers on the shared network executor using the platform-derived user name, password
        // and type.
        new RegisterTask(
                listener,
                true,
                loginParams.userName,
                loginParams.password,
                loginParams.type,
                true,
                false)
                .executeOnExecutor(NetExecutors.getExecutor());
    }

    /**
     * 第三方账号登录
     *
     * @param loginParams 登录数据
     * @param session     注册返回的session
     */
    public final void executePlatformLogin(AdvertiseInitConfig.LoginParams loginParams,
                                           ReportRecord session) {
        // The waiting indicator is hidden only when the host is an ActivityHost. Any other host
        // leaves waitingActivity null, and the flow then stops here.
        FragmentActivity activity = getActivity();

        ActivityHost waitingActivity = null;
        if (activity instanceof ActivityHost) {
            waitingActivity = (ActivityHost) activity;
            waitingActivity.hideWaiting();
        }
        if (waitingActivity == null) return;
        WeakReference<ActivityHost> waitingActivityWeakReference =
                new WeakReference<>(waitingActivity);
        WeakReference<AccountPreBindFragment> fragmentWeakReference =
                new WeakReference<>(this);

        // Updates the profile with the platform's nickname, avatar, gender, birthday, email, phone
        // and signature. The login task is started only from this task's onPostExecute, so the
        // edit always finishes before login begins.
        new ProfileInfoEditTask(
                waitingActivity.getActivity(),
                new Intent(),
                loginParams.nickName,
                loginParams.avatarUrl,
                loginParams.gender,
                loginParams.birthday,
                loginParams.email,
                loginParams.phone,
                loginParams.signature,
                null,
                false) {
            @Override
            public void onPostExecute(Object object) {
                ActivityHost weakActivity = waitingActivityWeakReference.get();
                // If the host has been released or has lost its activity, the chain stops here and
                // login never starts.
                if (weakActivity == null) return;
                if (weakActivity.getActivity() == null) return;
                weakActivity.hideWaiting();

                new LoginTask(weakActivity, true,
                        session, null, false) {
                    @Override
                    public void onPostExecute(ActionResult result) {
                        super.onPostExecute(result);
                        // Runs on every completion, including a null result, and uses the activity
                        // captured at the start of executePlatformLogin rather than the weakly
                        // held host.
                        ActivityUtil.onLoginFinished(activity);
                        if (result == null) return;

                        ActivityHost weakActivity = waitingActivityWeakReference.get();
                        if (weakActivity == null) return;
                        if (weakActivity.getActivity() == null) return;
                        weakActivity.hideWaiting();

                        // Navigation is skipped when the user has already pressed Next or the
                        // activity is finishing.
                        if (nextClicked) return;
                        if (weakActivity.getActivity().isFinishing()) return;

                        // Only status 1 leads on to saving the gender and navigating; any other
                        // status does nothing more in this override.
                        if (result.status == 1) {
                            // 设置性别
                            AccountPreBindFragment fragment = fragmentWeakReference.get();
                            if (fragment != null)
                                fragment.submitGenderAndNavigate();
                        }

                    }
                }.executeOnExecutor(NetExecutors.getExecutor());
            }
        }.executeOnExecutor(NetExecutors.getExecutor());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to ShareManager without filtering on requestCode.
        ShareManager.getInstance(getActivity())
                .onActivityResult(requestCode, resultCode, data);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // canClick is asked with the view id and 1000. When it refuses, the click is still
        // reported to tracking but is otherwise ignored.
        boolean clickAllowed = DensityUtil.canClick(v.getId(), 1000);

        if (!clickAllowed) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        int id = v.getId();
        if (id == R.id.terms) {
            String url = ShareUrlHelper.getTermsUrl();
            // An empty terms URL leaves the click doing nothing but tracking.
            if (!StringUtils.isEmpty(url)) {
                CDWebViewActivity.start(v.getContext(), url);
            }
        } else if (id == R.id.next) {
            // The flag is set before navigating so that platform callbacks still in flight see it
            // and stop.
            nextClicked = true;
            submitGenderAndNavigate();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 保存已获取的性别并切换到下一步
     */
    private void submitGenderAndNavigate() {
        // The host check comes first, so with any other host neither the gender nor the state
        // change is written.
        if (!(getActivity() instanceof DownloadStateListener)) return;
        ReportRecord sessionObject = LoginHolder.current;
        // With no current session, or a session gender of 0, nothing is stored and earlier gender
        // preferences stay as they were. A session gender of 2, for example, stores GENDER_KEY=2
        // and GENDER_FIRST_TAG_KEY=true before state 2 is requested.
        if (sessionObject != null && sessionObject.getGender() != 0) {
            {
                Prefs preferences = AppPrefs.getInstance();
                preferences.putBoolean(GenderGuideFragment.GENDER_FIRST_TAG_KEY, true);
                preferences.putInt(
                        GenderGuideFragment.GENDER_KEY,
                        sessionObject.getGender());
            }
        }
        ((DownloadStateListener) getActivity()).onStateChanged(2);
    }

    /**
     * Requests the user info each time the fragment is created. The same request code 1001 is
     * passed to both the cache-path builder and the URL builder, and the UTC offset is added as a
     * parameter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProtocolCallback callback =
                new ProtocolCallback<ProtocolData.GetUserInfoResponse>(0) {
                    @Override
                    public void onPulled(
                            @Nullable ProtocolData.GetUserInfoResponse response) {
                        // Only a response whose resultState is 10000 refreshes the current
                        // session. An exception from that refresh is printed and swallowed, and
                        // onError ignores failures entirely.
                        if (response != null && response.resultState == 10000) {
                            try {
                                ReportRecord session = LoginHolder.current;
                                if (session != null) {
                                    session.onUserInfoUpdated();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, @Nullable Throwable error) {
                    }
                };
        int requestCode = 1001;
        String fileName =
                DataCacheUtil.getNdDataPath(
                        requestCode, null, null, ProtocolData.GetUserInfoResponse.class);

        ContentValues contentValues = new ContentValues();
        contentValues.put("UtcOffset", DensityUtil.getUtcOffset());

        String url = MetaDetailHelper.getUrl(requestCode, contentValues);
        HttpHelper.Builder builder = HttpRequestFactory.createBuilder(HttpHelper.instance);
        builder.cachePath = fileName;
        builder.responseClass = ProtocolData.GetUserInfoResponse.class;
        builder.needCache = true;
        builder.requestCode = requestCode;
        builder.url = url;
        builder.callback = callback;
        builder.request();
    }

    /**
     * Holds the three views from login_third. The casts require the terms view to be a TextView
     * and the platform view a FrameLayout; otherwise construction throws ClassCastException.
     */
    public static class LoginThirdHolder implements BaseFragment.ViewHolder {
        public FrameLayout platformContainer;
        public View nextButton;
        public TextView termsView;


        public LoginThirdHolder(View rootView) {
            this.nextButton = rootView.findViewById(R.id.next);
            this.termsView = (TextView) rootView.findViewById(R.id.terms);
            this.platformContainer = (FrameLayout) rootView.findViewById(R.id.platform);
        }
    }
}
