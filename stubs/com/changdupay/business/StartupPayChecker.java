// Stand-in for the vendor pay module's (com.changdupay) StartupPayChecker, which can't be had: the
// start-up check for purchases that were paid but not yet delivered.
package com.changdupay.business;

/** Start-up check for undelivered purchases. */
public interface StartupPayChecker {

    /** Looks for undelivered purchases and hands them on. */
    void check();

    /** Stops checking and lets go of the activity. */
    void close();
}
