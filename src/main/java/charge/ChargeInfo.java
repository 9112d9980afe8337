package charge;

import com.tormelin.netprotocol.ProtocolData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A zone of charge items on a pay panel: its name, its items, and its time limit, either a
 * time-limited activity (activeData) or plain seconds left.
 */
public class ChargeInfo implements Serializable {
    public String zoneName;
    public ArrayList<ProtocolData.ChargeItem_3707> items;
    public ProtocolData.ActiveData activeData;
    public int surplusSeconds;
    /** The zone is not shown. */
    public boolean hidden;

    /** The items; those that cost nothing only when includeFree. */
    public List<ProtocolData.ChargeItem_3707> getChargeItems(boolean includeFree) {
        List<ProtocolData.ChargeItem_3707> result = new ArrayList<>();
        if (items != null) {
            for (ProtocolData.ChargeItem_3707 item : items) {
                if (item != null && (includeFree || item.price > 0)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public boolean isHidden() {
        return hidden;
    }

    /** The seconds left, in ms. */
    public long getSurplusTime() {
        return surplusSeconds * 1000L;
    }
}
