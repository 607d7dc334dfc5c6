/*
 * Request naming a book library by id, with desp text and a list of attachment ids to delete;
 * parceled as one serialized object.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class BookLibraryRequest
  implements Parcelable, Serializable
{
  public String desp;
  public static final Parcelable.Creator<BookLibraryRequest> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final BookLibraryRequest createFromParcel(Parcel source) {
      return (BookLibraryRequest)source.readSerializable();
    }

    @Override
    public final BookLibraryRequest[] newArray(int size)
    {
      return new BookLibraryRequest[size];
    }
  };
  /**
   * A boxed Long list; a null list or an empty one passes through the parcel unchanged.
   */
  public List<Long> deleteAttachIds;
  /**
   * A primitive long, so it reads 0 unless set.
   */
  public long bookLibraryId;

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
