/*
 * Reply holding a question list and one AnswerManDTO, passed between Android components by
 * Java-serializing the whole object into the parcel.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class AnswerHomeResponse
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<AnswerHomeResponse> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final AnswerHomeResponse createFromParcel(Parcel source) {
      return (AnswerHomeResponse)source.readSerializable();
    }

    @Override
    public final AnswerHomeResponse[] newArray(int size)
    {
      return new AnswerHomeResponse[size];
    }
  };
  /**
   * writeSerializable serializes this list together with its elements, so the list class and each
   * QuestionListDTO must be Serializable for writeToParcel to succeed.
   */
  public List<QuestionListDTO> questionList;
  public AnswerManDTO answerMan;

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
