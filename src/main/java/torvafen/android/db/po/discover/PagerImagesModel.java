/*
 * Contract for items shown in an image pager, giving each image's URL and location.
 */
package torvafen.android.db.po.discover;

/**
 * 图库数据模型模板
 */
public interface PagerImagesModel {
    public String getImageUrl();

    public String getLocation();
}
