package com.tormelin.common;

/**
 * A ResultMessage2 made with its code.
 */
public class ResultMessage extends ResultMessage2 {
    public ResultMessage(int code) {
        this.code = code;
    }
}
