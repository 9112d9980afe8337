package com.tormelin.database;

import com.alibaba.fastjson.JSON;
import com.tormelin.download.DownloadData;

import java.util.ArrayList;
import java.util.List;

import prefs.AppPrefs;

/**
 * The app's download records (games and apps), kept as one JSON list in the "downloads" settings.
 */
public final class LoginManager {

    private static final String PREFS = "downloads";
    private static final String KEY = "download_list";
    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** Every record, oldest first. */
    public synchronized List<DownloadData> getDownloadList() {
        List<DownloadData> list = JSON.parseArray(AppPrefs.of(PREFS).getString(KEY, "[]"), DownloadData.class);
        return list == null ? new ArrayList<DownloadData>() : list;
    }

    /** The record of this type and id, or null. */
    public synchronized DownloadData getDownloadData(int type, String id) {
        for (DownloadData d : getDownloadList()) {
            if (d.type == type && d.id != null && d.id.equalsIgnoreCase(id)) {
                return d;
            }
        }
        return null;
    }

    /** Adds the record, or replaces the one of the same type and id. */
    public synchronized void saveDownload(DownloadData data) {
        List<DownloadData> list = getDownloadList();
        boolean replaced = false;
        for (int i = 0; i < list.size(); i++) {
            DownloadData d = list.get(i);
            if (d.type == data.type && d.id != null && d.id.equalsIgnoreCase(data.id)) {
                list.set(i, data);
                replaced = true;
            }
        }
        if (!replaced) {
            list.add(data);
        }
        AppPrefs.of(PREFS).putString(KEY, JSON.toJSONString(list));
    }

    /** Forgets the record (the file at path is the caller's to delete). */
    public synchronized void removeDownload(int type, String id, String path) {
        List<DownloadData> list = getDownloadList();
        List<DownloadData> kept = new ArrayList<>();
        for (DownloadData d : list) {
            if (!(d.type == type && d.id != null && d.id.equalsIgnoreCase(id))) {
                kept.add(d);
            }
        }
        AppPrefs.of(PREFS).putString(KEY, JSON.toJSONString(kept));
    }
}
