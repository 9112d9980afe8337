/*
 * Stack filter that matches only book shelf activities; accept returns false for null and for any
 * other activity type.
 */
package com.tormelin.home;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.bookshelf.BookShelfActivity;
import com.tormelin.common.ActivityStack;

class BookShelfFilter implements ActivityStack.Filter {
	
	final Changdu changdu;
	
	BookShelfFilter(Changdu changdu) {
		this.changdu = changdu;
	}
	
	@Override
	public boolean accept(BaseActivity activity) {
		return (activity != null && activity instanceof BookShelfActivity);
	}
}
