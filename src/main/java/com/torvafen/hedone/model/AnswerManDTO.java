/*
 * Profile with a description, role entries and liked and answer counts, moved through Parcels as
 * one serialized object, so every field, roleValue included, is copied by a single
 * writeSerializable call.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AnswerManDTO
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<AnswerManDTO> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final AnswerManDTO createFromParcel(Parcel source) {
      return (AnswerManDTO)source.readSerializable();
    }

    @Override
    public final AnswerManDTO[] newArray(int size)
    {
      return new AnswerManDTO[size];
    }
  };
  public String picture;
  public String desp;
  public long id;
  public String roles;
  /**
   * roleValue and its KeyValueDTO elements go through Java serialization as well, so an element
   * that cannot be serialized makes writeToParcel fail.
   */
  public List<KeyValueDTO> roleValue;
  public String name;
  public int likedCount;
  public int answerCount;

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
