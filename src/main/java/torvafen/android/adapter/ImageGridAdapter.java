package torvafen.android.adapter;

import android.content.Context;

import java.util.List;

import torvafen.android.db.po.PictureModel;

/**
 * PictureGridAdapter with the setter names some screens use.
 */
public class ImageGridAdapter<T extends PictureModel> extends PictureGridAdapter<T> {

    public ImageGridAdapter(Context context) {
        super(context);
    }

    /** Tapping a picture opens the gallery of all pictures. */
    public void setPreviewEnable(boolean enable) {
        clickToPreview = enable;
    }

    public void updateData(List<T> data) {
        setItems(data);
    }
}
