package rechargeshop;

import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.data.RechargeMixingAreaVo;
import com.tormelin.netprotocol.data.ThirdPayInfo;

import java.util.List;

/** What the coin shop shows: the page (3707), its cells for the chosen pay way, and that pay way. */
public class RechargeViewState {
    public ProtocolData.Response_3707 response;
    public List<RechargeMixingAreaVo> items;
    public ThirdPayInfo selectedPayInfo;
    /** Only the cells changed (another pay way was chosen): the pay ways stay as they are. */
    public boolean silent;
}
