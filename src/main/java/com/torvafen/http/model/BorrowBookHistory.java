/*
 * Records one borrow history entry. It covers the book (id, school book id, name, cover,
 * description), the child who borrowed it (id, picture, name, class), an expiry string, an explain
 * url, a status, a vipOpen flag, a comment count and a creation time. The whole object is
 * parcelled by Java serialization and restored by CREATOR's cast.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BorrowBookHistory implements Parcelable, Serializable {

	public long id;
    public String bookCover;
    public long schoolBookId;
    public String bookName;
    public String desp;
    public long childId;
    public String childPicture;
    public String childName;
    /**
     * Expiry arrives as preformatted text, while createTime is a long, so the two are not compared
     * directly.
     */
    public String expireTimeString;
    public String explainUrl;
    public String status;
    public long bookId;
    public String className;
    public boolean vipOpen;
    public int commentCount;
    public long createTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Parcelable.Creator<BorrowBookHistory> CREATOR = new Parcelable.Creator<BorrowBookHistory>() {
        @Override
        public BorrowBookHistory createFromParcel(Parcel source) {
            return (BorrowBookHistory) source.readSerializable();
        }

        @Override
        public BorrowBookHistory[] newArray(int size) {
            return new BorrowBookHistory[size];
        }
    };

}
