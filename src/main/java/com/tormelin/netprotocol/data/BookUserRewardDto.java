package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** One reader's reward of a book: avatar, nick name, coins given (0 for none) and greeting. */
public class BookUserRewardDto implements Serializable {
    public String headImg;
    public String nick;
    public int money;
    public String welcomeSpeech;
}
