package torvafen.android.libary.utils.upload;

/**
 * 进度监听
 */
public interface ProgressListener {
    /**
     * 监听进度
     *
     * @param progress 进度
     */
    void onProgress(int progress);
}
