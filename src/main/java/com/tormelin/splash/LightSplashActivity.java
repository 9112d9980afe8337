/*
 * Decides whether a cached splash ad is shown before opening the main home activity. onCreate
 * reads the cached 1012 response from the splash cache file and picks the first ad whose time
 * window contains the current moment; with no usable ad it posts jumpRunnable on the shared main
 * handler after SPLASH_DELAY_MS. With an ad, SimpleSplashFragment is placed in a FrameLayout built
 * in code, and its onSplashCompleted callback posts the same runnable. onDestroy removes any
 * pending post.
 */
package com.tormelin.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tormelin.ApplicationInit;
import com.tormelin.R;
import util.PathUtils;
import com.tormelin.common.SmartBarUtils;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.home.Changdu;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LightSplashActivity extends AppCompatActivity implements SimpleSplashFragment.Listener {

    public static final int SPLASH_DELAY_MS = 2_000;

    Runnable jumpRunnable = null;

    private void scheduleJump() {
        postJump(SPLASH_DELAY_MS);
    }

    /**
     * Jumps at once when ApplicationInit.mainHandler is null, so the activity never waits on a
     * missing handler.
     */
    private void postJump(long delayMs) {
        if (null != ApplicationInit.mainHandler) {
            ApplicationInit.mainHandler.postDelayed(jumpRunnable, delayMs);
        } else {
            jumpToMain();
        }
    }

    public static String getSplashCacheFilePath() {
        return PathUtils.resolvePath("/download/adv/" + "91xmks.adv");
    }

    /**
     * Returns the first ad in list order whose window contains now; both bounds are strict, so a
     * moment equal to beginTime or endTime is excluded. A parse failure or any other exception
     * ends the scan and null is returned, as it is for a null list.
     */
    public ProtocolData.PandaAdvInfo getAdByTime(ProtocolData.Response_1012 resp) {
        ProtocolData.PandaAdvInfo result = null;

        ArrayList<ProtocolData.PandaAdvInfo> splashAdList = resp.pandaAdvInfoList;
        if (null != splashAdList) {
            Calendar now = Calendar.getInstance();
            try {
                for (ProtocolData.PandaAdvInfo splashAd : splashAdList) {
                    Date begin = null;
                    Date end = null;

                    begin = DateUtil.formats.dateFormat.parse(splashAd.beginTime);
                    end = DateUtil.formats.dateFormat.parse(splashAd.endTime);


                    // 是否在显示时间内,借助一下Calendar类
                    Calendar beginTime = Calendar.getInstance();
                    beginTime.setTime(begin);
                    Calendar endTime = Calendar.getInstance();
                    endTime.setTime(end);

                    if (now.after(beginTime) && now.before(endTime)) {
                        return splashAd;
                    }
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }

    /**
     * Copies this activity's intent extras onto the main screen's intent, then finishes so the
     * splash does not stay in the back stack.
     */
    public void jumpToMain() {
        Intent intent = new Intent(LightSplashActivity.this, Changdu.class);
        if (null != getIntent().getExtras()) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏底部虚拟按钮
        SmartBarUtils.hideBottomUIMenu(this);

        // Created before any scheduleJump call, because postJump posts this runnable and onDestroy
        // removes it.
        jumpRunnable = new Runnable() {
            @Override
            public void run() {
                jumpToMain();
            }
        };

        // 读取广告信息
        DataRequester requester = new DataRequester();
        ProtocolData.Response_1012 resp1012 = requester.load(ProtocolType.ACT, ProtocolData.Response_1012.class, getSplashCacheFilePath());
        // Only a loaded response with resultState 10000 can show an ad; anything else jumps after
        // the normal delay.
        if (null != resp1012 && resp1012.resultState == 10000) {

            ProtocolData.PandaAdvInfo currentAd = getAdByTime(resp1012);
            if (null == currentAd) {
                // 当前时间不显示广告.
                scheduleJump();
            } else {
                SmartBarUtils.setTranslucentStatus(this,true);

                // The container gets the style_form_data id so the fragment transaction below can
                // target it.
                FrameLayout container = new FrameLayout(this);
                container.setId(R.id.style_form_data);
                setContentView(container);

                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                Fragment fragment = new SimpleSplashFragment();
                Bundle arg = new Bundle();
                arg.putSerializable("key_splash_data", currentAd);
                fragment.setArguments(arg);
                transaction.replace(R.id.style_form_data, fragment);
                transaction.commit();
            }
        } else {
            scheduleJump();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != jumpRunnable && null != ApplicationInit.mainHandler) {
            ApplicationInit.mainHandler.removeCallbacks(jumpRunnable);
        }
    }

    @Override
    public void onSplashCompleted(boolean jumpToMain) {
        // true keeps the 2000 ms delay, false posts the jump with zero delay.
        postJump(jumpToMain ? SPLASH_DELAY_MS : 0);
    }
}
