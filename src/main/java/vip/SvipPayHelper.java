package vip;

import com.tormelin.ApplicationInit;
import com.tormelin.netprotocol.data.StoreSvipDto;
import com.tormelin.netprotocol.data.ThirdPayInfo;
import com.tormelin.zone.adapter.AbsRecycleViewAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import sensors.SensorsHelper;
import tracking.TrackPages;

/** The SVIP item as it is sold through a pay channel, and the tracking of its channel list. */
public final class SvipPayHelper {

    private SvipPayHelper() {
    }

    /**
     * The item to show and sell for the channel; null when there is no item. A channel carries no
     * price of its own, so the item is the same on each.
     */
    public static StoreSvipDto getDtoByPayInfo(StoreSvipDto item, ThirdPayInfo payInfo) {
        return item;
    }

    /** Tracks the channel list shown (expose) or a channel chosen (click, with its name) on the page. */
    public static void trackPayWay(AbsRecycleViewAdapter<ThirdPayInfo, ?> adapter, String page, boolean isExpose) {
        JSONObject event = SensorsHelper.createEvent(TrackPages.PAY_CHANNEL_ELEMENT.id);
        try {
            event.put("page", page);
            List<ThirdPayInfo> selected = adapter.getSelectItems();
            if (!isExpose && selected != null && !selected.isEmpty()) {
                event.put("zffs", selected.get(0).payment_Channel);
            }
        } catch (JSONException ignored) {
            // the keys are plain strings
        }
        SensorsHelper.track(ApplicationInit.appContext, isExpose ? "element_expose" : "element_click", event);
    }
}
