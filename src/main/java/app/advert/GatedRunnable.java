/*
 * Runs on the network executor and fetches a deep link through DeepLinkUtil only while
 * ApplicationInit.pasteboardEnabled is true, passing the owner's reference and force flag. Any
 * exception is logged and reported, not thrown to the executor.
 */
package app.advert;

import com.tormelin.ApplicationInit;

import app.adtracking.ErrorReporter;
import logging.ErrorLogger;

public class GatedRunnable implements Runnable {

    public final ExecutorRunnable owner;

    public GatedRunnable(ExecutorRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ApplicationInit.pasteboardEnabled) {
            try {
                // The second argument is true when DeepLinkHandler.firstLaunch is false.
                DeepLinkUtil.fetchDeepLink(owner.reference, !DeepLinkHandler.firstLaunch, owner.force);
            } catch (Exception e) {
                ErrorLogger.log(e);
                ErrorReporter.report(e);
            }
        }
    }
}
