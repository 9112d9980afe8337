/*
 * Declares an empty final class with no members or behavior.
 */
package com.tormelin;

public final class UnusedHolder {
}
