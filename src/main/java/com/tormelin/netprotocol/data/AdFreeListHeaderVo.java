package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** Header of a store page's ad-free book list, handed to the StoreAdHeaderManager listeners. */
public class AdFreeListHeaderVo implements Serializable {
}
