/*
 * Address record that implements Parcelable by writing itself into the parcel as one
 * Java-serialized object and reading it back the same way.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AddressDTO
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<AddressDTO> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final AddressDTO createFromParcel(Parcel source) {
      // The cast needs an AddressDTO at this point in the parcel, which is what writeToParcel
      // stores; any other class raises ClassCastException.
      return (AddressDTO)source.readSerializable();
    }

    @Override
    public final AddressDTO[] newArray(int size)
    {
      return new AddressDTO[size];
    }
  };
  public boolean defautAddr;
  public String detailAddress;
  public String cellphoneAddr;
  public String nameAddr;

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
