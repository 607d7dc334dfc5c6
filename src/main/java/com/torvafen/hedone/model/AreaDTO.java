/*
 * Area entry with a code, a name and a parent flag, parceled as one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AreaDTO
  implements Parcelable, Serializable
{
  public String code;
  public static final Parcelable.Creator<AreaDTO> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final AreaDTO createFromParcel(Parcel source) {
      // Depends on the parcel holding an AreaDTO written by writeToParcel; any other class gives a
      // ClassCastException.
      return (AreaDTO)source.readSerializable();
    }

    @Override
    public final AreaDTO[] newArray(int size)
    {
      return new AreaDTO[size];
    }
  };
  /**
   * A primitive boolean, so an AreaDTO built without setting it reads false.
   */
  public boolean parent;
  public String name;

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
