/*
 * Child entry with a name, a picture, class details and a joined flag, parceled by writing the
 * serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChildDTO
  implements Parcelable, Serializable
{
  public String childName;
  public String picture;
  public boolean joined;
  public long childId;
  public String className;
  public static final Parcelable.Creator<ChildDTO> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final ChildDTO createFromParcel(Parcel source) {
      // The cast matches writeToParcel, which stores exactly this object; CREATOR must stay public
      // and static so that Android can find it.
      return (ChildDTO)source.readSerializable();
    }

    @Override
    public final ChildDTO[] newArray(int size)
    {
      return new ChildDTO[size];
    }
  };
  /**
   * Restored together with className, because both travel in the same serialized object.
   */
  public long classId;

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
