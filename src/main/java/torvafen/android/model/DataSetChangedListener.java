package torvafen.android.model;

/**
 * Called when the list switches between empty and non-empty, not on every data update.
 */
public interface DataSetChangedListener {
    /**
     * 列表数据是否为空发生变化
     *
     * @param isEmpty 是否为空的列表
     */
    void onDataEmptyStateChanged(boolean isEmpty);
}
