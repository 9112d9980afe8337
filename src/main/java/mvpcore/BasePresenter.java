package mvpcore;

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

    public BasePresenter(BaseView view) {
        this.view = view;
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
}
