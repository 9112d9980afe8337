package reader;

/**
 * Told when a page or one of its elements starts or stops loading content (ads, chapter data), so
 * the reader can show or hide its loading state.
 */
public interface AdError2 {
    void onLoadChanged(boolean isLoading);
}
