package com.tormelin.bookread.text;

/**
 * Data of the reading page published by the reader's view model.
 */
public class ReadPageData {
}
