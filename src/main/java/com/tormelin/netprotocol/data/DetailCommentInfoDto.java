package com.tormelin.netprotocol.data;

import java.io.Serializable;

/** A reader's comment on the detail page, as its callbacks hand it on. */
public class DetailCommentInfoDto implements Serializable {
}
