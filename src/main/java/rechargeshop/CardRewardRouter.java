package rechargeshop;

import android.app.Activity;

import com.tormelin.netprotocol.data.CardInfo;
import com.tormelin.netprotocol.data.ThirdPayInfo;
import com.tormelin.zone.ndaction.RequestPayNdAction;

import action.ActionHelper;
import app.adtracking.SensorsConstants;
import strings.StringUtils;

/**
 * Opens the pay flows of shop items and reward cards.
 */
public final class CardRewardRouter {

    private CardRewardRouter() {
    }

    /**
     * Opens the pay page of the card, with the pay source and page source left for the pay
     * request. A card without a pay link is ignored. payInfo is the pay channel already chosen, or
     * null to let the pay page ask.
     */
    public static void open(Activity activity, CardInfo card, ThirdPayInfo payInfo, String paySource,
                            SensorsConstants.PageSourceType pageSource) {
        if (activity == null || card == null || StringUtils.isEmpty(card.href)) {
            return;
        }
        RequestPayNdAction.paySource = paySource;
        RequestPayNdAction.prePageSource = pageSource == null ? null : pageSource.value;
        ActionHelper.execute(activity, card.href, null);
    }
}
