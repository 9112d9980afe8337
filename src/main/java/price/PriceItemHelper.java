package price;

import android.text.TextUtils;

import java.util.List;

/** Picks the store item id of a priced item. */
public final class PriceItemHelper {

    private PriceItemHelper() {
    }

    /** The item's own id, or the first of its ids in the stores when it has none. */
    public static String resolveItemId(String itemId, List<String> allItemIdList) {
        if (!TextUtils.isEmpty(itemId) || allItemIdList == null || allItemIdList.isEmpty()) {
            return itemId;
        }
        return allItemIdList.get(0);
    }
}
