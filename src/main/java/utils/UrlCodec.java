package utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Url encoding of query values.
 */
public final class UrlCodec {

    private UrlCodec() {
    }

    /** Encodes the text with the given charset; null gives "". */
    public static String encode(String text, String charset) throws UnsupportedEncodingException {
        if (text == null) {
            return "";
        }
        return URLEncoder.encode(text, charset);
    }

    /** Encodes a parameter value as UTF-8; null gives "", and the text is kept as is if encoding fails. */
    public static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
