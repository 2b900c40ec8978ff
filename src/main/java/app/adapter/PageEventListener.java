package app.adapter;

/**
 * Callbacks a paged screen sends to its page content.
 */
public interface PageEventListener {

    void onPageSelected(int position, boolean fromUser);

    void onRefresh();

    /**
     * Position identifies which page's visibility changed.
     */
    void onVisibilityChanged(boolean isVisibleToUser, int position);
}
