/*
 * Derives the cache file path for a protocol response from a key string. The key joins the current
 * user id (or "__"), the protocol code, AppConfig.version and the SuperTable version, for example
 * "__ACT5ver=...superver=1". When request.flag is positive it adds the request's public fields,
 * and it adds every non-empty ContentValues entry except nickname. The key is encoded by
 * DensityUtil.encode and placed into the TEMP_DIR "%1$s.dat" pattern. Any exception gives null, so
 * callers must handle a null path.
 */
package com.tormelin.common.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.tormelin.AppConfig;
import com.tormelin.browser.filebrowser.FileBrowser;
import com.tormelin.netprotocol.SuperTable;

import app.adtracking.AdFlagHolder;

import display.DensityUtil;

import account.LoginHolder;
import account.ReportRecord;

import tools.PathFormatter;

import java.lang.reflect.Field;
import java.util.Map;

import storage.DigestUtil;

/**
 * 缓存工具类
 */
public class DataCacheUtil {
    public static final String PAHT_TEMP = FileBrowser.TEMP_DIR;

    /**
     * %1$s is replaced by the encoded key.
     */
    public static final String PATH_FORMAT_DATA = PAHT_TEMP + "%1$s.dat";

    public static String getNdDataPath(int protocolCode, AdFlagHolder request, ContentValues parameter, Class<?> clazz) {

        String path = null;
        try {
            // The login record keys the cache per user; with no one logged in, "__" is used.
            ReportRecord autoLog = LoginHolder.current;

            StringBuilder query_url = new StringBuilder();

            if (autoLog != null) {
                query_url.append(autoLog.getId());
            } else {
                query_url.append("__");
            }
            query_url.append("ACT").append(protocolCode)
                    .append("ver").append('=').append(AppConfig.version)
                    .append("superver").append('=').append(getSuperVersion(clazz));


            // getFields lists public fields, inherited ones included, so flag is also written
            // again as a name=value pair. The pieces have no separators between them.
            if (request != null && request.flag > 0) {
                query_url.append(request.flag);
                Field[] fields = request.getClass().getFields();
                if (fields != null && fields.length > 0) {
                    for (Field f : fields) {
                        query_url.append(f.getName()).append('=');
                        Class<?> typeClass = f.getType();

                        // Primitive fields are read with typed getters; anything else goes through
                        // get() and is appended through String.valueOf, so null appends "null".
                        if (typeClass == int.class) {
                            query_url.append(f.getInt(request));
                        } else if (typeClass == long.class) {
                            query_url.append(f.getLong(request));
                        } else if (typeClass == float.class) {
                            query_url.append(f.getFloat(request));
                        } else if (typeClass == char.class) {
                            query_url.append(f.getChar(request));
                        } else if (typeClass == boolean.class) {
                            query_url.append(f.getBoolean(request));
                        } else {
                            query_url.append(f.get(request));
                        }
                    }
                }
            }
            if (parameter != null && parameter.size() > 0) {
                for (Map.Entry<String, Object> param : parameter.valueSet()) {
                    if (param == null) continue;
                    String key = param.getKey();
                    Object value = param.getValue();

                    // Empty keys, nickname and null values are left out; each pair kept ends with
                    // ", ".
                    if (!TextUtils.isEmpty(key) && !key.equals("nickname"))
                        if (value != null)
                            query_url.append(key).append('=').append(value).append(",").append(" ");
                }
            }
            String pathMd5 = DensityUtil.encode(query_url.toString());
            path = DigestUtil.getPath(PathFormatter.format(PATH_FORMAT_DATA, pathMd5));


        } catch (Exception e) {
            // A reflection or encoding failure yields null instead of a path.
            path = null;
            e.getMessage();

        }

        return path;
    }

    /**
     * Defaults to 1; a SuperTable annotation supplies its version, so changing that version
     * changes the key and therefore the cache file.
     */
    public static int getSuperVersion(Class<?> clazz) {
        int version = 1;
        if (clazz != null) {
            if (clazz.isAnnotationPresent(SuperTable.class)) {
                SuperTable superTable = clazz.getAnnotation(SuperTable.class);
                version = superTable.version();
            }

        }

        return version;
    }

}
