/*
 * Turns a stored growth record into the values one list row shows: the record's date and time, the
 * child's age from the birthday, the text, label, visibility, flower count, sender name and a
 * picture list. The constructor does all of this conversion once, so the row needs no further
 * formatting. The object is parcelled as a single serialized value.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.model.ChildRecordPicture;

import java.io.Serializable;
import java.util.List;

import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.ChildRecord;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.JsonUtils;

/**
 * 成长记录的一行: the record with the texts its row shows (date, the child's age, send time,
 * sender).
 */
public class ChildRecordWrap implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public long id;
    public String date;
    public String age;
    public String time;
    public String content;
    public String lable;
    public boolean isPublic;
    public long flowers;
    public String senderName;
    public List<ChildRecordPicture> pictures;

    /**
     * child may be null; the age is then left out.
     */
    public ChildRecordWrap(ChildRecord record, ChildProfile child, String senderName) {
        this.id = record.getId();
        // The date here and the time two lines down both come from the same recordTime, split into
        // two display strings by DateUtils.
        this.date = DateUtils.formatDate(record.getRecordTime());
        // A null child gives a null age instead of a NullPointerException.
        this.age = child == null ? null : DateUtils.formatAge(child.getBirthday());
        this.time = DateUtils.formatTime(record.getRecordTime());
        this.content = record.getContent();
        this.lable = record.getLabel();
        this.isPublic = record.isPublic();
        this.flowers = record.getFlowers();
        this.senderName = senderName;
        // Round-trips the record's pictures through JSON, so the field holds a new list of the
        // http model ChildRecordPicture, with values copied by matching field names whatever type
        // the record returns.
        this.pictures = JsonUtils.fromJson(JsonUtils.toJson(record.getChildRecordPictures()), new TypeToken<List<ChildRecordPicture>>() {
        }.getType());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The pictures list is serialized along with the strings, so ChildRecordPicture must be
        // Serializable for this to succeed.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ChildRecordWrap> CREATOR = new Parcelable.Creator<ChildRecordWrap>() {
        @Override
        public ChildRecordWrap createFromParcel(Parcel source) {
            return (ChildRecordWrap) source.readSerializable();
        }

        @Override
        public ChildRecordWrap[] newArray(int size) {
            return new ChildRecordWrap[size];
        }
    };
}
