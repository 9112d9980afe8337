package com.tormelin.bookread.text;

/**
 * Holder of the advert shown on the reader's page; the reader keeps one per screen.
 */
public class AdHolder {
}
