package com.tormelin.zone.personal;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A message's text read for display: tags of the form [Name:value] inside it give the message type
 * (MessageType: 1 link, 2 link with picture, 100 evaluation, 103 and 104 open and close the
 * service), the link (Link) and the large picture (Picture); content is the text without tags.
 */
public class MsgTransform implements Serializable {
    private static final Pattern TAG = Pattern.compile("\\[(\\w+):([^\\]]*)\\]");

    public int messageType;
    public String content;
    public String linkUrl;
    public String bigPicture;
    /** Evaluation choices of a type 100 message, by tag; comment_tag picks the one a comment uses. */
    public transient Map<String, JSONObject> evaluateTags = new HashMap<>();
    public String comment_tag;
    public String comment_str;
    public String comment_content;

    /** The tag as it stands in a message's text. */
    public static String getFullTagString(String name, int value) {
        return "[" + name + ":" + value + "]";
    }

    public static MsgTransform parse(String msg) {
        MsgTransform t = new MsgTransform();
        String text = msg == null ? "" : msg;
        Matcher m = TAG.matcher(text);
        while (m.find()) {
            if ("MessageType".equals(m.group(1))) {
                try {
                    t.messageType = Integer.parseInt(m.group(2).trim());
                } catch (NumberFormatException e) {
                    t.messageType = 0;
                }
            } else if ("Link".equals(m.group(1))) {
                t.linkUrl = m.group(2);
            } else if ("Picture".equals(m.group(1))) {
                t.bigPicture = m.group(2);
            }
        }
        t.content = TAG.matcher(text).replaceAll("").trim();
        return t;
    }
}
