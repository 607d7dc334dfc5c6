/*
 * Records a join application, with contact details, school id, status, remark and a type code. It
 * parcels itself through serialization.
 */
package com.torvafen.hedone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ClassInfoDTO extends BaseModel implements Parcelable, Serializable {
	/**联系电话*/
	public String cellphone;
	/**申请加入的id*/
	public long joinClassId;
	/**学校id*/
	public long schoolId;
	/**状态 */
	public int status;
	/**删除后的号码*/
	public String remark;
	/**申请加入的名字*/
	public String className;

	/**联系人*/
	public String contact;

	/**申请加入的类型　 0是班级，其他是组织， 1是托育所，2是辅导机构，9是其他*/
	public int type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Only this class's fields are written, plus BaseModel's fields if BaseModel is
		// Serializable. No field here holds a file descriptor, which matches the zero returned by
		// describeContents.
		parcel.writeSerializable(this);
	}

	public static final Parcelable.Creator<ClassInfoDTO> CREATOR = new Creator<ClassInfoDTO>() {
		@Override
		public ClassInfoDTO createFromParcel(Parcel source) {
			return (ClassInfoDTO) source.readSerializable();
		}

		@Override
		public ClassInfoDTO[] newArray(int size) {
			return new ClassInfoDTO[size];
		}
	};
}
