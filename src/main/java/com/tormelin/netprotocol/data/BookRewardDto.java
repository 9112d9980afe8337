package com.tormelin.netprotocol.data;

import java.io.Serializable;
import java.util.ArrayList;

/** The readers' rewards of a book (detail page): who rewarded it, and the page a tap opens. */
public class BookRewardDto implements Serializable {
    public String actionUrl;
    public ArrayList<BookUserRewardDto> bookUserRewards;
}
