package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** The user's VIP block of the store page (BookStoreVipItem). */
public class UserBookStoreVipVo implements Serializable {
}
