/*
 * Stand-in of the pull-to-refresh library's classic header (the members the app sets are not in
 * the served library): the texts the header shows, which the app fills from its strings.
 */
package com.scwang.smart.refresh.header;

public class ClassicsHeader {
    /** Pull down to refresh. */
    public static String I;
    /** Loading. */
    public static String K;
    /** Release to refresh. */
    public static String L;
    /** Refreshing. */
    public static String M;
    /** Refreshed. */
    public static String J;
    /** Date pattern of the last-update line. */
    public static String O;
}
