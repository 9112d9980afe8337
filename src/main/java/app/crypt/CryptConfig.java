/*
 * Fixed build constants: debugging off, release build type, and a crypt text package name.
 */
package app.crypt;

public final class CryptConfig {

    public static final boolean debugEnabled = false;

    public static final String buildType = "release";

    public static final String cryptTextPackage = "com.tormelin.crypt.text";
}
