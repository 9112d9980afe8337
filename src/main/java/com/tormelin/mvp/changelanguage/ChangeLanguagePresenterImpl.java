/*
 * Presenter for the language screen that fetches the language list with request code 1301 through
 * HttpHelper. loadLanguages builds the URL and sets up a request with caching enabled whose result
 * is parsed into Response_1301. It records the success time under timing id 20000011 and then
 * executes the request. The callback passes the response to the view only when it is non-null with
 * resultState 10000; any other result and all errors change nothing. createModel supplies
 * ChangeLanguageModelImpl.
 */
package com.tormelin.mvp.changelanguage;

import androidx.annotation.Nullable;

import com.tormelin.HttpRequestFactory;
import com.tormelin.NetUrlBuilder;
import com.tormelin.extend.HttpHelper;
import com.tormelin.extend.ProtocolCallback;
import com.tormelin.netprotocol.ProtocolData;

import nettiming.RequestTimeListener;

import mvpcore.BasePresenter;
import mvpcore.BaseView;

import app.adtracking.ErrorReporter;

public class ChangeLanguagePresenterImpl
        extends BasePresenter<ChangeLanguageContract.ChangeLanguageView, ChangeLanguageContract.ChangeLanguageModel>
        implements ChangeLanguageContract.ChangeLanguagePresenter {

    // ========== Initialization ==========
    public ChangeLanguagePresenterImpl(ChangeLanguageContract.ChangeLanguageView mView) {
        super(mView);
    }

    /**
     * The activity uses this overload by casting itself to BaseView. Both constructors pass the
     * view to BasePresenter.
     */
    public ChangeLanguagePresenterImpl(BaseView view) {
        super(view);
    }

    // ========== Method Override ==========
    @Override
    public void loadLanguages() {
        String url = NetUrlBuilder.buildUrl(1301);
        HttpHelper.Builder builder = HttpRequestFactory.createBuilder(HttpHelper.instance);
        builder.targetClass = ProtocolData.Response_1301.class;
        builder.useCache = true;
        builder.requestCode = 1301;
        builder.url = url;
        builder.requestTimeListener = new RequestTimeListener() {
            @Override
            public void onRequestSuccessTime(long time) {
                ErrorReporter.recordTiming(20000011L, time);
            }

            @Override
            public void onRequestTime(long time) {

            }
        };
        builder.callback = new ProtocolCallback<ProtocolData.Response_1301>(0) {
            @Override
            public void onPulled(@Nullable ProtocolData.Response_1301 response) {
                // Stops when getView returns null, so no view method is called without a view.
                if(getView() == null){
                    return;
                }

                // A null response or any other resultState is dropped silently, and the list stays
                // as it was.
                if (response != null && response.resultState == 10000) {
                    getView().onLanguageListLoaded(response);
                }
            }

            @Override
            public void onError(int code, @Nullable Throwable error) {

            }
        };
        builder.execute();
    }

    @Override
    public ChangeLanguageContract.ChangeLanguageModel createModel() {
        return new ChangeLanguageModelImpl(0);
    }
}
