/*
 * Builds an AlertDialog once in the constructor from the welfare's title and description, with an
 * OK button that only closes it; show can then display it.
 */
package com.tormelin.welfare;

import android.app.AlertDialog;
import android.content.Context;

import com.tormelin.netprotocol.ProtocolData;

/**
 * Tells what a newcomer's welfare is: its title and description.
 */
public class WelfareDetailDialog {
    private final AlertDialog dialog;

    public WelfareDetailDialog(Context context, ProtocolData.WelfareInfo info) {
        dialog = new AlertDialog.Builder(context).setTitle(info.title).setMessage(info.desc)
                .setPositiveButton(android.R.string.ok, null).create();
    }

    public void show() {
        dialog.show();
    }
}
