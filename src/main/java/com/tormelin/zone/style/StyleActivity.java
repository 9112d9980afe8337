package com.tormelin.zone.style;

import com.tormelin.zone.CDWebViewActivity;

/**
 * A style (portal) page opened from the store tab: the page at the "code_visit_url" extra, shown
 * inside the home screen.
 */
public class StyleActivity extends CDWebViewActivity {
}
