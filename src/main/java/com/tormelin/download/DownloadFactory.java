/*
 * Static entry point for downloading: it holds one process-wide Downloader, one shared XML
 * DocumentBuilder, and helpers that check network state. init must run first. It stores the
 * Context that all four network checks use and creates the Downloader; until then the checks hit a
 * null context and getDownloader returns null. AbstractDownloadTask is the base for requests:
 * request and openStream pass null headers to their header variants, which hand the task itself to
 * RequestExecutor. buildHeaders turns client info into a header map.
 */
package com.tormelin.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;

import com.tormelin.changdulib.util.FileIoUtil;
import com.tormelin.common.ResultMessage2;
import com.tormelin.download.url.UrlProvider;
import com.tormelin.extend.HttpHelper;
import com.tormelin.syncdata.ClientInfoEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

public class DownloadFactory {

    /**
     * Set only by init; every network check reads it, and each throws NullPointerException while
     * it is null.
     */
    private static Context context;

    static{
        HandlerThread handlerThread = new HandlerThread("download_factory");
        handlerThread.start();
    }

    private static boolean enabled = false;

    /**
     * Calling init again replaces the shared downloader and context.
     */
    public static void init(Context ctx, UrlProvider provider){
        context = ctx;
        downloader = new Downloader(context, provider);
    }

    /**
     * Reports whether the active network is connected; it returns false when there is no active
     * network or the query throws.
     */
    public static boolean isNetworkAvailable() {
        Context context = DownloadFactory.context;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo mNetworkInfo = connectivity.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isConnected();
            }
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * getNetworkInfo returns null when the device has no such transport, and that case counts as
     * not connected.
     */
    public static boolean isMobileConnected() {
        Context context = DownloadFactory.context;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobNetInfo != null) {
            return mobNetInfo.isConnected();
        }
        return false;
    }

    public static boolean isWifiConnected() {
        Context context = DownloadFactory.context;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = connectivity
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetInfo != null) {
            return wifiNetInfo.isConnected();
        }
        return false;
    }

    /**
     * Reports only whether the Wi-Fi radio is switched on, not whether it is connected; see
     * isWifiConnected.
     */
    public static boolean isWifiEnabled2() {
        Context context = DownloadFactory.context;
        WifiManager wifiManager = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE));
        return  wifiManager.isWifiEnabled();
    }

    /**
     * Every hook is an empty no-op, so subclasses override only the events they need.
     */
    public static abstract class DownloadCallback<T> {
        public void onSuccess(T result, String url) {
            ;
        }

        public void onError(int httpStatus, Exception ex) {
            ;
        }

        public void onStart(int httpStatus) {
            ;
        }

        public void onRetry(int retryCount) {
			;
		}

		public void onStatusChanged(int oldStatus)  {

		}
    }

    public interface ProgressListener {
        public void onProgress(int percent);
    }

    public static abstract class AbstractDownloadTask<T extends ResultMessage2> implements Requester<T> {
        protected Context context;

        private HashMap<String, Object> params;

        private int retryCount = 0;
        /**
         * The default connect and read timeouts are 30000 ms (30 s); subclasses change them
         * through the protected setters.
         */
        private int connectTimeout = 30000;
        private int readTimeout = 30000;


        protected int getConnectTimeout() {
			return connectTimeout;
		}
        protected int getRetryCount() {
			return retryCount;
		}
        protected int getReadTimeout() {
			return readTimeout;
		}
		protected void setConnectTimeout(int connectTimeout) {
			this.connectTimeout = connectTimeout;
		}
		/**
		 * Returns the value just assigned, because the assignment itself is the returned
		 * expression.
		 */
		protected int setRetryCount(int retryCount) {
			return this.retryCount = retryCount;
		}
		protected void setReadTimeout(int readTimeout) {
			this.readTimeout = readTimeout;
		}

		public AbstractDownloadTask(Context context) {
            this.context = context;
        }

        /**
         * Returns null when the stream is null, when no builder could be created, or when parsing
         * throws. Parsing locks the shared builder, since a DocumentBuilder is not guaranteed to
         * be thread-safe.
         */
        protected static Document parseXml(InputStream is) {
            Document document = null;
            if (is != null) {
                try {
                    DocumentBuilder db = getDocumentBuilder();
                    if (db != null)
                        synchronized (db) {
                            document = db.parse(is);
                        }
                } catch (Exception e) {
                    String msg = e.getMessage();
                }
            }
            return document;
        }

        /**
         * Reads the whole stream into memory at once; an IOException reaches the caller unchanged.
         */
        protected DownloadResult parseResponse(InputStream is) throws IOException {
            DownloadResult result = new DownloadResult();
            byte[] data;
            try {
                data = FileIoUtil.readBytes(is);
                result.setData(data);
            } catch (IOException e) {
                throw e;
            }
            return result;
        }

        @Override
        public HttpHelper.Response request(String url, int retryCount)
        {
            return requestWithHeaders(url, retryCount, null);
        }

        @Override
        public InputStream openStream(String url, int port) {
            return openStreamWithHeaders(url, port, null);
        }

        @Override
        public InputStream openStreamWithHeaders(String url, int port, Map headers) {
            // Passes this task as the requester, so the executor sees its timeouts and settings.
            return RequestExecutor.execute(this, url, port, headers);
        }

        @Override
        public void setParams(HashMap<String, Object> param) {
            this.params = param;
        }

    }

    /**
     * Creates the builder on first use; synchronized, so concurrent first callers end up sharing
     * one. If creation fails, the field stays null and the next call tries again.
     */
    private static synchronized DocumentBuilder getDocumentBuilder() {
        if (documentBuilder == null)
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    // Turning off external general and parameter entities stops parsed documents
                    // from pulling in external content. A parser that rejects these features is
                    // still used.
                    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (Exception e) {
                    // the platform parser may not support these features
                }
                documentBuilder = factory.newDocumentBuilder();
            } catch (Exception e) {
                String msg = e.getMessage();
            }
        return documentBuilder;
    }

    public enum HttpType {
        get,
        post
    }

    private static Requester selectDownloader(HttpType type)
    {
        // The same shared downloader is returned for either HttpType.
        return downloader;
    }

    private static DocumentBuilder documentBuilder;

    public static Downloader downloader;

    /**
     * Returns null until init has run.
     */
    public static Downloader getDownloader()
    {
        HttpType type = HttpType.get;
        return (Downloader) selectDownloader(type);
    }


    /**
     * Produces a single "clientinfo" header whose value is encoded by ClientInfoEncoder.
     */
    public static Map<String, String> buildHeaders(String clientInfoData) {
        HashMap<String, String> result = new HashMap<>();
        result.put("clientinfo", ClientInfoEncoder.encode(clientInfoData));
        return result;
    }
}
