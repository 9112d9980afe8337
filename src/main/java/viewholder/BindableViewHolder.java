package viewholder;

/**
 * Base of the holders that fill a dialog or a page widget with one item of data.
 *
 * @param <D> the item data
 */
public abstract class BindableViewHolder<D> {

    /** Told when the holder's view was closed by the user, so the host can react. */
    public interface OnCloseListener {
        void onClose();
    }
}
