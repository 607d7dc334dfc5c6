/*
 * Records one audio playback entry with audio id, play time and count, cover, name and an int
 * type. It is parcelled by Java-serializing the whole object and restored by reading that value
 * and casting it.
 */
package com.torvafen.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 播放记录
 *
 */
public class AudioPlayRecordDTO  implements Parcelable, Serializable {

	public long audioId;
	public long playTime;
	public int playCount;
	public String cover;
	public String audioName;
	public int audioType;

	@Override
	public int describeContents() {

		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeSerializable(this);
	}
	public static final Creator<AudioPlayRecordDTO> CREATOR = new Creator<AudioPlayRecordDTO>() {
		@Override
		public AudioPlayRecordDTO createFromParcel(Parcel source) {

			return (AudioPlayRecordDTO) source.readSerializable();
		}

		@Override
		public AudioPlayRecordDTO[] newArray(int size) {

			return new AudioPlayRecordDTO[size];
		}
	};	
}
