package com.tormelin;

/**
 * Told by the dynamic resource layer when a resource pack cannot be loaded or a view cannot be
 * processed; the app then keeps using its own resources, and the styler reports the failure.
 */
public class DynamicResourceCallback extends DynamicResourceStyler {
}
