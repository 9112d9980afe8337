/*
 * Checked exception whose only constructor always supplies one fixed message prefixed with the
 * class name.
 */
package com.tormelin.component.nativeguard;

public class CDNativeGuardException extends Exception {
    public CDNativeGuardException() {
        super("CDNativeGuardException: 注入Native失败");
    }
}
