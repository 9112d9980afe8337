package com.tormelin.setting.qaconfig.data;

/** Where the QA configuration sends reports. */
public class QALocalReportConfigBean {
    public String url;
}
