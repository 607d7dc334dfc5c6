/*
 * Holds one int, direction, and parcels it by Java-serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ArgOffset
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<ArgOffset> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final ArgOffset createFromParcel(Parcel source) {
      return (ArgOffset)source.readSerializable();
    }

    @Override
    public final ArgOffset[] newArray(int size)
    {
      return new ArgOffset[size];
    }
  };
  /**
   * The only field; this class defines no meaning for its values, and a new instance holds 0.
   */
  public int direction;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // Even for this single int, writeSerializable writes a full serialization stream, class
    // description included.
    dest.writeSerializable(this);
  }
}
