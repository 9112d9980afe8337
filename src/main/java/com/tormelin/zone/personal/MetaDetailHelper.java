package com.tormelin.zone.personal;

import android.content.ContentValues;

import com.tormelin.netprotocol.netreader.NetWriter;

import java.io.Serializable;
import java.util.Map;

/**
 * What a personal message page shows ({@link Entry}, passed as the "meta_data" extra) and the
 * request urls of its data.
 */
public final class MetaDetailHelper {

    private MetaDetailHelper() {
    }

    /** One personal page: its code, title and icon, and how it is laid out. */
    public static class Entry implements Serializable {

        /** Layout of the page. */
        public enum Templet {
            /** Chosen from the page's data. */
            auto,
            /** A plain list. */
            list
        }

        public Templet templet = Templet.auto;
        public String code;
        public String title;
        public String iconResURL;
    }

    /** Request url of the action with the given parameters (null for none). */
    public static String getUrl(int actionId, ContentValues params) {
        NetWriter writer = new NetWriter();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.valueSet()) {
                writer.append(e.getKey(), e.getValue());
            }
        }
        return writer.url(actionId);
    }
}
