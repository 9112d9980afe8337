/*
 * Flattens the coin shop's groups into one list of cells, in the server's order: each item of each
 * group becomes a new RechargeGroupItem that copies the item's style, charge item, new bonus, vip
 * and svip and points back to the group it came from.
 */
package rechargeshop;

import com.tormelin.netprotocol.data.RechargeGroupVo;
import com.tormelin.netprotocol.data.RechargeMixingAreaVo;

import java.util.ArrayList;
import java.util.List;

/** Lays the groups of the coin shop's page out as one list of cells, in the server's order. */
public final class RechargeGroupMapper {
    public static final RechargeGroupMapper INSTANCE = new RechargeGroupMapper();

    private RechargeGroupMapper() {
    }

    public List<RechargeMixingAreaVo> toMixingAreas(List<RechargeGroupVo> groups) {
        List<RechargeMixingAreaVo> cells = new ArrayList<>();
        // A null list gives an empty list, not null.
        if (groups == null) {
            return cells;
        }
        for (RechargeGroupVo group : groups) {
            // A group whose items are null adds no cells.
            if (group.items == null) {
                continue;
            }
            for (RechargeMixingAreaVo item : group.items) {
                RechargeGroupItem cell = new RechargeGroupItem();
                cell.group = group;
                cell.style = item.style;
                cell.chargeItem = item.chargeItem;
                cell.newBonus = item.newBonus;
                cell.vip = item.vip;
                cell.svip = item.svip;
                cells.add(cell);
            }
        }
        return cells;
    }
}
