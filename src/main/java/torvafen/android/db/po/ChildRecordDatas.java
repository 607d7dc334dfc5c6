/*
 * Holds a child's growth records: a list of ChildRecord entries together with one
 * ChildRecordSumProfile of totals. Both start as null, and the setters store the given references.
 */
package torvafen.android.db.po;

import java.util.List;

import torvafen.android.db.table.ChildRecord;
import torvafen.android.db.table.ChildRecordSumProfile;

/**
 * 宝宝成长记录
 */
public class ChildRecordDatas {
    private List<ChildRecord> childRecords;

    private ChildRecordSumProfile childRecordSum;

    public List<ChildRecord> getChildRecords() {
        return childRecords;
    }

    public void setChildRecords(List<ChildRecord> childRecords) {
        this.childRecords = childRecords;
    }

    public ChildRecordSumProfile getChildRecordSum() {
        return childRecordSum;
    }

    public void setChildRecordSum(ChildRecordSumProfile childRecordSum) {
        this.childRecordSum = childRecordSum;
    }

}
