package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** Chapters the server gives as a reward: how many, from which chapter, and the advert that earns them. */
public class HalfSendChapterInfoVo implements Serializable {
    /** Whether the reward is the user's already (the chapters are given on asking, 201). */
    public boolean hasGet;
    public int sendNum;
    /** The chapter the reward was asked for. */
    public String sendChapterId;
    /** The advert to watch; null when none is needed. */
    public AdmobAdWatchDto admobAd;
}
