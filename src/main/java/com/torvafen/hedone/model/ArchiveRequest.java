/*
 * Request pairing a long id with an int type; its Parcelable form is the Java-serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ArchiveRequest
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<ArchiveRequest> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final ArchiveRequest createFromParcel(Parcel source) {
      return (ArchiveRequest)source.readSerializable();
    }

    @Override
    public final ArchiveRequest[] newArray(int size)
    {
      // Gives a correctly sized array for Parcelable.Creator, with every slot starting as null.
      return new ArchiveRequest[size];
    }
  };
  public long id;
  public int type;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // Writes the whole object through writeSerializable, so both fields travel together and the
    // CREATOR cast reads them back.
    dest.writeSerializable(this);
  }
}
