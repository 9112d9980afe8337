package com.tormelin.html;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.tormelin.ApplicationInit;

import org.xml.sax.XMLReader;

/**
 * Shows the images of server texts shown as HTML: a tag that Html does not know and that names a
 * drawable of the app (e.g. &lt;coin/&gt;) is drawn as that drawable, at the text's line height;
 * other unknown tags are left out as Html does.
 */
public class HtmlImageGetter implements Html.TagHandler {

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!opening) {
            return;
        }
        int id = ApplicationInit.appContext.getResources().getIdentifier(tag, "drawable",
                ApplicationInit.appContext.getPackageName());
        if (id == 0) {
            return;
        }
        Drawable drawable = ApplicationInit.appContext.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        int start = output.length();
        output.append('\uFFFC');
        output.setSpan(new ImageSpan(drawable), start, output.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
