package com.tormelin.setting.qaconfig.data;

import java.util.Map;

/** Host mapping of the QA configuration: each key found in a URL is replaced by its value. */
public class QALocalHostConfigBean {
    public Map<String, String> hostMap;
}
