/*
 * Shows the stored game downloads in a list and lets the user resume, pause, install or open each
 * game, or delete an entry with a long press. The list is built once from LoginManager's download
 * records, and each row's action label and clip-drawable progress bar come from its DownloadData.
 * While the activity is resumed it binds DownloadManagerService, and downloadCallback then writes
 * service events straight into the matching on-screen row. From onCreate to onDestroy a
 * package-added receiver relabels a row as openable and reports the install to the server. Because
 * downloadService is nulled in onPause, click handlers check it and ignore the click until the
 * next connection.
 */
package com.tormelin.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.R;
import com.tormelin.common.ServiceHelper;
import com.tormelin.common.ToastUtil;
import com.tormelin.common.data.DataErrorHandler;
import com.tormelin.common.data.DataRequester;
import com.tormelin.common.data.IDrawablePullover;
import com.tormelin.common.data.ImageManager;
import com.tormelin.common.data.PullCallback;
import com.tormelin.common.data.PullContext;
import com.tormelin.common.data.ProtocolType;
import com.tormelin.common.view.NavigationBar;
import com.tormelin.download.DownloadData;
import com.tormelin.download.DownloadInterface;
import com.tormelin.download.DownloadManagerService;
import com.tormelin.download.DownloadServiceConnection;
import com.tormelin.download.DownloadStateListener;
import com.tormelin.utils.dialog.ConfirmDialog;
import com.tormelin.database.LoginManager;
import com.tormelin.netprotocol.ProtocolData;
import com.tormelin.netprotocol.netreader.NetWriter;
import com.tormelin.skin.SkinManager;
import com.tormelin.util.ClickUtil;
import com.tormelin.util.file.FileUtil;
import com.tormelin.zone.adapter.ZoneBaseAdapter;
import com.tormelin.zone.ndaction.NdActionHandler;
import com.tormelin.bookread.ndb.config.NdbConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.List;

public class DownloadGameActivity extends BaseActivity {
    /**
     * The callbacks and the package receiver use this list to map a list position to the row view
     * currently on screen.
     */
    private ListView listView;
    private ClipDrawable drawable;
    private TextView title;
    private NavigationBar bar;
    private DownloadAdapter adapter;
    private RelativeLayout emptyView;
    /**
     * Holds the result of the last bindService call in onResume; it gates both the file cleanup on
     * delete and the unbind in onPause.
     */
    private boolean isbind;
    /**
     * Created lazily in registerPackageReceiver and set back to null on unregister, so a second
     * unregister call does nothing.
     */
    private PackageAddedReceiver receiver;
    /**
     * A new connection is made on each onResume and dropped in onPause, so it never outlives one
     * resumed period.
     */
    private DownloadServiceConnection serviceConnection;
    /**
     * Set only in onConnected and cleared in onPause; a null value means there is no live
     * connection.
     */
    private DownloadInterface downloadService = null;

