package com.tormelin.advertise.m;

import java.io.Serializable;

/**
 * An advert configured for a chapter.
 */
public class AdvertiseItem implements Serializable {
}
