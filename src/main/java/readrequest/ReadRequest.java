package readrequest;

import loadconfig.LoadConfig;

/**
 * A request for the data of the chapter being read; the options are those of {@link LoadConfig}.
 */
public class ReadRequest extends LoadConfig {

    public ReadRequest(boolean refresh, int flags) {
        super(refresh, flags);
    }
}
