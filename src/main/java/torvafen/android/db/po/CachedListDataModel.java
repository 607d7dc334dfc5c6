/*
 * Holds one cached item's id with its sync timestamp, both set once by the constructor.
 */
package torvafen.android.db.po;

public class CachedListDataModel {

    public CachedListDataModel(long dataId, long syncTime) {
        this.dataId = dataId;
        this.syncTime = syncTime;
    }
    
    public long dataId;
    
    public long syncTime;

}
