package com.tormelin.bookread.umd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tormelin.frame.activity.BaseActivity;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Contents of a UMD book: the chapter titles stored in the file, the current chapter selected.
 * Picking a chapter reopens the reader at it. Extras: absolutePath (the file), bookID,
 * chapterIndex (the current chapter), chapterName, key_primeval_url.
 */
public class UMDContents extends BaseActivity {
    /** Function id of the chapter-title section of a UMD file. */
    private static final int SECTION_CHAPTER_TITLES = 0x84;
    private static final String READER_CLASS = "com.tormelin.bookread.text.TextViewerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final String path = intent.getStringExtra("absolutePath");
        int current = intent.getIntExtra("chapterIndex", 0);
        List<String> titles;
        try {
            titles = path == null ? null : readChapterTitles(path);
        } catch (IOException e) {
            titles = null;
        }
        if (titles == null || titles.isEmpty()) {
            finish();
            return;
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        if (current >= 0 && current < titles.size()) {
            list.setItemChecked(current, true);
            list.setSelection(current);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Named by string so this screen does not depend on the reader's class.
                Intent read = new Intent().setClassName(UMDContents.this, READER_CLASS);
                read.putExtra("absolutePath", path);
                read.putExtra("bookID", intent.getStringExtra("bookID"));
                read.putExtra("key_primeval_url", intent.getStringExtra("key_primeval_url"));
                read.putExtra("chapterIndex", position);
                read.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(read);
                finish();
            }
        });
        setContentView(list);
    }

    /**
     * Reads the chapter titles of a UMD file. The file is a run of sections ('#', function id
     * (2 bytes), flag, length) and data blocks ('$', check (4 bytes), length (4 bytes)), lengths
     * counting their header and numbers little-endian. The block after the chapter-title section
     * holds each title as a length byte and that many bytes of UTF-16LE text.
     */
    public static List<String> readChapterTitles(String path) throws IOException {
        List<String> titles = new ArrayList<>();
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
        try {
            if (readIntLE(in) != 0xde9a9b89) {
                return titles;
            }
            int lastSection = -1;
            while (true) {
                int marker;
                try {
                    marker = in.readUnsignedByte();
                } catch (EOFException e) {
                    break;
                }
                if (marker == '#') {
                    lastSection = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
                    in.readUnsignedByte();
                    int length = in.readUnsignedByte();
                    skip(in, length - 5);
                } else if (marker == '$') {
                    readIntLE(in);
                    int length = readIntLE(in) - 9;
                    if (lastSection == SECTION_CHAPTER_TITLES) {
                        byte[] data = new byte[length];
                        in.readFully(data);
                        int pos = 0;
                        while (pos < data.length) {
                            int size = data[pos] & 0xff;
                            pos++;
                            int end = Math.min(pos + size, data.length);
                            titles.add(new String(data, pos, end - pos, StandardCharsets.UTF_16LE));
                            pos = end;
                        }
                        break;
                    }
                    skip(in, length);
                } else {
                    break;
                }
            }
        } finally {
            in.close();
        }
        return titles;
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        return in.readUnsignedByte() | (in.readUnsignedByte() << 8) | (in.readUnsignedByte() << 16)
                | (in.readUnsignedByte() << 24);
    }

    private static void skip(DataInputStream in, int count) throws IOException {
        while (count > 0) {
            int skipped = in.skipBytes(count);
            if (skipped <= 0) {
                throw new EOFException();
            }
            count -= skipped;
        }
    }
}
