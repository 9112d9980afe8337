package com.tormelin.netprotocol.data;

import java.io.Serializable;

/**
 * A reading task offered on the reading page (response 500431): read for needSeconds more seconds
 * (of totalSeconds) and then open link for the reward.
 */
public class SpecialTask implements Serializable {
    /** -1 when the task is not open to the reader. */
    public int specialTaskStatus;
    public String title;
    /** Seconds still to read; counted down by the reader. */
    public int needSeconds;
    public int totalSeconds;
    /** Action opened when the task is done. */
    public String link;
}
