/*
 * Common record fields, id, createTime, updateTime and a deleted flag, parceled by serializing the
 * object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseModel
  implements Parcelable, Serializable
{
  public long id;
  public long createTime;
  public static final Parcelable.Creator<BaseModel> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final BaseModel createFromParcel(Parcel source) {
      // If the object written was a subclass, readSerializable restores that subclass, and the
      // cast to BaseModel still holds.
      return (BaseModel)source.readSerializable();
    }

    @Override
    public final BaseModel[] newArray(int size)
    {
      return new BaseModel[size];
    }
  };
  public boolean deleted;
  public long updateTime;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // All four instance fields are written in one serialized object, never one by one.
    dest.writeSerializable(this);
  }
}
