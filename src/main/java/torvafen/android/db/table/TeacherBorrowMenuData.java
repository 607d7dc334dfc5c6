/*
 * ORMLite table row keyed by class id, holding a title and a warning-icon flag, which can be
 * passed as a Parcelable by serializing the whole object.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class TeacherBorrowMenuData extends BaseTable implements Parcelable, Serializable {
    /**
     * The class id is the primary key, so each class has at most one row, and saving again with
     * the same id targets the same row.
     */
    @DatabaseField(id = true)
    private long classId;
    @DatabaseField
    private String title;
    /**
     * A stored boolean that defaults to false on a new object.
     */
    @DatabaseField
    private boolean warnIco;


    public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isWarnIco() {
		return warnIco;
	}

	public void setWarnIco(boolean warnIco) {
		this.warnIco = warnIco;
	}

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	public static final Parcelable.Creator<TeacherBorrowMenuData> CREATOR = new Parcelable.Creator<TeacherBorrowMenuData>() {
        @Override
        public TeacherBorrowMenuData createFromParcel(Parcel source) {
            return (TeacherBorrowMenuData) source.readSerializable();
        }

        @Override
        public TeacherBorrowMenuData[] newArray(int size) {
            return new TeacherBorrowMenuData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Java serialization of the whole object; createFromParcel reverses it with a cast.
        dest.writeSerializable(this);
    }
}
