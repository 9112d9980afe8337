package com.tormelin.setting.qaconfig.data;

/** The QA configuration a tester chose (kept as JSON by QAConfigHelp). */
public class QASelConfigBean {
    public boolean enable;
    public QALocalHostConfigBean qaLocalConfigBean;
    public QALocalReportConfigBean reportConfigBean;
    public boolean isOpenBall;
    public boolean isRetry;
    public boolean captureNet;
}
