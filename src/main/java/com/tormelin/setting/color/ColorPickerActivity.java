/*
 * Edits one page colour on a live preview. The intent's "bg" and "font" extras seed the preview,
 * the picker starts at the colour chosen by the mode, and each pick repaints the preview. On
 * finish the screen returns both current colours and whether any pick happened. The result code is
 * the mode itself (0 or 1), not RESULT_OK.
 */
package com.tormelin.setting.color;

import android.content.Intent;
import android.os.Bundle;

import com.tormelin.R;
import com.tormelin.bookread.text.textpanel.TextDemoPanel;
import com.tormelin.common.view.ColorPickerView;
import com.tormelin.frame.activity.BaseActivity;

/**
 * Picks the page colour (mode_setting 1) or the text colour (0) on a preview of the page; going
 * back hands the colours to the background screen, with the mode as the result code.
 */
public class ColorPickerActivity extends BaseActivity {
    private int mode;
    private boolean changed;
    private TextDemoPanel preview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_color_picker);
        Intent intent = getIntent();
        // When the extra is missing the mode defaults to 1, which edits the background.
        mode = intent.getIntExtra("mode_setting", 1);
        preview = (TextDemoPanel) findViewById(R.id.text_draw);
        preview.initialize();
        preview.setParagraphData(getString(R.string.demo_paragraph_1), getString(R.string.demo_paragraph_2));
        preview.setBackgroundColor(intent.getIntExtra("bg", 0xffffffff));
        preview.setColor(intent.getIntExtra("font", 0xff000000));
        ColorPickerView picker = (ColorPickerView) findViewById(R.id.color_picker);
        picker.setColor(mode == 1 ? preview.getBgColor() : preview.getFontColor());
        picker.setOnColorChangedListener(new ColorPickerView.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                changed = true;
                if (mode == 1) {
                    preview.setBackgroundColor(color);
                } else {
                    preview.setColor(color);
                }
                preview.invalidate();
            }
        });
    }

    @Override
    public void finish() {
        // This is set in finish so a result is returned however the screen closes; change stays
        // false if the user only looked.
        setResult(mode, new Intent().putExtra("change", changed)
                .putExtra("font", preview.getFontColor()).putExtra("bg", preview.getBgColor()));
        super.finish();
    }
}
