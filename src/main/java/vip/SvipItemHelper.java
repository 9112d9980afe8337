package vip;

import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.ThirdPayInfo;

/** The SVIP item as it is sold through a pay channel. */
public final class SvipItemHelper {

    private SvipItemHelper() {
    }

    /**
     * The item to show and sell for the channel; null when there is no item. A channel carries no
     * price of its own, so the item is the same on each.
     */
    public static StoreSvipDto applyPayInfo(StoreSvipDto item, ThirdPayInfo payInfo) {
        return item;
    }
}
