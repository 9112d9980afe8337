package countdown;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Told when the reward countdown information has been loaded.
 */
public interface CountdownListener {
    void onRewardInfoLoaded(long time, ProtocolData.Response_3709 response);
}
