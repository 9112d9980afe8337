package com.tormelin.bookread.text.readfile;

/**
 * An action started from a reader page element (a pay button, a link): its type, the URL or nd
 * action to run, and the extra data of the element.
 */
public class ProtocolActionParams {
    /** Kind of the action, as given when the params are made. */
    public int type;
    public int actionType;
    public int style;
    public String url;
    public String link;
    public String actionUrl;
    /** Extra data of the element, passed on to the purchase. */
    public String extra;
    /** Run the action at once instead of opening its URL. */
    public boolean direct;

    public ProtocolActionParams(int type) {
        this.type = type;
    }
}
