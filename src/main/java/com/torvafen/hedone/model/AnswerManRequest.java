/*
 * Request body with desp text and a list of answer-type ids; parceling stores it as one serialized
 * object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AnswerManRequest
  implements Parcelable, Serializable
{
  public String desp;
  public static final Parcelable.Creator<AnswerManRequest> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final AnswerManRequest createFromParcel(Parcel source) {
      // Reads back the object that writeToParcel stored; the cast fails if the parcel entry holds
      // a different class.
      return (AnswerManRequest)source.readSerializable();
    }

    @Override
    public final AnswerManRequest[] newArray(int size)
    {
      return new AnswerManRequest[size];
    }
  };
  /**
   * A boxed Long list, so it can hold null entries, and Java serialization keeps them.
   */
  public List<Long> answerTypeIds;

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