    /**
     * A long press asks for confirmation before deleting; returning true consumes the press, so no
     * ordinary item click follows it.
     */
    private AdapterView.OnItemLongClickListener longClickliner = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
            ConfirmDialog dialog = new ConfirmDialog(DownloadGameActivity.this, R.string.tip_title_humoral,
                    R.string.download_delete_tip, R.string.cancel, R.string.common_btn_confirm);
            dialog.setOnButtonClickListener(new ConfirmDialog.ButtonListener() {
                @Override
                public void doButton2() {
                    // The item is read again from the adapter when the confirm button is pressed;
                    // if that position no longer holds a DownloadData, nothing is removed.
                    if (parent.getAdapter().getItem(position) == null
                            || !(parent.getAdapter().getItem(position) instanceof DownloadData))
                        return;

                    DownloadData data = (DownloadData) parent.getAdapter().getItem(position);
                    // The row leaves the displayed list first, so it disappears even when the
                    // service is not bound or no stored record exists.
                    if (adapter != null) {
                        adapter.getData().remove(data);
                        adapter.notifyDataSetChanged();
                    }
                    // Fetches the stored record again by type and id; the file and the record are
                    // cleaned up only when it exists and the service was bound.
                    DownloadData d = LoginManager.getInstance().getDownloadData(data.getType(), data.getId());
                    if (isbind && d != null) {
                        try {
                            // an unfinished download is paused first; the file and record are then removed
                            if (d.getState() != 2) {
                                downloadService.pauseDownload(d.getType(), d.getId());
                            }
                            final File file = new File(d.getPath());
                            if (file.exists()) {
                                FileUtil.deleteFile(file);
                            }
                            // Passes the path as well, so the stored entry for this type and id is
                            // removed after its file has been deleted.
                            LoginManager.getInstance().removeDownload(d.getType(), d.getId(), d.getPath());
                        } catch (Exception e) {

                            // Any failure is only printed; the row has already gone from the list,
                            // but the file or the record may remain.
                            e.printStackTrace();
                        }
                    }
                    // Shows the empty placeholder once the last row has been deleted.
                    refreshEmptyView();
                }

                // The cancel button leaves the list and the files untouched.
                @Override
                public void doButton1() {
                }

            });
            dialog.show();
            return true;
        }
    };

    /**
     * Registered with the service in onConnected. Each handler finds the item's position by id and
     * changes only a row that is currently visible; rows off screen get their label from bind when
     * they scroll back in.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {

        @Override
        public void onFinished(int type, String id) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onStarted(int type, String id) throws RemoteException {
        }

        @Override
        public void onPaused(int type, String id) throws RemoteException {
            // A return of -1 means the id is not in the list, so there is no row to update.
            int position = findPositionById(id);
            if (position == -1)
                return;
            ListView list = listView;
            // The child index is taken relative to the first visible row: position 7 with first
            // visible 5 gives child 2, and a row that is off screen yields null.
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            if (child == null || child.getTag() == null
                    || !(child.getTag() instanceof DownloadAdapter.ViewHolder))
                return;
            DownloadAdapter.ViewHolder holder = (DownloadAdapter.ViewHolder) child.getTag();
            holder.actionView.setText(R.string.continue_game);
        }

        @Override
        public void onError(int type, String id) throws RemoteException {
            // An error is shown the same way as a pause, with the continue label, so the user can
            // restart the download from the row.
            int position = findPositionById(id);
            if (position == -1)
                return;
            ListView list = listView;
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            if (child == null || child.getTag() == null
                    || !(child.getTag() instanceof DownloadAdapter.ViewHolder))
                return;
            DownloadAdapter.ViewHolder holder = (DownloadAdapter.ViewHolder) child.getTag();
            holder.actionView.setText(R.string.continue_game);
        }

        @Override
        public void onCanceled(int type, String id) throws RemoteException {
        }

        @Override
        public void onWaiting(int type, String id) throws RemoteException {
        }

        @Override
        public void onDownloadBytes(int type, String id, long size) throws RemoteException {
        }

        @Override
        public void onProgressBytes(int type, String id, long downloadedSize, long totalSize) throws RemoteException {
        }

        @Override
        public void onRemoved() throws RemoteException {
        }

        @Override
        public void onProgress(int type, String id, int percent) throws RemoteException {
            // Unlike the other handlers, this one also updates the adapter's item, but only when
            // its row is visible.
            int position = findPositionById(id);
            if (position == -1)
                return;
            ListView list = listView;
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            if (child == null || child.getTag() == null
                    || !(child.getTag() instanceof DownloadAdapter.ViewHolder))
                return;
            DownloadAdapter.ViewHolder holder = (DownloadAdapter.ViewHolder) child.getTag();
            // The value is read on the scale that setProgress uses, where 1000 is complete.
            holder.setProgress(percent);
            // Integer division drops the remainder, so 457 is stored as 45.
            adapter.getData().get(position).setProgressPercent((percent / 10));

        }

        @Override
        public void onGameInstalled(String packName) {
            // The item is looked up by package name, so a row is found only when its id equals the
            // installed package's name.
            int position = findPositionById(packName);
            if (position == -1)
                return;
            ListView list = listView;
            View child = list.getChildAt(position - list.getFirstVisiblePosition());
            if (child == null || child.getTag() == null
                    || !(child.getTag() instanceof DownloadAdapter.ViewHolder))
                return;
            DownloadAdapter.ViewHolder holder = (DownloadAdapter.ViewHolder) child.getTag();
            // Passing 1000 makes setProgress show the install label and fill the progress bar
            // completely.
            holder.setProgress(1000);
        }

    };

    /**
     * A linear scan that ignores case when it compares ids and returns the first match, or -1 when
     * the list, the adapter or a match is missing. A null id throws NullPointerException once
     * there is at least one item, and the cast expects every item to be a DownloadData.
     */
    public int findPositionById(String id) {
        ListView list = listView;
        if (null == list || null == list.getAdapter())
            return -1;
        int size = list.getAdapter().getCount();
        for (int i = 0; i < size; i++) {
            DownloadData data = (DownloadData) list.getAdapter().getItem(i);
            if (null != data && id.equalsIgnoreCase(data.getId()))
                return i;
        }
        return -1;
    }

    /**
     * Sets up the close button, builds the adapter from LoginManager's download list, attaches the
     * long-press delete and sets the placeholder to match the initial row count.
     */
    private void initView() {
        bar = (NavigationBar) findViewById(R.id.navigationBar);
        bar.setRightVisible(true);
        bar.setUpRightView(null, mContext.getResources().getString(R.string.close), mContext.getResources()
                        .getDrawable(R.drawable.btn_topbar_edge_selector), R.color.btn_topbar_text_selector,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        // These skin values are set after setUpRightView, so they are the last background and text
        // colours applied to the button.
        bar.setUpRightViewBg(SkinManager.getInstance().getDrawable("btn_topbar_edge_selector"));
        bar.setUpRightViewTextColor(SkinManager.getInstance().getColorStateList("btn_topbar_text_selector"));
        listView = (ListView) findViewById(R.id.gamelist);
        adapter = new DownloadAdapter(this, LoginManager.getInstance().getDownloadList());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(longClickliner);
        emptyView = (RelativeLayout) findViewById(R.id.rl_none_data);
        refreshEmptyView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before the receiver is registered, so listView already exists when the
        // first broadcast arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_game_layout);
        initView();
        registerPackageReceiver();

    }

    /**
     * Shows the placeholder only when the adapter has no rows; it does nothing while the adapter
     * is null.
     */
    public void refreshEmptyView() {
        if (adapter != null)
            setEmptyViewVisible(adapter.getData().size() > 0);
    }

    /**
     * The flag is inverted: true means rows exist and hides the placeholder. With three rows,
     * refreshEmptyView passes true and the view becomes GONE.
     */
    public void setEmptyViewVisible(boolean visible) {
        RelativeLayout frameLayout = emptyView;
        if (frameLayout != null) {
            frameLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Each row view holds its ViewHolder as its tag, and the service callbacks read it back with
     * getChildAt and getTag.
     */
    class DownloadAdapter extends ZoneBaseAdapter<DownloadData> {
        private IDrawablePullover imagePuller;
        private Context context;

        public DownloadAdapter(Context context, List<DownloadData> datas) {
            super(context, datas);
            this.context = context;
            imagePuller = ImageManager.getInstance();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled view keeps the holder created for it, so the layout is inflated and its
            // views are looked up once per row view.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.downloadgame_item, parent, false);
                convertView.setTag(holder);
                holder.initViews(convertView);
            }
            DownloadData data = (DownloadData) getItem(position);
            // A recycled row still shows its previous item, so every field and the click target
            // are rebound here.
            holder.bind(data);
            return convertView;
        }

        class ViewHolder {
            public ImageView iconView;
            public TextView nameView;
            public TextView sizeView;
            public TextView actionView;
            /**
             * The clip layer of actionView's background; by the ClipDrawable rule, level 0 shows
             * none of it and 10000 shows all of it.
             */
            private ClipDrawable progressDrawable;

            /**
             * Picks the action label from the state: 2 shows open or install depending on whether
             * the package is installed, 1 shows continue, and any other value shows the waiting
             * label.
             */
            public void bind(final DownloadData data) {
                nameView.setText(data.getName());
                sizeView.setText(data.getSizeText());
                imagePuller.pullForImageView(ClickUtil.imageUrlOf(data.getId()), R.drawable.ad_default_small,
                        ClickUtil.dpToPx(59.0F), ClickUtil.dpToPx(59.0F), ClickUtil.dpToPx(5.0F), iconView);
                // The click handler reads the row's data from this tag at click time, which keeps
                // the handler correct after the view is recycled.
                actionView.setTag(data);
                if (data.getState() == 2) {
                    if (ClickUtil.isInstalled(DownloadGameActivity.this, data.getId())) {
                        actionView.setText(R.string.open_game);
                    } else {
                        actionView.setText(R.string.install_game);
                    }
                } else if (data.getState() == 1) {
                    actionView.setText(R.string.continue_game);
                } else {
                    actionView.setText(R.string.downloadgame_wait);
                }
                // Sizes are parsed from strings: "512" of "2048" gives 0.25 × 10000 = 2500. A
                // non-numeric value throws NumberFormatException.
                if (!TextUtils.isEmpty(data.getDownloadedSize()) && !TextUtils.isEmpty(data.getTotalSize())
                        && progressDrawable != null)
                    progressDrawable.setLevel((int) (Float.parseFloat(data.getDownloadedSize())
                            / Float.parseFloat(data.getTotalSize()) * 10000));

                // A new listener is attached on each bind; it does not capture the data, because
                // it reads the tag when clicked.
                bindClickListener();
                if (progressDrawable != null) {
                    // Scales the stored progress by 100, so 45 becomes level 4500.
                    progressDrawable.setLevel(data.getProgress() * 100);
                }

            }

            /**
             * Expects the progress view's background to be a LayerDrawable with an R.id.clip layer
             * that is a ClipDrawable; any other background makes the casts throw.
             */
            public void initViews(View v) {
                iconView = (ImageView) v.findViewById(R.id.img);
                nameView = (TextView) v.findViewById(R.id.name);
                sizeView = (TextView) v.findViewById(R.id.size);
                actionView = (TextView) v.findViewById(R.id.progress);
                LayerDrawable drawable = (LayerDrawable) actionView.getBackground();
                progressDrawable = (ClipDrawable) drawable.findDrawableByLayerId(R.id.clip);
            }

            public void bindClickListener() {
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // When ClickUtil.isClickAllowed refuses this view id with 1000, the click
                        // is only tracked and otherwise ignored.
                        if (!ClickUtil.isClickAllowed(v.getId(), 1000)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (v.getTag() != null && v.getTag() instanceof DownloadData) {
                            DownloadData data = (DownloadData) v.getTag();
                            // Prefers the stored record to the row's copy, and puts it on the tag
                            // so later clicks start from the stored values.
                            DownloadData d = LoginManager.getInstance().getDownloadData(data.getType(), data.getId());
                            if (d != null) {
                                v.setTag(d);
                                data = d;
                            }
                            if (data.getState() == -1) {
                                // A state of -1 is handed to NdActionHandler with the stored data.
                                NdActionHandler.handleGameAction(DownloadGameActivity.this, true, data);
                            } else if (data.getState() == 3
                                    || data.getState() == 4
                                    || actionView.getText().toString()
                                            .equalsIgnoreCase(getResources().getString(R.string.continue_game))
                                    || data.getState() == 5
                                    || data.getState() == 1) {
                                // Besides states 1, 3, 4 and 5, a row whose label reads continue
                                // also restarts, which covers rows relabelled by onPaused or
                                // onError.
                                try {
                                    // With no live connection the click is ignored; the user has
                                    // to click again after the service connects.
                                    if (downloadService == null) {
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    downloadService.startDownload(data.getType(), data.getId(), data.getName(),
                                            data.getDownloadUrl());
                                    // Setting the local copy to 0 makes the next click on this row
                                    // take the pause branch.
                                    data.setState(0);
                                    if (!TextUtils.isEmpty(data.getDownloadedSize())
                                            && !TextUtils.isEmpty(data.getTotalSize())) {

                                        // Shows the share already downloaded, for example 300 of
                                        // 1200 gives "25%"; the label is left as it is when either
                                        // size is empty.
                                        actionView.setText(String.format(
                                                "%d%%",
                                                (int) (Float.parseFloat(data.getDownloadedSize()) / Float
                                                        .parseFloat(data.getTotalSize()) * 100)));
                                    }

                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else if (data.getState() == 2) {
                                // Opens the game if it is installed; otherwise installs from the
                                // stored path, which must exist and not be a directory.
                                if (ClickUtil.isInstalled(DownloadGameActivity.this, data.getId())) {
                                    ClickUtil.launchGame(data.getId());
                                } else {

                                    File file = new File(data.getPath());
                                    if (!file.isDirectory() && file.exists()) {
                                        ClickUtil.installApk(DownloadGameActivity.this, data.getPath());
                                    } else {
                                        ToastUtil.show(DownloadGameActivity.this
                                                .getString(R.string.filenotfound_redownload));

                                    }
                                }

                            } else if (data.getState() == 0) {
                                try {
                                    if (downloadService == null) {
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    // Pausing likewise needs a live connection; with none the
                                    // click does nothing.
                                    downloadService.pauseDownload(data.getType(), data.getId());
                                    // The row is marked paused and relabelled continue, so the
                                    // next click goes to the restart branch.
                                    data.setState(1);
                                    actionView.setText(R.string.continue_game);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        // The click is tracked on each path through the handler, including the
                        // early returns.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

            }

            /**
             * Takes tenths of a percent: 1000 shows the install label, while 637 shows "63%" and
             * sets level 6370.
             */
            public void setProgress(int progress) {
                if (progress == 1000) {
                    actionView.setText(R.string.install_game);
                } else
                    actionView.setText(String.format("%d%%", progress / 10));
                if (progressDrawable != null)
                    progressDrawable.setLevel((progress * 10));
            }
        }

    }

    /**
     * Adds an install event to the service's state listener, keyed by package name rather than by
     * type and id.
     */
    public interface DownloadCallback extends DownloadStateListener {
        public void onGameInstalled(String packName);
    }

    /**
     * Clears the callback before unbinding, so the service no longer calls into this activity;
     * Throwable is caught so the unbind still runs. The last argument is the negation of
     * NdbConfig.isKeepAlive().
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isbind) {
            try {
                downloadService.registerCallback(null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            ServiceHelper.getInstance().unbindService(getApplicationContext(), DownloadManagerService.class,
                    serviceConnection, !NdbConfig.isKeepAlive());
            // Once this is null, the click handlers ignore restart and pause until the next
            // connection.
            downloadService = null;
            serviceConnection = null;
        }

    }

    @Override
    protected void onDestroy() {
        // The receiver registered in onCreate is removed here, before the superclass's onDestroy.
        unregisterPackageReceiver();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh connection is needed because onPause discards the previous one; downloadService
        // stays null until onConnected runs.
        serviceConnection = new DownloadServiceConnection() {

            @Override
            public void onConnected() {

                super.onConnected();
                try {
                    downloadService = getService();
                    // Registering here means service events reach the list only after the
                    // connection is up.
                    downloadService.registerCallback(downloadCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
        // Binding with BIND_AUTO_CREATE; the returned flag controls the later unbind and the
        // cleanup done on delete.
        isbind = ServiceHelper.getInstance().bindService(getApplicationContext(), DownloadManagerService.class, null,
                serviceConnection, Context.BIND_AUTO_CREATE, true);
    }

    /**
     * When a package is installed, it looks up the stored record of type 18 with that package
     * name; only if one exists does it report the install and relabel the visible row to open.
     */
    class PackageAddedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // The receiver's filter lists only this action.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) { // install
                // For package broadcasts, the scheme-specific part of the data URI is the package
                // name.
                String packageName = intent.getData().getSchemeSpecificPart();
                DownloadData d = LoginManager.getInstance().getDownloadData(18, packageName);
                if (d != null) {
                    // The report is sent before the row lookup, so it goes out even when the row
                    // is off screen or not in the list.
                    reportPackageInstall(packageName, "1", "1");
                    int position = findPositionById(d.getId());
                    if (position == -1)
                        return;
                    ListView list = listView;
                    View child = list.getChildAt(position - list.getFirstVisiblePosition());
                    if (child == null || child.getTag() == null
                            || !(child.getTag() instanceof DownloadAdapter.ViewHolder))
                        return;
                    DownloadAdapter.ViewHolder holder = (DownloadAdapter.ViewHolder) child.getTag();
                    holder.actionView.setText(R.string.open_game);
                }
            }
        }

    }

    /**
     * Sends the package name and the two flags as protocol 80012 through a DataRequester on the
     * main looper; failures go to DataErrorHandler, and the response is not acted on.
     */
    public void reportPackageInstall(String packagename, String install, String download) {
        NetWriter netWriter = new NetWriter();
        netWriter.append("PackName", packagename);
        netWriter.append("Download", download);
        netWriter.append("Install", install);
        String url = netWriter.url(80012);
        DataRequester dataRequester = new DataRequester(Looper.getMainLooper());
        dataRequester.request(ProtocolType.ACT, 80012, url, ProtocolData.BaseResponse.class, null, null,
                new PullCallback<ProtocolData.BaseResponse>() {
                    @Override
                    public void onPulled(int state, ProtocolData.BaseResponse response, PullContext context) {
                        if (response != null) {
                            int resultState = response.resultState;
                        }
                    }

                    @Override
                    public void onPullFailed(int errorKey, int type, PullContext context, Throwable tr) {
                        DataErrorHandler.handle(this, errorKey, type, context, tr);
                    }

                    @Override
                    public void onError(int errorKey, int type, PullContext context) {
                    }

                }, true);
    }

    /**
     * The "package" data scheme is required because package broadcasts carry a package: URI, and
     * an IntentFilter without a scheme does not match intents that have data.
     */
    public void registerPackageReceiver() {
        if (receiver == null)
            receiver = new PackageAddedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(receiver, filter);
    }

    /**
     * Unregisters only a receiver that is still held, then clears the field so a repeated call is
     * harmless.
     */
    public void unregisterPackageReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
