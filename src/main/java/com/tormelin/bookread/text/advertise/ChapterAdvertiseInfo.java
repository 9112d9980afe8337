package com.tormelin.bookread.text.advertise;

import java.io.Serializable;

/**
 * Advert configuration of one chapter; dropped once the chapter is paid.
 */
public class ChapterAdvertiseInfo implements Serializable {
}
