/*
 * Child profile holding displayName, recordCover, picture, gender, birthday, interesting, a class
 * id and ids for father and mother, moved through Parcels as one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildProfile
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<ChildProfile> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final ChildProfile createFromParcel(Parcel source) {
      return (ChildProfile)source.readSerializable();
    }

    @Override
    public final ChildProfile[] newArray(int size)
    {
      return new ChildProfile[size];
    }
  };
  public String displayName;
  public String recordCover;
  public long motherId;
  public String picture;
  /**
   * A plain int; this class defines no gender codes.
   */
  public int gender;
  /**
   * A long whose unit this class does not fix; serialization carries the value over unchanged.
   */
  public long birthday;
  public String interesting;
  public long classId;
  public long fatherId;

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
