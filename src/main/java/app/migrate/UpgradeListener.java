/*
 * Callback contract reporting whether an upgrade is in progress and when it finishes.
 */
package app.migrate;

public interface UpgradeListener {

	void onStateChanged(boolean inProgress);

	void onFinished();
}
