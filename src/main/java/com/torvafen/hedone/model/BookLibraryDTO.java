/*
 * Book-library entry with desp, a gate attachment and a list of scene attachments, carried through
 * Parcels as one serialized object graph.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class BookLibraryDTO
  implements Parcelable, Serializable
{
  public String desp;
  public static final Parcelable.Creator<BookLibraryDTO> CREATOR = new Parcelable.Creator()
  {
    @Override
    public final BookLibraryDTO createFromParcel(Parcel source) {
      return (BookLibraryDTO)source.readSerializable();
    }

    @Override
    public final BookLibraryDTO[] newArray(int size)
    {
      return new BookLibraryDTO[size];
    }
  };
  /**
   * Each AttachDTO is Serializable, so the list contents serialize with the entry; the list class
   * itself must be serializable too.
   */
  public List<AttachDTO> sceneAttachs;
  public long bookLibraryId;
  /**
   * Serialized together with the entry, and a null value comes back as null.
   */
  public AttachDTO gateAttach;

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
