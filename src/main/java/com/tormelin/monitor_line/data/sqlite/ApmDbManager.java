/*
 * Declares an empty class with no fields or methods.
 */
package com.tormelin.monitor_line.data.sqlite;

public class ApmDbManager {
}
