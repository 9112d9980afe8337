package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of the popup shown after a chapter was unlocked by a browse task (response 1037).
 */
public class HalfScreenUnlockPopVo implements Serializable {
    public String title;
    public String content;
    public String btnText;
    /** The browse task: the page to open, the data to hand back on 1037, and how long (ms) to read it. */
    public String ndAction;
    public String extraParam;
    public long browseDuration;
}
