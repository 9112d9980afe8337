package pay;

/** Told when a pay channel's icon arrived, so the host can lay the channels out again. */
public interface PayModuleListener {
    void onAction();
}
