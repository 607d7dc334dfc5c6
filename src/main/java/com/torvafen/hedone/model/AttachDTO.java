/*
 * Attachment record with addr, desp, type, an ordering index, ids and times, moved through Parcels
 * as a Java-serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AttachDTO
  implements Parcelable, Serializable
{
  public String desp;
  public static final Parcelable.Creator<AttachDTO> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final AttachDTO createFromParcel(Parcel source) {
      return (AttachDTO)source.readSerializable();
    }

    @Override
    public final AttachDTO[] newArray(int size)
    {
      return new AttachDTO[size];
    }
  };
  public int type;
  public String addr;
  public long createTime;
  public long id;
  /**
   * Declared short, so index values must lie between -32768 and 32767.
   */
  public short index;
  public long updateTime;
  public long dataId;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // One writeSerializable call copies all eight instance fields, so any field added later also
    // changes the serialized form.
    dest.writeSerializable(this);
  }
}
