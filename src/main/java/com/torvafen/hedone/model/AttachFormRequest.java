/*
 * Upload form pairing raw attachment bytes with a type, an index and desp, parceled as one
 * serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AttachFormRequest
  implements Parcelable, Serializable
{
  public int type;
  public static final Parcelable.Creator<AttachFormRequest> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final AttachFormRequest createFromParcel(Parcel source) {
      return (AttachFormRequest)source.readSerializable();
    }

    @Override
    public final AttachFormRequest[] newArray(int size)
    {
      return new AttachFormRequest[size];
    }
  };
  /**
   * writeSerializable puts the whole byte array into the parcel, so the parcel grows with the
   * attachment.
   */
  public byte[] attachBytes;
  public int index;
  public String desp;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // Large attachBytes make this write large as well, and Android limits how much data a single
    // Binder transaction can carry.
    dest.writeSerializable(this);
  }
}
