/*
 * Declares the callback pair for a book-list load: a start signal, then a nullable result list.
 */
package com.tormelin.bookread.text;

import java.util.ArrayList;

import javax.annotation.Nullable;

import bookdata.BookListData;

public interface BookListListener
{
	public void onStart();
	public void onResult(@Nullable ArrayList<BookListData.BookSummary> list);
}
