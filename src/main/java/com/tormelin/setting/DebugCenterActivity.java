/*
 * Debug screen that exports app databases on request. One button exports the database named in the
 * text field, and another always exports book_shelf_item.db. Each export shows a toast with the
 * exported path or a failure message. onCreate must bind the views before any click arrives,
 * because onClick reads exportDbNameInput.
 */
package com.tormelin.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.bookshelf.DatabaseExporter;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.view.NavigationBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import strings.StringUtils;

/**
 * 调试中心，专门放一些调试工具
 */
public class DebugCenterActivity extends BaseActivity implements View.OnClickListener {

    public NavigationBar navigationBar;
    public View exportDbButton;
    public EditText exportDbNameInput;
    public View exportBookShelfButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, DebugCenterActivity.class));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.export_db:
                String dbName = exportDbNameInput.getText().toString();
                // An empty name exports nothing and shows no toast. The click is still reported to
                // tracking before the early return, because the return skips the tracking call at
                // the end.
                if (TextUtils.isEmpty(dbName)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String path1 = DatabaseExporter.exportDatabase(this, dbName);
                // An empty path from the exporter is treated as a failure.
                if (StringUtils.isEmpty(path1)) {
                    ToastUtil.showToast("导出" + dbName + "失败");
                } else {
                    ToastUtil.showToast("导出数据库:" + dbName + "path=" + path1);
                }
                break;
            case R.id.export_book_shelf_item_db:
                String path2 = DatabaseExporter.exportDatabase(this, "book_shelf_item.db");
                if (StringUtils.isEmpty(path2)) {
                    ToastUtil.showToast("导出失败");
                } else {
                    ToastUtil.showToast("导出数据库:" + path2);
                }
                break;
        }
        // Every click, including ids with no matching case, is reported to Sensors Data analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_center_activity);
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        exportBookShelfButton = findViewById(R.id.export_book_shelf_item_db);
        navigationBar = findViewById(R.id.navigationBar);
        navigationBar.setTitle("DEBUG");
        exportDbButton = find(R.id.export_db);
        exportDbNameInput = (EditText) find(R.id.export_db_name);
        exportBookShelfButton.setOnClickListener(this);
        exportDbButton.setOnClickListener(this);
    }
}
