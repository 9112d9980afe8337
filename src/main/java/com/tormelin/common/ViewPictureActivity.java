package com.tormelin.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tormelin.BaseActivity;
import com.tormelin.common.data.DrawablePulloverFactory;

/**
 * Shows one picture (from a url or a file path) on a black screen; a tap closes it.
 */
public class ViewPictureActivity extends BaseActivity {

    private static final String EXTRA_URL = "url";
    /** Where the picture comes from: a book name, or e.g. "chat". */
    private static final String EXTRA_FROM = "from";

    /** Shows a picture of the book's text. */
    public static void show(Activity activity, String url, String bookName) {
        start(activity, url, bookName);
    }

    /** @param from where the picture comes from, e.g. "chat" */
    public static void start(Activity activity, String url, String from) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent = new Intent(activity, ViewPictureActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        DrawablePulloverFactory.createDrawablePullover().pullForImageView(url, imageView);
    }
}
