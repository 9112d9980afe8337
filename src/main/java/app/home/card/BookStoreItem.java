package app.home.card;

/** One item of the store's card list; its type picks the row holder (StoreViewType). */
public class BookStoreItem {
    private final int type;

    public BookStoreItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
