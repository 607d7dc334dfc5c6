package torvafen.android.libary.utils.upload;

/**
 * 任务回调
 */
public interface UploadCallback {
    /**
     * 回调参数
     *
     * @param isSuccess     是否成功
     * @param uri           地址
     * @param failedObjects 任务结果对象
     */
    void onResult(boolean isSuccess, String uri, Object failedObjects);
}
