/*
 * Groups the interfaces of the language-switching screen. The presenter offers loadLanguages, the
 * view receives the 1301 response through onLanguageListLoaded, and the model adds nothing to
 * BaseModel.
 */
package com.tormelin.mvp.changelanguage;

import com.tormelin.netprotocol.ProtocolData;

import mvpcore.BaseModel;
import mvpcore.BasePresenterView;
import mvpcore.BaseView;

public class ChangeLanguageContract {
    // ========== Inner Class ==========
    public interface ChangeLanguageModel extends BaseModel {

    }

    // ========== Feature Interface ==========
    public interface ChangeLanguagePresenter extends BasePresenterView {
        void loadLanguages();
    }

    // ========== View Interface ==========
    public interface ChangeLanguageView extends BaseView{
        void onLanguageListLoaded(ProtocolData.Response_1301 response);
    }
}
