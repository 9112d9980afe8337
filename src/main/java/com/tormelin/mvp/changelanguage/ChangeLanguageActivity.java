/*
 * Screen that lists the available languages and switches the app to the one picked. The presenter
 * loads the list, and onLanguageListLoaded fills the adapter and preselects the current language.
 * Item taps change the selection, and the confirm button's opacity shows whether the choice
 * differs from the current language. Confirming a different language while online shows a waiting
 * indicator, clears the local price cache and starts LanguageSwitcher. When it finishes, the
 * language is applied and the app relaunches through ActivityNavigator. Weak references stop the
 * asynchronous callbacks from keeping the activity alive.
 */
package com.tormelin.mvp.changelanguage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormelin.AppConfig;
import com.tormelin.R;
import com.tormelin.common.ActivityNavigator;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.view.IconTextUtils;
import com.tormelin.localprice.LocalPriceHelper;
import com.tormelin.mvp.BaseMvpActivity;
import com.tormelin.mvp.changelanguage.adapter.ChangeLanguageAdapter;
import com.tormelin.net.utils.NetworkUtil;
import com.tormelin.netprotocol.ProtocolData;

import util.ActivityUtil;
import util.ThreadUtils;

import display.DensityUtil;

import language.LanguageSwitcher;

import mvpcore.BaseView;

import pagetrack.PageId;

import java.lang.ref.WeakReference;
import java.util.List;

@PageId(pageId = "10031")
public class ChangeLanguageActivity extends BaseMvpActivity<ChangeLanguageContract.ChangeLanguagePresenter>
        implements ChangeLanguageContract.ChangeLanguageView {

    // ========== Static Method ==========
    /**
     * 启动语言切换页
     */
    public static void start(Activity activity) {
        // A plain explicit intent with no extras.
        Intent intent = new Intent(activity, ChangeLanguageActivity.class);
        activity.startActivity(intent);
    }

    // ========== Business Field ==========
    public TextView sureButton;
    public ChangeLanguageAdapter languageAdapter;

    // ========== Initialization ==========

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because find looks views up in it. The presenter
        // already exists from super.onCreate.
        setContentView(R.layout.activity_change_language_layout);

        // initView must run first, because onLanguageListLoaded and updateSelectedState use the
        // adapter and the button it creates.
        initView();
        initData();
    }

    private void initData() {
        getPresenter().loadLanguages();
    }

    private void initView() {
        sureButton = (TextView) find(R.id.sure);
        IconTextUtils.applyStyle(sureButton, true, DensityUtil.dpToPx(22.0F));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first selected item counts. With nothing selected, the tap does
                // nothing.
                List<ProtocolData.LangInfo> selectItems = languageAdapter.getSelectItems();
                if (selectItems != null && !selectItems.isEmpty()) {
                    ProtocolData.LangInfo checkItem = selectItems.get(0);

                    // Picking the current language returns without any message.
                    // updateSelectedState already dims the button to 0.5 for this case.
                    if(AppConfig.getLanguageId() == checkItem.langId){
                        // 语言不变
                        return;
                    }
                    // Connectivity is checked before the waiting indicator, so an offline tap
                    // shows only the toast.
                    if (!NetworkUtil.isConnected()) {
                        ToastUtil.showToastRes(R.string.common_message_netConnectFail);
                        return;
                    }

                    showWaiting(0);
                    LocalPriceHelper.INSTANCE.clearCache();

                    // Held weakly so the pending switch does not keep a finished activity alive.
                    // onFinish and the posted runnable both re-read it.
                    final WeakReference<ChangeLanguageActivity> activityRef = new WeakReference<>(ChangeLanguageActivity.this);
                    LanguageSwitcher.switchLanguage(new LanguageSwitcher.LanguageSwitchListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSwitched(boolean isAPIChange, boolean isAPPChange) {

                        }

                        @Override
                        public void onFinish() {
                            ChangeLanguageActivity activity = activityRef.get();
                            // Stops if ActivityUtil reports the activity unusable; it may be null
                            // once collected.
                            if (ActivityUtil.isInvalid(activity)) {
                                return;
                            }
                            activity.hideWaiting();
                            ToastUtil.showToastRes(R.string.switch_successfully);
                            // The new language is applied to this activity before the relaunch is
                            // posted.
                            LanguageSwitcher.applyLanguage(activity, false);
                            ThreadUtils.runOnUi(activity, new Runnable() {
                                @Override
                                public void run() {
                                    // Read again because the activity can be released between
                                    // posting and running.
                                    ChangeLanguageActivity activity = activityRef.get();
                                    if (activity == null)
                                        return;
                                    ActivityNavigator.relaunch(activity);
                                }
                            });
                        }
                    }, checkItem.langId);
                }
            }
        });
        languageAdapter = new ChangeLanguageAdapter(this, 0);
        languageAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped row carries its LangInfo as a tag under R.id.style_click_wrap_data.
                // Tags of any other type are ignored.
                Object data = v.getTag(R.id.style_click_wrap_data);
                if (data instanceof ProtocolData.LangInfo) {
                    languageAdapter.setSelectItem((ProtocolData.LangInfo) data);
                    // Rows are refreshed first, then the button opacity is recomputed for the new
                    // selection.
                    languageAdapter.updateDataSetChange();
                    updateSelectedState();
                }
            }
        });
        RecyclerView list = (RecyclerView) find(R.id.language_list);
        list.setAdapter(languageAdapter);
    }

    // ========== Public Method ==========
    @Override
    public void onResume() {
        super.onResume();
        // Uses the same timing id, 20000011, that the presenter records when the 1301 request
        // succeeds.
        reportTimingOnCreate(20000011L);
    }

    // ========== Method Override ==========
    @Override
    public void onLanguageListLoaded(ProtocolData.Response_1301 response) {
        // The list is handed over even when null. Preselection only runs for a non-null list, and
        // it leaves the selection unchanged when the current language id is absent.
        languageAdapter.setDataArray(response.langInfoList);

        if (response.langInfoList != null) {
            for (ProtocolData.LangInfo langInfo : response.langInfoList) {
                if (langInfo.langId == AppConfig.getLanguageId()) {
                    languageAdapter.setSelectItem(langInfo);
                    break;
                }
            }
        }

        updateSelectedState();
    }

    @Override
    public ChangeLanguageContract.ChangeLanguagePresenter createPresenter() {
        // The cast picks the BaseView constructor overload; without it, the more specific
        // ChangeLanguageView overload would be chosen.
        return new ChangeLanguagePresenterImpl((BaseView) this);
    }

    // ========== Private Method ==========
    public final void updateSelectedState() {
        // Returns early before the adapter exists. For example, with current language id 3,
        // selecting id 3 gives alpha 0.5 and selecting id 5 gives 1.0. With no selection, the
        // opacity is left unchanged.
        if (languageAdapter != null) {
            List<ProtocolData.LangInfo> checkedItems = languageAdapter.getSelectItems();

            if (checkedItems != null && !checkedItems.isEmpty()) {
                ProtocolData.LangInfo checkedItem = checkedItems.get(0);

                sureButton.setAlpha(checkedItem.langId == AppConfig.getLanguageId() ?0.5f:1.0f);
            }
        }
    }
}
