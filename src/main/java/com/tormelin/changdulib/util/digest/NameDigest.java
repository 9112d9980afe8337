package com.tormelin.changdulib.util.digest;

import com.tormelin.netprotocol.netreader.NetWriter;

/** File names made from a text (a url): the text's MD5 in hex, the same length for any text. */
public class NameDigest {

    public String digest(String text) {
        return NetWriter.getMd5String(text == null ? "" : text);
    }
}
