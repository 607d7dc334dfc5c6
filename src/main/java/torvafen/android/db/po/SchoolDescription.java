/*
 * Serializable school description record with type, update time, title, cover, content and moment
 * id, plus its list of moment pictures. Serializing the record also serializes each
 * ClassMomentPicture in that list.
 */
package torvafen.android.db.po;

import java.io.Serializable;
import java.util.List;

import torvafen.android.libary.types.SchoolDescriptionType;

/***
 * 本地缓存课程排课图片信息
 *
 */
public class SchoolDescription implements Serializable{

    private static final long serialVersionUID = -5009126101990553223L;

    public SchoolDescriptionType type;
    public long updateTime;
    public String title;
    public String cover;

    public List<ClassMomentPicture> descriptionPictures;

    public long momentId;
    public String content;

}
