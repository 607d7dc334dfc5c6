/*
 * Tip data with a picture, url, displayText and an int tipType, parceled as one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AppTipResponse
  implements Parcelable, Serializable
{
  public static final Parcelable.Creator<AppTipResponse> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final AppTipResponse createFromParcel(Parcel source) {
      return (AppTipResponse)source.readSerializable();
    }

    @Override
    public final AppTipResponse[] newArray(int size)
    {
      return new AppTipResponse[size];
    }
  };
  public String picture;
  /**
   * A bare int whose possible values this class does not define.
   */
  public int tipType;
  public String url;
  public String displayText;

  @Override
  public int describeContents()
  {
    // Returning 0 tells Android that the parcelled contents hold no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeSerializable(this);
  }
}
