package card;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.zone.ndaction.NdActionHandler;

/**
 * Advert checks for the cards of the store page.
 */
public final class AdvertiseManager {

    private AdvertiseManager() {
    }

    /**
     * True when the block's header action asks for an advert (the requestadvertise ndaction).
     */
    public static boolean hasAdvertise(ProtocolData.BookListViewDto bookList) {
        if (bookList == null || bookList.header == null || bookList.header.ndAction == null) {
            return false;
        }
        return NdActionHandler.REQUEST_ADVERTISE.equals(
                NdActionHandler.getActionIdFromUrl(bookList.header.ndAction));
    }
}
