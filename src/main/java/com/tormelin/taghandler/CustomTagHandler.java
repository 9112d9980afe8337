package com.tormelin.taghandler;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StyleSpan;

import org.xml.sax.XMLReader;

/**
 * Reads the custom tags of the server's texts that Html does not know: {@code <num>} (a number to
 * stand out) is drawn bold; other unknown tags are left out, their text shown plainly.
 */
public class CustomTagHandler implements Html.TagHandler {
    private int numStart = -1;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!"num".equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            numStart = output.length();
        } else if (numStart >= 0 && numStart < output.length()) {
            output.setSpan(new StyleSpan(Typeface.BOLD), numStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            numStart = -1;
        }
    }
}
