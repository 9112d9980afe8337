package com.tormelin.welfare;

import com.tormelin.netprotocol.ProtocolData;

import mvpcore.BasePresenterView;
import mvpcore.BaseView;

/**
 * The newcomer welfare screen (NewerWelfareActivity) and its presenter.
 */
public interface WelfareContract {

    interface WelfareView extends BaseView {
        void showWelfare(ProtocolData.Response_3901 response);

        void showFirstWelfare(ProtocolData.NoviceWelfareFirst info);

        void setDailyNotifyState(boolean isOpen);
    }

    interface WelfarePresenter extends BasePresenterView {
        /** Loads the page (3901) and shows it. */
        void loadData();

        /** Picks the first gift (3902). */
        void pickGift();

        /** Claims a done day task's reward (3903). */
        void receiveDayTask(ProtocolData.DayTaskContent content);

        /** Opens where the day task is done. */
        void readDayTask(ProtocolData.DayTaskContent content);

        /** Turns the daily reminder on or off (3904). */
        void toggleDailyNotify();

        void showExplain();

        void showMoreCategories();
    }
}
