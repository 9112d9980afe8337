package listen;

/**
 * Events of the listen (read-aloud) bar and player that the reader reacts to.
 */
public interface ListenListener {
    void onStart();

    void onChapterFinished(boolean finished);

    void onStop();

    void onShowTimerDialog();

    void onResume();

    void onSpeedChanged(float speed);

    void onShowSettingDialog();

    /** The listen bar was closed: listening ends. */
    void onClose();

    /** The player paused. */
    void onPause();
}
