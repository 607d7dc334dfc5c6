/*
 * ORMLite table row for one growth story of a child in a class: text, label, height and weight,
 * flower count, recorder, time and visibility. Its pictures are a foreign collection of
 * ChildRecordPicture rows, eagerly loaded and ordered by picture id. getChildRecordPictures copies
 * them once into a plain list that is reused afterwards. Records sort newest first by recordTime,
 * and Parcelable support works through Java serialization of the whole object.
 */
package torvafen.android.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.libary.utils.StringUtils;

/**
 * 成长故事，包含的图片存放在 pictures 中
 */
@DatabaseTable
public class ChildRecord extends BaseTable implements Parcelable, Serializable,
		Comparable<ChildRecord> {
	private static final long serialVersionUID = -2314372585886432372L;

	/**
	 * These strings equal the field names that serve as default column names, so queries can name
	 * the id, flowers, classId and recordTime columns through them.
	 */
	public static final String COLUMN_ID = "id";

	public static final String COLUMN_FLOWERS = "flowers";

	public static final String CLASSID = "classId";

	public static final String RECORDTIME = "recordTime";

	@DatabaseField(id = true)
	private long id;

	@DatabaseField
	private long classId;

	@DatabaseField
	private long childId;

	@DatabaseField
	private String label;

	/**
	 * Stored on its own column; nothing here keeps it equal to the number of loaded pictures.
	 */
	@DatabaseField
	private int pictureCount;

	/**
	 * Not annotated, so the child's name and picture, like recorderName and the cached picture
	 * list, are not stored with the row.
	 */
	private String childName;
	private String childPicture;
	@DatabaseField
	private String content;

	/**
	 * Eager means the pictures are fetched along with the record; they are ordered ascending by
	 * the picture table's id column, named through ChildRecordPicture.Field_Id.
	 */
	@ForeignCollectionField(eager = true, orderAscending = true, orderColumnName = ChildRecordPicture.Field_Id)
	private ForeignCollection<ChildRecordPicture> pictures;

	/**
	 * Cached copy of the pictures built by getChildRecordPictures, or a list set directly by a
	 * caller.
	 */
	private List<ChildRecordPicture> childRecordPictures;

	@DatabaseField
	private int recorderType; // 1:parent 2:teacher
	@DatabaseField
	private long recorderId;
	private String recorderName;
	@DatabaseField
	private long recordTime;

	/**
	 * Values for recorderType: 1 for a parent, 2 for a teacher.
	 */
	public final static int RECORE_TYPE_PARENT = 1;
	public final static int RECORE_TYPE_TEACHER = 2;

	/**
	 * Values for purview; isPublic treats every value other than PURVIEW_FAMILY as public.
	 */
	public final static int PURVIEW_FAMILY = 0;
	public final static int PURVIEW_PUBLIC = 1;
	/* 可见性 */
	@DatabaseField
	private int purview;

	public long getClassId() {
		return classId;
	}

	public void setClassId(long classId) {
		this.classId = classId;
	}

	/**
	 * 获得成长故事的id
	 * 
	 * @return
	 */
	public long getId() {
		return id;
	}

	public ChildRecord() {
		super();

	}

	/**
	 * 设置成长故事的id
	 * 
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 获得发布成长故事的孩子Id
	 * 
	 * @return
	 */
	public long getChildId() {
		return childId;
	}

	/**
	 * 设置发布成长故事的孩子Id
	 * 
	 * @param childId
	 */
	public void setChildId(long childId) {
		this.childId = childId;
	}

	/**
	 * 获得 上传文字内容
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置上传文字内容
	 * 
	 * @param content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获得图片
	 * 
	 * @return
	 */
	public ForeignCollection<ChildRecordPicture> getPictures() {
		return pictures;
	}

	/**
	 * 设置图片
	 * 
	 * @param pictures
	 */
	public void setPictures(ForeignCollection<ChildRecordPicture> pictures) {
		this.pictures = pictures;
	}

	/**
	 * The first picture of the record, or null for a record without pictures.
	 */
	public String getPicture() {
		List<ChildRecordPicture> list = getChildRecordPictures();
		// With pictures ordered by id, the first element is the picture with the smallest id among
		// those loaded.
		return StringUtils.isEmptyCollection(list) ? null : list.get(0).getPicture();
	}

	public List<ChildRecordPicture> getChildRecordPictures() {
		// Once the cached list holds anything it is returned as is. Pictures added to the foreign
		// collection later are not picked up.
		if (!StringUtils.isEmptyCollection(childRecordPictures)) {
			return childRecordPictures;
		}
		// Guarantees a non-null list to return, even when no pictures exist.
		if (childRecordPictures == null) {
			childRecordPictures = new ArrayList<ChildRecordPicture>();
		}
		// Fills the cached list from the eager collection. When a caller-supplied list was empty,
		// the pictures are appended into that same list object.
		if (!StringUtils.isEmptyCollection(getPictures())) {
			for (ChildRecordPicture pic : getPictures()) {
				childRecordPictures.add(pic);
			}
			return childRecordPictures;
		}
		// An empty list leads here, and the next call checks the foreign collection again.
		return childRecordPictures;
	}

	public void setChildRecordPictures(
			List<ChildRecordPicture> childRecordPictures) {
		this.childRecordPictures = childRecordPictures;
	}

	/**
	 * 获得孩子昵称
	 * 
	 * @return
	 */
	public String getChildName() {
		return childName;
	}

	/**
	 * 设置孩子昵称
	 * 
	 * @param childName
	 */
	public void setChildName(String childName) {
		this.childName = childName;
	}

	/**
	 * 获得孩子头像
	 * 
	 * @return
	 */
	public String getChildPicture() {
		return childPicture;
	}

	/**
	 * 设置孩子头像
	 * 
	 * @param childPicture
	 */
	public void setChildPicture(String childPicture) {
		this.childPicture = childPicture;
	}

	/**
	 * 获得发布者类型（1：家长 2：老师）
	 * 
	 * @return
	 */
	public int getRecorderType() {
		return recorderType;
	}

	/**
	 * 设置发布者类型（1：家长 2：老师）
	 * 
	 * @param type
	 */
	public void setRecorderType(int type) {
		this.recorderType = type;
	}

	/**
	 * 获得发布者的id
	 * 
	 * @return
	 */
	public long getRecorderId() {
		return recorderId;
	}

	/**
	 * 设置发布者的id
	 * 
	 * @param recorderId
	 */
	public void setRecorderId(long recorderId) {
		this.recorderId = recorderId;
	}

	/**
	 * 获得成长故事的上传时间
	 * 
	 * @return
	 */
	public long getRecordTime() {
		return recordTime;
	}

	/**
	 * 设置成长故事的上传时间
	 * 
	 * @param recordTime
	 */
	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	/**
	 * 获得可见性 0为仅家长可看，1为公开
	 * 
	 * @return
	 */
	public int getPurview() {
		return purview;
	}

	/**
	 * 设置可见性
	 * 
	 * @param purview
	 */
	public void setPurview(int purview) {
		this.purview = purview;
	}

	/**
	 * 鲜花数
	 * 
	 */
	@DatabaseField
	private long flowers;

	public long getFlowers() {
		return flowers;
	}

	public void setFlowers(long flowers) {
		this.flowers = flowers;
	}

	@DatabaseField
	private int height;
	@DatabaseField
	private int weight;

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getPictureCount() {
		return pictureCount;
	}

	public void setPictureCount(int pictureCount) {
		this.pictureCount = pictureCount;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRecorderName() {
		return recorderName;
	}

	public void setRecorderName(String recorderName) {
		this.recorderName = recorderName;
	}

	public static final Parcelable.Creator<ChildRecord> CREATOR = new Parcelable.Creator<ChildRecord>() {
		@Override
		public ChildRecord createFromParcel(Parcel source) {
			return (ChildRecord) source.readSerializable();
		}

		@Override
		public ChildRecord[] newArray(int size) {
			return new ChildRecord[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean isPublic() {
		// For example, purview 1 and purview 2 both give true; only 0 gives false.
		if (purview != PURVIEW_FAMILY) {
			return true;
		}
		return false;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	// 按上传时间倒序排列
	@Override
	public int compareTo(ChildRecord another) {
		// The arguments are swapped, giving descending order: a record at time 200 compared with
		// one at 100 computes 100 compared to 200, which is -1, so the newer record sorts first.
		// Equal times return 0.
		return (Long.valueOf(another.recordTime)).compareTo(Long
				.valueOf(this.recordTime));
	}

	/**
	 * Three int codes, 1 to 3; no field of this class holds them.
	 */
	public final static int MY_SHOW = 1;
	public final static int SCHOOL_SHOW = 2;
	public final static int ALL_SHOW = 3;
}
