/*
 * Child record with text content, a label, measurements, flags, counters, ids, times and a picture
 * list; its Parcelable support stores the whole object graph through Java serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ChildRecordDTO
  implements Parcelable, Serializable
{
  public int weight;
  public static final Parcelable.Creator<ChildRecordDTO> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final ChildRecordDTO createFromParcel(Parcel source) {
      return (ChildRecordDTO)source.readSerializable();
    }

    @Override
    public final ChildRecordDTO[] newArray(int size)
    {
      return new ChildRecordDTO[size];
    }
  };
  public long createTime;
  public long childId;
  public long channelId;
  public long recordTime;
  public String content;
  public int purview;
  public long id;
  public int status;
  public long updateTime;
  /**
   * The picture list is serialized with the record, and each ChildRecordPictureDTO is
   * Serializable, so a record with pictures still parcels as one object; the list class must be
   * serializable too.
   */
  public List<ChildRecordPictureDTO> childRecordPictures;
  public boolean deleted;
  public int height;
  public long flowers;
  public long recorderId;
  public String label;
  /**
   * Declared short, so values above 32767 do not fit, and nothing in this class ties it to the
   * size of childRecordPictures.
   */
  public short pictureCount;
  public int recorderType;
  public boolean recommend;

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
