package com.tormelin.bookread.text.rewards;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.HalfSendChapterInfoVo;

/** The extra chapter reward shown when the reader is left (204), kept up to date by later answers. */
public class ExtraChapterRewardInfo extends HalfSendChapterInfoVo {
    /** The kind of reward the server sent: 0 the cooling reward, another value a special one. */
    public int sendDataType;
    public String sensorsData;

    public boolean isSpecialType() {
        return sendDataType != 0;
    }

    /** Takes the reward state of a newer answer. */
    public void update(ProtocolData.Response204 response) {
        hasGet = response.hasGet;
        sendNum = response.sendNum;
        sendChapterId = response.sendChapterId;
        admobAd = response.admobAd;
        sendDataType = response.sendDataType;
        sensorsData = response.sensorsData;
    }
}
