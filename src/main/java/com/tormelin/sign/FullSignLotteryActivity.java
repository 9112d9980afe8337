/*
 * Shows the monthly sign-in screen: a seven-column grid of sign items, plus the day's gift, the
 * weekly coin total and rank, the missed-day count and the make-up rule. All of it is filled from
 * one 40046 network request started in onCreate. Views are bound in onContentChanged, which
 * setContentView triggers, so they exist before onCreate configures the grid. The result and
 * missed-day texts are not filled when the is_ereader_spain_product flag is set.
 */
package com.tormelin.sign;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.DataErrorHandler;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.PullCallback;
import com.tormelin.common.data.PullContext;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.html.HtmlImageGetter;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.frameutil.ResourceUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FullSignLotteryActivity extends BaseActivity {
    private SignMonthAdapter signAdapter;
    private TextView signGradeView;
    private TextView replenishHelpView;
    private TextView signLessView;
    private TextView signCountView;
    private TextView signResultView;
    private RecyclerView signDaysView;
    NavigationBar navigationBar;

    /**
     * Sunday comes last in dayViewIds, giving a Monday-first week order.
     */
    private final int sunViewId = R.id.sun;
    private int[] dayViewIds = {
            R.id.mon,
            R.id.tues,
            R.id.wed,
            R.id.thur,
            R.id.fri,
            R.id.sat,
            sunViewId
    };
    private int dayIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView calls onContentChanged, which binds signDaysView and the other views used
        // right below.
        setContentView(R.layout.activity_full_sign_lottery);

        // Seven columns, one per weekday.
        signDaysView.setLayoutManager(new GridLayoutManager(this, 7));
        signAdapter = new SignMonthAdapter(this);
        signAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Relies on the adapter storing each sign item as the clicked view's tag.
                ProtocolData.Response_40046_SignItem item = (ProtocolData.Response_40046_SignItem) v.getTag();
                onSignItemClick(item);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        signDaysView.setAdapter(signAdapter);

        requestSignData();
    }

    public void onSignItemClick(ProtocolData.Response_40046_SignItem item) {

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setUpLeftBg(ResourceUtils.getTintedDrawable(Color.WHITE, R.drawable.btn_topbar_back_selector));
        // Runs 100 ms later on the bar's message queue, making the bar fully transparent with a
        // white title.
        navigationBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigationBar.setBarOpaque(0.0f, true);
                navigationBar.setTitleColor(Color.WHITE);
            }
        }, 100);
        signDaysView = (RecyclerView)findViewById(R.id.sign_days);
        signGradeView = (TextView)findViewById(R.id.sign_grade);
        replenishHelpView = (TextView)findViewById(R.id.replenish_help);
        signLessView = (TextView)findViewById(R.id.sign_less);
        signCountView = (TextView)findViewById(R.id.sign_count);
        signResultView = (TextView)findViewById(R.id.sign_result);
    }

    private boolean isDayIndexValid() {
        return dayIndex > 0;
    }

    private void requestSignData() {
        DataRequester requester = new DataRequester();
        NetWriter writer = new NetWriter();
        String url = writer.url(40046);
        // The waiting indicator shown here is hidden again in onPulled and onError.
        showWaiting(0);

        // The same protocol id 40046 builds the URL and identifies the request, and the reply is
        // parsed as Response_40046.
        requester.pullNdData(ProtocolType.ACT, 40046, url, ProtocolData.Response_40046.class, null, null, new PullCallback<ProtocolData.Response_40046>() {
            @Override
            public void onPulled(int type, ProtocolData.Response_40046 responseData, PullContext data) {
                hideWaiting();
                // Only a resultState of 10000 updates the views. Any other value just hides the
                // waiting indicator and leaves the views as they were.
                if (10000 == responseData.resultState) {
                    updateSignItems(responseData.signItems);
                    signGradeView.setText("+" + responseData.todayGiftNum);

                    if(!ResourceUtils.getBoolean(R.bool.is_ereader_spain_product)) {
                        // rank is scaled by 100 and truncated, so 0.375 becomes 37. The
                        // achievement link is kept as the view's tag.
                        signResultView.setText(Html.fromHtml(String.format(getString(R.string.sign_result), responseData.weekTotalCoin, (int) (responseData.rank * 100)), null, new HtmlImageGetter()));
                        signResultView.setTag(responseData.achievementLink);
                    }
                    replenishHelpView.setText(responseData.backRule);

                    // The missed-day line appears only when notSignCount is above zero. Otherwise
                    // it is removed from the layout with GONE.
                    if(responseData.notSignCount > 0 && !ResourceUtils.getBoolean(R.bool.is_ereader_spain_product)) {
                        signLessView.setVisibility(View.VISIBLE);
                        signLessView.setText(Html.fromHtml(String.format(getString(R.string.sign_less), responseData.notSignCount), null, new HtmlImageGetter()));
                    } else {
                        signLessView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(int type, int errorCode, PullContext data) {
                String message = "pullNdData 40046 error:" + errorCode;
                // Every error code shows the same network-error toast.
                ToastUtil.show(R.string.network_request_error);
                hideWaiting();
            }

            @Override
            public void onException(int type, int errorCode, PullContext data, Throwable e) {
                // this here is the anonymous PullCallback, not the activity.
                DataErrorHandler.handleException(this, type, errorCode, data, e);
            }
        }, true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateSignItems(List<ProtocolData.Response_40046_SignItem> signItems) {
        // The count shown is the number of items in the list returned by the server.
        signCountView.setText(Html.fromHtml(String.format(getString(R.string.sign_count), signItems.size()), null, new HtmlImageGetter()));
        signAdapter.setDataArray(signItems);
    }
}
