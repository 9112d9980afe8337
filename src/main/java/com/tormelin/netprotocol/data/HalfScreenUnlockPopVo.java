package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * Server data of the popup shown after a chapter was unlocked by a browse task (response 1037).
 */
public class HalfScreenUnlockPopVo implements Serializable {
}
