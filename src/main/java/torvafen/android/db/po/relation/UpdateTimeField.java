/*
 * Contract for models that expose a readable and settable update time.
 */
package torvafen.android.db.po.relation;

public interface UpdateTimeField {
    long getUpdateTime();

    void setUpdateTime(long updateTime);
}
