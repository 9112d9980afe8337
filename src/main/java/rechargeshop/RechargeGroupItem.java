package rechargeshop;

import com.tormelin.netprotocol.data.RechargeGroupVo;
import com.tormelin.netprotocol.data.RechargeMixingAreaVo;

/** A cell of the coin shop's grid with the group it came from. */
public class RechargeGroupItem extends RechargeMixingAreaVo {
    public RechargeGroupVo group;
}
