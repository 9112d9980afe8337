package com.tormelin.extend.data;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Encodes upload entities into the raw body of a protocol request (1202/12021 send the user
 * agent, 30011 the avatar). The body is a UTF-8 JSON object holding the entity's name and value;
 * binary values go in as Base64 text.
 */
public final class DataHelper {

    private DataHelper() {
    }

    /** One named value of a request body: text, or bytes such as an image. */
    public static class UploadEntity {
        public final String name;
        public final String text;
        public final byte[] data;

        public UploadEntity(String name, String text) {
            this.name = name;
            this.text = text;
            this.data = null;
        }

        public UploadEntity(String name, byte[] data) {
            this.name = name;
            this.text = null;
            this.data = data;
        }
    }

    /** The body bytes of the entity, e.g. {"ua":"Mozilla%2F5.0..."}. */
    public static byte[] encode(UploadEntity entity) {
        JSONObject json = new JSONObject();
        if (entity.data != null) {
            json.put(entity.name, Base64.encodeToString(entity.data, Base64.NO_WRAP));
        } else {
            json.put(entity.name, entity.text == null ? "" : entity.text);
        }
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
