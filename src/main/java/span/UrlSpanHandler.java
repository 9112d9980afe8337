package span;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.View;

import org.xml.sax.XMLReader;

/**
 * Turns the link tags of an html text into clickable spans: text inside {@code <terms>} reports
 * type 1 (terms of service), text inside {@code <privacy>} type 2 (privacy policy).
 */
public class UrlSpanHandler implements Html.TagHandler {

    public static final int TYPE_TERMS = 1;
    public static final int TYPE_PRIVACY = 2;

    private final ClickListener listener;
    private int start;

    public UrlSpanHandler(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        final int type;
        if ("terms".equalsIgnoreCase(tag)) {
            type = TYPE_TERMS;
        } else if ("privacy".equalsIgnoreCase(tag)) {
            type = TYPE_PRIVACY;
        } else {
            return;
        }
        if (opening) {
            start = output.length();
        } else if (output.length() > start) {
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(widget, type);
                    }
                }
            }, start, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Told which link was tapped. */
    public interface ClickListener {
        void onClick(View widget, int type);
    }
}
