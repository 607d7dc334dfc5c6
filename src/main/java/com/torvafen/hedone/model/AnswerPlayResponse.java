/*
 * Reply for an audio answer carrying its url, question id and canPlay flag, parceled by
 * serializing the whole object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AnswerPlayResponse
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<AnswerPlayResponse> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final AnswerPlayResponse createFromParcel(Parcel source) {
      return (AnswerPlayResponse)source.readSerializable();
    }

    @Override
    public final AnswerPlayResponse[] newArray(int size)
    {
      return new AnswerPlayResponse[size];
    }
  };
  public String audioUrl;
  public long questionId;
  /**
   * A primitive boolean, so a newly built instance starts as false rather than null.
   */
  public boolean canPlay;

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    // One writeSerializable call carries all three fields, and CREATOR restores them together.
    dest.writeSerializable(this);
  }
}
