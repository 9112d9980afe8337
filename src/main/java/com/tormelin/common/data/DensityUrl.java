/*
 * Reads and adds the "density=" query parameter. The extract method parses the text after the
 * first "density=" up to the next "&", e.g. "a?density=320&x=1" gives 320; a missing or
 * non-numeric value gives 0. The append method returns "" for empty input and leaves a URL that
 * already has density unchanged. Otherwise it adds "?" or "&" and the density, 480 by default.
 */
package com.tormelin.common.data;

import strings.StringUtils;

public class DensityUrl {
    public static final String DENSITY_PARAM = "density=";
    public static final String CHAR_START = "?";
    public static final String CHAR_AND = "&";

    public static int extractDensityFrom(String url) {
        int density = 0;
        // url must not be null, since contains runs outside the try.
        if (!url.contains(DENSITY_PARAM)) {
            return 0;
        }

        try {
            String tempUrl = url.substring(url.indexOf(DENSITY_PARAM) + DENSITY_PARAM.length());
            int andIndex = tempUrl.indexOf(CHAR_AND);
            if (andIndex > -1) {
                density = Integer.valueOf(tempUrl.substring(0, andIndex));
            } else {
                density = Integer.valueOf(tempUrl);
            }
        } catch (Throwable e) {
            density = 0;
        }

        return density;
    }

    public static String append(String url) {
        return append(url, 480);
    }

    public static String append(String url, int density) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }

        if (url.contains(DENSITY_PARAM))
            return url;

        if (url.contains(CHAR_START))
            url += CHAR_AND;
        else
            url += CHAR_START;

        return url + DENSITY_PARAM + density;
    }
}
