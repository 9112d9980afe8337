package loading;

import loadconfig.LoadConfig;

/**
 * A chapter load the reader starts while it shows its loading state; the options are those of
 * {@link LoadConfig}.
 */
public class LoadingCallback extends LoadConfig {

    public LoadingCallback(boolean refresh, int flags) {
        super(refresh, flags);
    }
}
