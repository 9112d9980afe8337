package app.migrate;

/**
 * 多次Db文件下载状态回调,包括进行中、成功、失败
 */
public interface DownloadStateListener {
    /**
     * 下载进行中
     */
    int STATE_LOADING = 1;
    /**
     * 下载成功
     */
    int STATE_SUCCESS = 2;
    /**
     * 下载失败
     */
    int STATE_FAILED = 3;

    /**
     * @param downloadState 下载状态
     */
    void onStateChanged(int downloadState);

    /**
     * 报错
     *
     * @param error 报错信息
     * @param requestCode 请求码
     */
    void onError(String error, int requestCode);
}
