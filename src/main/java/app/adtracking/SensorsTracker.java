package app.adtracking;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tormelin.analytics.saanalytics.PageIdProvider;
import com.tormelin.bookread.text.readfile.ChapterInfo;
import com.tormelin.tracking.TrackInfo;

import org.json.JSONException;
import org.json.JSONObject;

import logging.ErrorLogger;
import stat.EventParams;
import util.ActivityUtil;

/**
 * Sends the app's tracking events through the Sensors Analytics SDK. Server data hands the
 * properties of an event over as a json string ("sensorsData"); the tracker adds the page, the
 * position and the chapter to them.
 */
public final class SensorsTracker {

    private SensorsTracker() {
    }

    /**
     * Sends the recharge click event. With onlyVisible set, nothing is sent for a view that is not
     * on screen.
     */
    public static void trackRecharge(View view, ChapterInfo chapterInfo, int position, String sensorsData,
                                     String pageSource, boolean onlyVisible) {
        if (onlyVisible && !isViewVisible(view)) {
            return;
        }
        JSONObject props = parse(sensorsData);
        try {
            putIfPresent(props, SensorsConstants.PROP_PAGE_SOURCE, pageSource);
            props.put(SensorsConstants.PROP_POSITION, position);
            if (chapterInfo != null) {
                putIfPresent(props, SensorsConstants.PROP_BOOK_ID, chapterInfo.bookId);
                putIfPresent(props, SensorsConstants.PROP_CHAPTER_ID, chapterInfo.getChapterId());
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_RECHARGE_CLICK, props);
    }

    /**
     * Sends the exposure of an element of the screen: its position, whether the app showed it
     * by itself, and any extra pairs.
     */
    @SafeVarargs
    public static void trackExposure(Activity activity, View view, String sensorsData, String positionId,
                                     boolean isAuto, Pair<String, ?>... extras) {
        JSONObject props = parse(sensorsData);
        try {
            if (activity instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) activity).getPageId());
            }
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
            props.put(SensorsConstants.PROP_IS_AUTO, isAuto);
            if (extras != null) {
                for (Pair<String, ?> extra : extras) {
                    props.put(extra.first, extra.second);
                }
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_EXPOSURE, props);
    }

    /**
     * Sends an element event identified by its code, with the server's properties, the page of the
     * view and the page the flow came from.
     */
    public static void trackEvent(View view, int eventCode, String sensorsData, String prePageSource) {
        Context context = view == null ? null : view.getContext();
        JSONObject props = parse(sensorsData);
        try {
            if (context instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) context).getPageId());
            }
            props.put(SensorsConstants.PROP_EVENT_CODE, eventCode);
            putIfPresent(props, SensorsConstants.PROP_PRE_PAGE_SOURCE, prePageSource);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_EVENT, props);
    }

    /**
     * Sends an event of the reader identified by its code: the book and chapter read, the page the
     * flow came from (may be null), whether the app did it by itself, and any extra pairs (null
     * entries are skipped).
     */
    @SafeVarargs
    public static void trackEvent(Context context, String eventCode, String sensorsData, ChapterInfo chapterInfo,
                                  String prePageSource, boolean isAuto, Pair<String, ?>... extras) {
        JSONObject props = parse(sensorsData);
        try {
            if (context instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) context).getPageId());
            }
            putIfPresent(props, SensorsConstants.PROP_EVENT_CODE, eventCode);
            putIfPresent(props, SensorsConstants.PROP_PRE_PAGE_SOURCE, prePageSource);
            props.put(SensorsConstants.PROP_IS_AUTO, isAuto);
            if (chapterInfo != null) {
                putIfPresent(props, SensorsConstants.PROP_BOOK_ID, chapterInfo.bookId);
                putIfPresent(props, SensorsConstants.PROP_CHAPTER_ID, chapterInfo.getChapterId());
            }
            if (extras != null) {
                for (Pair<String, ?> extra : extras) {
                    if (extra != null) {
                        props.put(extra.first, extra.second);
                    }
                }
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_EVENT, props);
    }

    /** Sends the tap on a view at the given position. */
    public static void trackClick(View view, String positionId, EventParams params) {
        JSONObject props = parse(params == null ? null : params.sensorsData);
        try {
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_CLICK, props);
    }

    /** Sends the exposure of a view at the given position, with the server's properties of the item. */
    public static void trackShow(View view, String sensorsData, String positionId) {
        Context context = view == null ? null : view.getContext();
        JSONObject props = parse(sensorsData);
        try {
            if (context instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) context).getPageId());
            }
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_EXPOSURE, props);
    }

    /**
     * Sends the tap on an element of the reader at positionId: the book and chapter read, the link
     * it opens (may be null), whether the app did it by itself, and any extra pairs (null entries
     * are skipped).
     */
    @SafeVarargs
    public static void track(Context context, String positionId, String sensorsData, ChapterInfo chapterInfo,
                             String href, boolean isAuto, Pair<String, ?>... extras) {
        JSONObject props = parse(sensorsData);
        try {
            if (context instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) context).getPageId());
            }
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
            putIfPresent(props, SensorsConstants.PROP_ACTION_URL, href);
            props.put(SensorsConstants.PROP_IS_AUTO, isAuto);
            if (chapterInfo != null) {
                putIfPresent(props, SensorsConstants.PROP_BOOK_ID, chapterInfo.bookId);
                putIfPresent(props, SensorsConstants.PROP_CHAPTER_ID, chapterInfo.getChapterId());
            }
            if (extras != null) {
                for (Pair<String, ?> extra : extras) {
                    if (extra != null) {
                        props.put(extra.first, extra.second);
                    }
                }
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_CLICK, props);
    }

    /** Sends the exposure of a store book shown on pageName, with its list's data in params. */
    public static void trackBookExposure(View view, String bookId, String sensorsData, String pageName,
                                         boolean isAuto, EventParams params) {
        send(SensorsConstants.EVENT_ELEMENT_EXPOSURE, bookProps(bookId, sensorsData, pageName, params));
    }

    /** Sends the tap on a store book shown on pageName, with its list's data in params. */
    public static void trackBookClick(Context context, String bookId, String sensorsData, String pageName,
                                      EventParams params) {
        send(SensorsConstants.EVENT_ELEMENT_CLICK, bookProps(bookId, sensorsData, pageName, params));
    }

    /**
     * Sends the exposure (show) or the tap of a reader's panel on pageId: the chapter read, the link
     * (may be null), the panel's data and an extra pair (may be null).
     */
    public static void track(Context context, ChapterInfo chapter, String href, String sensorsData, String pageId,
                             String positionId, boolean show, Pair<String, ?> extra) {
        JSONObject props = parse(sensorsData);
        try {
            putIfPresent(props, SensorsConstants.PROP_PAGE_ID, pageId);
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
            putIfPresent(props, SensorsConstants.PROP_ACTION_URL, href);
            if (chapter != null) {
                putIfPresent(props, SensorsConstants.PROP_BOOK_ID, chapter.bookId);
                putIfPresent(props, SensorsConstants.PROP_CHAPTER_ID, chapter.getChapterId());
            }
            if (extra != null) {
                props.put(extra.first, extra.second);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(show ? SensorsConstants.EVENT_ELEMENT_EXPOSURE : SensorsConstants.EVENT_ELEMENT_CLICK, props);
    }

    /** Sends the tap on a button of a popup at positionId, with the popup's data in params. */
    public static void trackButtonClick(View view, String positionId, EventParams params) {
        send(SensorsConstants.EVENT_ELEMENT_CLICK, moduleProps(positionId, params));
    }

    /** Sends the tap on a popup's cancel button at positionId. */
    public static void trackCancelClick(View view, String positionId, EventParams params) {
        trackButtonClick(view, positionId, params);
    }

    /** Sends the exposure of a popup at positionId, with its data in params. */
    public static void trackExposure(View view, String positionId, EventParams params, boolean isAuto) {
        JSONObject props = moduleProps(positionId, params);
        try {
            props.put(SensorsConstants.PROP_IS_AUTO, isAuto);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_EXPOSURE, props);
    }

    private static JSONObject moduleProps(String positionId, EventParams params) {
        JSONObject props = parse(params.srcModule);
        try {
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
            putIfPresent(props, SensorsConstants.PROP_CHAPTER_ID, params.chapterId);
            putIfPresent(props, "chapter_name", params.chapterName);
            putIfPresent(props, "btn_name", params.btnName);
            props.put("show_type", params.showType);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return props;
    }

    private static JSONObject bookProps(String bookId, String sensorsData, String pageName, EventParams params) {
        JSONObject props = parse(sensorsData);
        try {
            putIfPresent(props, SensorsConstants.PROP_BOOK_ID, bookId);
            putIfPresent(props, SensorsConstants.PROP_PAGE_SOURCE, pageName);
            putIfPresent(props, "book_list_sensors_data", params == null ? null : params.bookListSensorsData);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        return props;
    }

    /** Whether the item view at position of a list is on screen. */
    public static boolean isItemVisible(View view, int position) {
        return position >= 0 && isViewVisible(view);
    }

    /** Sends the tap on a book of a list: its id, the list header's and the book's server properties. */
    public static void track(Context context, String bookId, String headerSensorsData, String positionId,
                             EventParams params) {
        JSONObject props = parse(params == null ? null : params.sensorsData);
        try {
            putIfPresent(props, SensorsConstants.PROP_BOOK_ID, bookId);
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
            putIfPresent(props, "header_sensors_data", headerSensorsData);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_CLICK, props);
    }

    /** Sends the exposure of a book of a list shown in view (only while the view is visible when checkVisible). */
    public static void trackExpose(View view, String bookId, String headerSensorsData, String positionId,
                                   boolean checkVisible, EventParams params) {
        if (checkVisible && !isViewVisible(view)) {
            return;
        }
        JSONObject props = parse(params == null ? null : params.sensorsData);
        try {
            putIfPresent(props, SensorsConstants.PROP_BOOK_ID, bookId);
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
            putIfPresent(props, "header_sensors_data", headerSensorsData);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_EXPOSURE, props);
    }

    /**
     * Sends the exposure of a reader pay element shown in view: its chapter, the element data and
     * the server's properties, at the position; only while visible when checkVisible.
     */
    public static void trackExpose(View view, ChapterInfo chapter, int index, String elementData, String sensorsData,
                                   String positionId, boolean checkVisible) {
        if (checkVisible && !isViewVisible(view)) {
            return;
        }
        trackEvent(view.getContext(), SensorsConstants.EVENT_ELEMENT_EXPOSURE, sensorsData, chapter, positionId, false,
                new Pair<String, Object>("element_data", elementData));
    }

    /** Sends the tap on a reader pay element, as trackExpose does its exposure. */
    public static void reportClick(View view, ChapterInfo chapter, int index, String elementData, String chapterId,
                                   String positionId, boolean isAuto) {
        trackEvent(view.getContext(), SensorsConstants.EVENT_ELEMENT_CLICK, null, chapter, positionId, isAuto,
                new Pair<String, Object>("element_data", elementData), new Pair<String, Object>("chapter", chapterId));
    }

    /**
     * Sends a recharge pop-up's pay tap (or, when isExpose, its showing) on the page pageId: the
     * chapter read under it, the seconds left of its sale, the pay type and product.
     */
    public static void trackPayClick(View view, ChapterInfo chapter, int countdownSeconds, String paymentType,
                                     String productName, String pageId, boolean isExpose) {
        trackEvent(view.getContext(), isExpose ? SensorsConstants.EVENT_RECHARGE_EXPOSURE
                        : SensorsConstants.EVENT_RECHARGE_CLICK, null, chapter, pageId, isExpose,
                new Pair<String, Object>("countdown", countdownSeconds),
                new Pair<String, Object>("payment_type", paymentType),
                new Pair<String, Object>("product_name", productName));
    }

    /** Sends the exposure of a recharge pop-up on the page pageId, with its banner and the seconds left of its sale. */
    public static void trackExpose(View view, ChapterInfo chapter, int countdownSeconds, String bannerText,
                                   String pageId) {
        trackEvent(view.getContext(), SensorsConstants.EVENT_ELEMENT_EXPOSURE, null, chapter, pageId, true,
                new Pair<String, Object>("countdown", countdownSeconds),
                new Pair<String, Object>("banner", bannerText));
    }

    /** Sends the exposure of the item at position in a view of the screen. */
    public static void trackExposure(View view, String sensorsData, int position, String positionId, boolean isAuto) {
        trackExposure(view == null ? null : ActivityUtil.getActivity(view), view, sensorsData, positionId,
                isAuto, new Pair<>(SensorsConstants.PROP_POSITION, position));
    }

    /** Sends the exposure of an element that opens the ndaction actionId. */
    public static void trackActionExposure(View view, String actionId, String sensorsData, String positionId) {
        trackElementAction(SensorsConstants.EVENT_ELEMENT_EXPOSURE, view, actionId, sensorsData, positionId);
    }

    /** Sends the tap on an element that opens the ndaction actionId. */
    public static void trackActionClick(View view, String actionId, String sensorsData, String positionId) {
        trackElementAction(SensorsConstants.EVENT_ELEMENT_CLICK, view, actionId, sensorsData, positionId);
    }

    private static void trackElementAction(String event, View view, String actionId, String sensorsData, String positionId) {
        JSONObject props = parse(sensorsData);
        try {
            if (view != null && view.getContext() instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) view.getContext()).getPageId());
            }
            putIfPresent(props, SensorsConstants.PROP_ACTION, actionId);
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(event, props);
    }

    /** Sends the tap on a view, as for the screen the view is on. */
    public static void trackClick(View view, String href, String sensorsData, String positionId) {
        trackClick(view == null ? null : view.getContext(), href, sensorsData, positionId);
    }

    /** Sends the tap on an item of a screen: the link it opens (may be empty) and its position. */
    public static void trackClick(Context context, String href, String sensorsData, String positionId) {
        JSONObject props = parse(sensorsData);
        try {
            if (context instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) context).getPageId());
            }
            putIfPresent(props, SensorsConstants.PROP_ACTION_URL, href);
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_ELEMENT_CLICK, props);
    }

    /**
     * Sends a dispatched ndaction: its name, the position it was opened from and whether the app
     * opened it by itself.
     */
    public static void trackAction(Context context, String action, String positionId, boolean isAuto, TrackInfo info) {
        JSONObject props = parse(info == null ? null : info.sensorsData);
        try {
            if (context instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) context).getPageId());
            }
            putIfPresent(props, SensorsConstants.PROP_ACTION, action);
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
            props.put(SensorsConstants.PROP_IS_AUTO, isAuto);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_NDACTION, props);
    }

    /** Sends where the launch came from (e.g. "calendar", a push); from may be empty. */
    public static void trackLaunchSource(boolean coldStart, String from) {
        JSONObject props = new JSONObject();
        try {
            props.put(SensorsConstants.PROP_COLD_START, coldStart);
            putIfPresent(props, SensorsConstants.PROP_FROM, from);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_LAUNCH_SOURCE, props);
    }

    /**
     * Sends the exposure (isShow) or the tap of an element: the page of the context, the view's
     * position id, the link it opens (may be null), the chapter read (may be null) and any extra
     * pairs (null entries are skipped).
     */
    @SafeVarargs
    public static void trackElement(Context context, String href, ChapterInfo chapterInfo, String sensorsData,
                                    String positionId, String pageSource, boolean isShow, Pair<String, ?>... extras) {
        JSONObject props = parse(sensorsData);
        try {
            if (context instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) context).getPageId());
            }
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
            putIfPresent(props, SensorsConstants.PROP_ACTION_URL, href);
            putIfPresent(props, SensorsConstants.PROP_PAGE_SOURCE, pageSource);
            if (chapterInfo != null) {
                putIfPresent(props, SensorsConstants.PROP_BOOK_ID, chapterInfo.bookId);
                putIfPresent(props, SensorsConstants.PROP_CHAPTER_ID, chapterInfo.getChapterId());
            }
            if (extras != null) {
                for (Pair<String, ?> extra : extras) {
                    if (extra != null) {
                        props.put(extra.first, extra.second);
                    }
                }
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(isShow ? SensorsConstants.EVENT_ELEMENT_EXPOSURE : SensorsConstants.EVENT_ELEMENT_CLICK, props);
    }

    /**
     * Sends the recharge data of a shown pay offer (json, the pay link's tracking properties) at
     * position, for the page of the view and the given position id.
     */
    public static void trackBigData(View view, int position, String json, String positionId) {
        Context context = view == null ? null : view.getContext();
        JSONObject props = parse(json);
        try {
            if (context instanceof PageIdProvider) {
                putIfPresent(props, SensorsConstants.PROP_PAGE_ID, ((PageIdProvider) context).getPageId());
            }
            props.put(SensorsConstants.PROP_POSITION, position);
            putIfPresent(props, SensorsConstants.PROP_POSITION_ID, positionId);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_RECHARGE_EXPOSURE, props);
    }

    /** True when the view is attached, shown and at least partly on screen. */
    public static boolean isViewVisible(View view) {
        return view != null && view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** The json object of the text; empty or broken json gives an empty object. */
    static JSONObject parse(String sensorsData) {
        if (!TextUtils.isEmpty(sensorsData)) {
            try {
                return new JSONObject(sensorsData);
            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        }
        return new JSONObject();
    }

    private static void putIfPresent(JSONObject props, String key, String value) throws JSONException {
        if (!TextUtils.isEmpty(value)) {
            props.put(key, value);
        }
    }

    /**
     * Sends the custom click event of a tapped push: the event name (the push title) and its
     * data (the push text), with the push's sensors data as properties. Empty values are left out.
     */
    public static void trackCustomClick(String eventTitle, String eventData, String sensorsData) {
        JSONObject props = parse(sensorsData);
        try {
            putIfPresent(props, SensorsConstants.PROP_EVENT_TITLE, eventTitle);
            putIfPresent(props, SensorsConstants.PROP_EVENT_DATA, eventData);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        send(SensorsConstants.EVENT_CUSTOM_CLICK, props);
    }

    /** Failures of the SDK are logged and otherwise ignored. */
    static void send(String event, JSONObject props) {
        try {
            SensorsDataAPI.sharedInstance().track(event, props);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
