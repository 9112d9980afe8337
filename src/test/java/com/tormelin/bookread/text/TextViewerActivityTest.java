package com.tormelin.bookread.text;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Opening a book from the store tab. */
public class TextViewerActivityTest extends ReaderTestBase {
    /** Tapping a book in the store opens the reader on the first chapter the server serves. */
    @Test
    public void storeBookOpensInTheReader() throws Exception {
        TextViewerActivity reader = openFromStore("The Lighthouse Keeper");
        assertTrue("the first chapter shows", showsText(reader, "The lamp was lit at six"));
    }
}
