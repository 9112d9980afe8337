/*
 * Stand-in of the pull-to-refresh library's classic footer (the members the app sets are not in
 * the served library): the texts the footer shows, which the app fills from its strings.
 */
package com.scwang.smart.refresh.footer;

public class ClassicsFooter {
    /** Pull up to load more. */
    public static String B;
    /** Release to load. */
    public static String C;
    /** Loading. */
    public static String D;
    /** Nothing more to load. */
    public static String H;
}
