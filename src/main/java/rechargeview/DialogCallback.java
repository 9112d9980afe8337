package rechargeview;

/** Told how a recharge pop-up went away: after a payment (onDismiss) or closed by the user (onClose). */
public interface DialogCallback {
    void onDismiss();

    void onClose();
}
