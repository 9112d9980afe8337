package tracking;

/** Tracking positions of the pay offers: each has the position id its events carry. */
public enum TrackPages {
    RETURN_PUSH_COIN("return_push_coin"),
    PAY_PAGE("third_pay"),
    SHELF_COIN("shelf_coin"),
    RETURN_PUSH_CARD("return_push_card"),
    SHELF_CARD("shelf_card"),
    RETURN_VIP_PAGE("return_push_vip"),
    PAY_CHANNEL_ELEMENT("pay_channel"),
    SHELF_VIP_POP("shelf_vip_pop");

    public final String id;

    TrackPages(String id) {
        this.id = id;
    }
}
