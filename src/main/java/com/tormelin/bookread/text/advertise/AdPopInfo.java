package com.tormelin.bookread.text.advertise;

import com.tormelin.netprotocol.data.AdmobAdDto20018;
import com.tormelin.netprotocol.data.HalfScreenUnlockPopVo;

/**
 * A browse task offered to unlock a chapter: its texts, the page to open (ndAction), the data the
 * server wants back when the reward is asked (1037) and how long (ms) the page is to be read.
 */
public class AdPopInfo {
    public String title;
    public String content;
    public String btnText;
    public String ndAction;
    public String extraParam;
    public long browseDuration;

    /** The server's unlock popup as a browse task; null for none. */
    public static AdPopInfo fromUnlockPop(HalfScreenUnlockPopVo vo) {
        if (vo == null) {
            return null;
        }
        AdPopInfo info = new AdPopInfo();
        info.title = vo.title;
        info.content = vo.content;
        info.btnText = vo.btnText;
        info.ndAction = vo.ndAction;
        info.extraParam = vo.extraParam;
        info.browseDuration = vo.browseDuration;
        return info;
    }

    /** The pay panel's browse offer as a browse task. */
    public static AdPopInfo fromAdmob(AdmobAdDto20018 dto) {
        AdPopInfo info = new AdPopInfo();
        info.title = dto.titleFirstLine;
        info.content = dto.titleSecondLine;
        info.ndAction = dto.ndactionLink;
        info.extraParam = dto.sensorsData;
        info.browseDuration = dto.browseDuration;
        return info;
    }
}
