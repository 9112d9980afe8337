/*
 * Book store list entry holding a user's VIP data, whose getType always reports item type 6.
 */
package app.home.card;

import com.tormelin.netprotocol.data.UserBookStoreVipVo;

public class BookStoreVipItem extends BookStoreItem {
    public UserBookStoreVipVo vipInfo;

    public BookStoreVipItem() {
        super(0);
    }

    @Override
    public int getType() {
        return 6;
    }

    public BookStoreVipItem(int type) {
        super(0);
    }
}
