package card;

import android.view.View;

import com.tormelin.frame.inflate.AsyncViewStub;
import com.tormelin.netprotocol.ProtocolData;

import header.HeaderHolder;

/** The header row of a store card: the block's title row ({@link HeaderHolder}) under the card's name. */
public class CardHeaderHolder extends HeaderHolder {

    public CardHeaderHolder(AsyncViewStub viewStub, View.OnClickListener clickListener) {
        super(viewStub, clickListener);
    }

    public void setData(ProtocolData.BookListViewDto item) {
        bind(item);
    }
}
