package com.tormelin.bookread.text;

/**
 * The reader screen as receiver of the actions of the buy info shown on a page; the page's attach
 * view keeps it next to the buy response.
 */
public interface SeriesListener {
}
