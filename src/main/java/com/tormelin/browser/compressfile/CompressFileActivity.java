/*
 * Lists the non-directory entries of a zip and opens a tapped one through OpenFileActivity. The
 * entry names are read once in onCreate into the list the adapter shows. Each tap reopens the
 * archive, copies that entry into the cache folder "compress" and passes a file uri to the viewer.
 * A read error leaves an empty list; an unpack error shows its message and opens nothing.
 */
package com.tormelin.browser.compressfile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormelin.BaseActivity;
import com.tormelin.OpenFileActivity;
import com.tormelin.common.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Lists the files inside a zip book ("absolutePath"); a tapped file is unpacked into the cache
 * and opened like any other file. Archives that cannot be read (e.g. rar) show an empty list.
 */
public class CompressFileActivity extends BaseActivity {

    /**
     * Filled before the adapter is made; the adapter shows this same list, and a tapped position
     * indexes it directly.
     */
    private final List<String> entries = new ArrayList<>();
    private String archivePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        archivePath = getIntent().getStringExtra("absolutePath");
        setTitle(getIntent().getStringExtra("chapterName"));
        readEntries();
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(entries.get(position));
            }
        });
        setContentView(listView);
    }

    private void readEntries() {
        if (archivePath == null) {
            return;
        }
        try (ZipFile zip = new ZipFile(archivePath)) {
            Enumeration<? extends ZipEntry> e = zip.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory()) {
                    entries.add(entry.getName());
                }
            }
        } catch (IOException e) {
            // Drops names read before the error, so a half-read archive shows nothing.
            entries.clear();
        }
    }

    private void open(String name) {
        // Only the last name segment is kept, e.g. "ch1/page.txt" becomes cache/compress/page.txt,
        // so files from different folders of one archive land in one folder.
        File out = new File(new File(getCacheDir(), "compress"), new File(name).getName());
        try (ZipFile zip = new ZipFile(archivePath)) {
            ZipEntry entry = zip.getEntry(name);
            // A name that matches no entry ends the tap silently.
            if (entry == null) {
                return;
            }
            out.getParentFile().mkdirs();
            try (InputStream in = zip.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the entry, which ends the copy.
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            ToastUtil.show(e.getMessage());
            return;
        }
        Intent intent = new Intent(this, OpenFileActivity.class);
        intent.putExtra(OpenFileActivity.KEY_URI, Uri.fromFile(out).toString());
        startActivity(intent);
    }
}
