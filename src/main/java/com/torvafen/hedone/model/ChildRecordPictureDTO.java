/*
 * One picture of a child record, holding picture, pictureKey, childRecordId, childId, times and a
 * deleted flag, parceled as a serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildRecordPictureDTO
  implements Parcelable, Serializable
{
  public String picture;
  public static final Parcelable.Creator<ChildRecordPictureDTO> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final ChildRecordPictureDTO createFromParcel(Parcel source) {
      // Reads back what writeToParcel stored; when a picture travels inside a ChildRecordDTO
      // parcel, this CREATOR is not used, because the whole record is serialized together.
      return (ChildRecordPictureDTO)source.readSerializable();
    }

    @Override
    public final ChildRecordPictureDTO[] newArray(int size)
    {
      return new ChildRecordPictureDTO[size];
    }
  };
  public long childRecordId;
  public long createTime;
  public long id;
  public long updateTime;
  public long childId;
  public String pictureKey;
  /**
   * A primitive boolean, so it reads false unless set.
   */
  public boolean deleted;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeSerializable(this);
  }
}
