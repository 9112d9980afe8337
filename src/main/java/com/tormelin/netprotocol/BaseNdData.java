package com.tormelin.netprotocol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;

/**
 * Base of protocol responses. The body is a JSON object whose keys are the Java field names;
 * each response class calls {@link #parse(byte[])} at the end of its own constructor, after its
 * field initializers have run, so parsed values are not overwritten.
 */
public class BaseNdData {
    /** 10000 means success. */
    public int resultState;
    public String errMsg;

    /** Paging of list responses. */
    public static class Pagination {
        public int pageIndex;
        public int pageSize;
        public int recordNum;
        public int pageNum;
    }

    public BaseNdData() {
    }

    /**
     * Fills the public instance fields of this object (and its superclasses) from the JSON body.
     * Null or empty data leaves the fields as they are; keys without a field are ignored.
     */
    protected void parse(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        JSONObject json = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        if (json == null) {
            return;
        }
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isPublic(m) || Modifier.isStatic(m) || Modifier.isFinal(m) || f.isSynthetic()
                        || !json.containsKey(f.getName())) {
                    continue;
                }
                try {
                    Object value = json.getObject(f.getName(), f.getGenericType());
                    if (value != null || !f.getType().isPrimitive()) {
                        f.set(this, value);
                    }
                } catch (Exception e) {
                    throw new IllegalArgumentException("bad value for " + c.getSimpleName() + "." + f.getName(), e);
                }
            }
        }
    }
}
