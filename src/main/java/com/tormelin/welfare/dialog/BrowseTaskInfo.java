package com.tormelin.welfare.dialog;

import com.tormelin.netprotocol.data.AdmobAdDto20018;

/**
 * What the browse-task tip dialog shows of a browse-task offer: its two title lines and how many
 * times it has been done out of how many.
 */
public class BrowseTaskInfo {

    public static final Factory FACTORY = new Factory();

    /** Makes the info of an offer. */
    public static final class Factory {
        private Factory() {
        }

        public BrowseTaskInfo create(AdmobAdDto20018 offer) {
            return new BrowseTaskInfo(offer);
        }
    }

    public final String title;
    public final String subTitle;
    public final int currentNum;
    public final int maxNum;

    private BrowseTaskInfo(AdmobAdDto20018 offer) {
        title = offer == null ? null : offer.titleFirstLine;
        subTitle = offer == null ? null : offer.titleSecondLine;
        currentNum = offer == null ? 0 : offer.currentWatchNum;
        maxNum = offer == null ? 0 : offer.maxWatchNum;
    }

    /** The dialog text: the title lines, then the progress when the offer has a limit. */
    public String getMessage() {
        StringBuilder sb = new StringBuilder();
        if (title != null && title.length() > 0) {
            sb.append(title);
        }
        if (subTitle != null && subTitle.length() > 0) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(subTitle);
        }
        if (maxNum > 0) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(currentNum).append('/').append(maxNum);
        }
        return sb.toString();
    }
}
