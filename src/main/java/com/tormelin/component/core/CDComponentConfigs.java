/*
 * A plain mutable bag of settings with public fields. Every setter assigns one field and returns
 * this, so a caller can chain them while building the object passed to CDComponent.init. Unset
 * strings stay null and unset ints (langId, serverProtocolVersion) stay 0. No setter checks its
 * value.
 */
package com.tormelin.component.core;

/**
 * What the app tells its components about itself and the signed-in user: product and protocol
 * ids, channel, language, device ids and the user's account.
 */
public class CDComponentConfigs {
    /**
     * Public fields can be read and written directly, bypassing the setters; CDComponent.getUserId
     * reads userId this way.
     */
    public String appId;
    public String productX;
    public String coreVersion;
    public int serverProtocolVersion;
    /**
     * Also changed after start through CDComponent.setLangId, which writes into this same object.
     */
    public int langId;
    public String channel;
    public String appProductId;
    public String guid;
    public String xguid;
    /**
     * CDComponent has setters for userId, userAccountName, userNickname, the two head urls, sid,
     * sendId and langId, but none for appId through xguid.
     */
    public String userId;
    public String userAccountName;
    public String userNickname;
    public String userHeadUrl;
    public String userHeadFrameUrl;
    public String sid;
    public String sendId;

    public CDComponentConfigs setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CDComponentConfigs setProductX(String productX) {
        this.productX = productX;
        return this;
    }

    public CDComponentConfigs setCoreVersion(String coreVersion) {
        this.coreVersion = coreVersion;
        return this;
    }

    public CDComponentConfigs setServerProtocolVersion(int serverProtocolVersion) {
        this.serverProtocolVersion = serverProtocolVersion;
        return this;
    }

    public CDComponentConfigs setLangId(int langId) {
        this.langId = langId;
        return this;
    }

    public CDComponentConfigs setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public CDComponentConfigs setAppProductId(String appProductId) {
        this.appProductId = appProductId;
        return this;
    }

    public CDComponentConfigs setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public CDComponentConfigs setXguid(String xguid) {
        this.xguid = xguid;
        return this;
    }

    /**
     * Returns this as every setter does; CDComponent.setUserId ignores the return value and relies
     * only on the assignment.
     */
    public CDComponentConfigs setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public CDComponentConfigs setUserAccountName(String userAccountName) {
        this.userAccountName = userAccountName;
        return this;
    }

    public CDComponentConfigs setUserNickname(String userNickname) {
        this.userNickname = userNickname;
        return this;
    }

    public CDComponentConfigs setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
        return this;
    }

    public CDComponentConfigs setUserHeadFrameUrl(String userHeadFrameUrl) {
        this.userHeadFrameUrl = userHeadFrameUrl;
        return this;
    }

    public CDComponentConfigs setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public CDComponentConfigs setSendId(String sendId) {
        this.sendId = sendId;
        return this;
    }
}
