package com.tormelin.favorite;

import android.os.Bundle;

import com.tormelin.UrlConfig;
import com.tormelin.zone.CDWebViewActivity;

/**
 * The user's favourites (drawer item 1): the server's favourites page of the signed-in user.
 */
public class FavoritesActivity extends CDWebViewActivity {

    /** Path of the favourites page on the server, beside the user centre page. */
    public static final String FAVORITES_PATH = "/user/favorites.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!getIntent().hasExtra(KEY_URL)) {
            getIntent().putExtra(KEY_URL, UrlConfig.baseUrl + FAVORITES_PATH);
        }
        super.onCreate(savedInstanceState);
    }
}
