/*
 * Topic with a name, six image slots and an image count, made parcelable by writing the whole
 * object through Java serialization.
 */
package torvafen.android.db.po;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordTopicPO implements Parcelable, Serializable {

    private static final long serialVersionUID = 3347787849238134004L;

    public String topicName;
    public String topicImage1;
    public String topicImage2;
    public String topicImage3;
    public String topicImage4;
    public String topicImage5;
    public String topicImage6;
    /**
     * Count is kept beside the six slots; nothing in this class ties it to how many slots are
     * non-null.
     */
    public int topicImagesCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entire object as one Serializable, so createFromParcel must read it back with
        // readSerializable in the same way.
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<ChildRecordTopicPO> CREATOR = new Parcelable.Creator<ChildRecordTopicPO>() {
        public ChildRecordTopicPO createFromParcel(Parcel source) {
            return (ChildRecordTopicPO) source.readSerializable();
        }

        public ChildRecordTopicPO[] newArray(int size) {
            return new ChildRecordTopicPO[size];
        }
    };
}
