/*
 * Describes one image in a multi-image viewer: its URL, caption, id, and whether it has been
 * loaded. It is passed as a Parcelable by writing itself whole as a Serializable. equals and
 * hashCode use all four fields. Two models with the same URL and id but a different loaded flag
 * are therefore unequal.
 */
package torvafen.android.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 多图查看数据模型
 * 
 */
public class PreviewModel implements Parcelable, Serializable {

    private static final long serialVersionUID = 5387092271995295257L;
    /** 图像地址 */
    private String dataUrl;
    /** 文字说明 */
    private String dataText;
    /** 数据id */
    private long dataId;

    /** 数据是否已加载 */
    private boolean dataLoaded;

    /**
     * 构造方法
     * 
     * @param dataUrl 数据地址
     */
    public PreviewModel(String dataUrl) {
        // This constructor leaves the caption null and the id 0.
        this.dataUrl = dataUrl;
    }

    /**
     * 构造方法
     * 
     * @param dataUrl 数据地址
     * @param dataText 图片说明
     * @param dataId 图片id
     */
    public PreviewModel(String dataUrl, String dataText, long dataId) {
        this.dataUrl = dataUrl;
        this.dataText = dataText;
        this.dataId = dataId;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public String getDataText() {
        return dataText;
    }

    public void setDataText(String dataText) {
        this.dataText = dataText;
    }

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }
    
    public boolean isDataLoaded() {
		return dataLoaded;
	}

	public void setDataLoaded(boolean dataLoaded) {
		this.dataLoaded = dataLoaded;
	}

	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parceling goes through Java serialization; the CREATOR below reads the object back and
        // casts it.
        dest.writeSerializable(this);
    }

    public final static Parcelable.Creator<PreviewModel> CREATOR = new Parcelable.Creator<PreviewModel>() {
        public PreviewModel createFromParcel(Parcel p) {
            return (PreviewModel) p.readSerializable();
        }

        public PreviewModel[] newArray(int size) {
            return new PreviewModel[size];
        }
    };

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The long id is folded by XORing its high and low halves, booleans map to 1231 or 1237,
		// and null strings add 0. Any setter, setDataLoaded included, changes the hash. Call them
		// only while the model is not a key in a hash-based collection.
		result = prime * result + (int) (dataId ^ (dataId >>> 32));
		result = prime * result + (dataLoaded ? 1231 : 1237);
		result = prime * result + ((dataText == null) ? 0 : dataText.hashCode());
		result = prime * result + ((dataUrl == null) ? 0 : dataUrl.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class comparison means an instance of a subclass never equals an instance of
		// this class.
		if (getClass() != obj.getClass())
			return false;
		PreviewModel other = (PreviewModel) obj;
		if (dataId != other.dataId)
			return false;
		if (dataLoaded != other.dataLoaded)
			return false;
		// Strings compare by value, and null equals only null; dataText and dataUrl follow the
		// same rule.
		if (dataText == null) {
			if (other.dataText != null)
				return false;
		} else if (!dataText.equals(other.dataText))
			return false;
		if (dataUrl == null) {
			if (other.dataUrl != null)
				return false;
		} else if (!dataUrl.equals(other.dataUrl))
			return false;
		return true;
	}
}
