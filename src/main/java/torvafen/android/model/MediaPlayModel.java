/*
 * Holds one playable item, a picture book or a child song as told by type, with its display info
 * and up to three audio URLs: an intro, the main content and an outro. The fillPlayUrls overloads
 * copy those URLs from a book or song play response, or from another model. The class passes
 * through a Parcel by serializing itself whole.
 */
package torvafen.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvafen.http.model.BookPlayResponse;
import com.torvafen.http.model.SongPlayResponse;

import java.io.Serializable;

import torvafen.android.libary.utils.StringUtils;

public class MediaPlayModel implements Parcelable, Serializable {
    public static final int TYPE_PICTURE_BOOK = 1;// 绘本
    public static final int TYPE_CHILD_SONG = 2;// 儿歌

    public String preUrl;
    public String contentUrl;
    public String sufUrl;

    public long dataId;
    public int type;

    public String name;
    public String cover;
    public String length;// 音频时长
    public String content;

    /**
     * fill play urls with response info
     */
    public void fillPlayUrls(BookPlayResponse m) {
        preUrl = m.startUrl;
        contentUrl = m.bookUrl;
        sufUrl = m.endUrl;
    }

    public void fillPlayUrls(SongPlayResponse m) {
        preUrl = m.startUrl;
        contentUrl = m.songUrl;
        sufUrl = m.endUrl;
    }

    public void fillPlayUrls(MediaPlayModel m) {
        preUrl = m.preUrl;
        contentUrl = m.contentUrl;
        sufUrl = m.sufUrl;
    }

    /**
     * Only the main content URL decides playability, so an item with an intro and outro but an
     * empty contentUrl reports false.
     */
    public boolean hasPlayUrls() {
        return !StringUtils.isEmpty(contentUrl);
    }

    public MediaPlayModel() {
    }

    public static final Parcelable.Creator<MediaPlayModel> CREATOR = new Creator<MediaPlayModel>() {

        @Override
        public MediaPlayModel[] newArray(int size) {
            return new MediaPlayModel[size];
        }

        @Override
        public MediaPlayModel createFromParcel(Parcel source) {
            return (MediaPlayModel) source.readSerializable();
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the whole object as one Serializable, which createFromParcel reads back and casts to
     * MediaPlayModel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
