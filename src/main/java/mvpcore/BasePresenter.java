package mvpcore;

import android.app.Activity;
import android.os.Bundle;

/**
 * Presenter of an MVP screen: holds its view until the screen is destroyed, and its model.
 *
 * @param <V> the view side
 * @param <M> the model side
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> implements BasePresenterView {
    private BaseView view;
    protected final M model;
    /** The screen the view belongs to, for actions and pay screens it opens; null for a view of no activity. */
    protected final Activity context;

    public BasePresenter(BaseView view) {
        this.view = view;
        this.context = view.getContext() instanceof Activity ? (Activity) view.getContext() : null;
        this.model = createModel();
    }

    /** The view, or null once the screen is destroyed. */
    @SuppressWarnings("unchecked")
    public V getView() {
        return (V) view;
    }

    public abstract M createModel();

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onContentChanged() {
    }

    @Override
    public void onDestroy() {
        view = null;
    }

    /** The screen no longer shows the view. */
    public void onViewDetached() {
    }

    /** Hooks around a load in the background; nothing to do by default. */
    protected void onLoadStarted() {
    }

    protected void onLoadFinished() {
    }
}
