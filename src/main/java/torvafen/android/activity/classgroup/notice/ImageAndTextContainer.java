/*
 * Builds a vertical white list of picture rows, each pairing an image with an editable caption,
 * and keeps a parallel list of ImageTextPO models for those rows. addPictures creates one model
 * per path with a fresh id and inflates its row through addItemView, which gives the row's
 * EditText that same id. getModels later walks the models, finds each caption field by that id and
 * copies its current text into the model, so captions are synced into the models only when
 * getModels is called.
 */
package torvafen.android.activity.classgroup.notice;


import torvafen.android.activity.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import com.lantemex.ImageLoader;
import torvafen.android.db.po.ImageTextPO;
import torvafen.android.libary.utils.DensityUtils;
import torvafen.android.libary.utils.ListUtils;

public class ImageAndTextContainer extends LinearLayout {

    public ImageAndTextContainer(Context context) {
        super(context);
        init();
    }

    public ImageAndTextContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.setBackgroundColor(getResources().getColor(R.color.white));
        this.setOrientation(LinearLayout.VERTICAL);
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        moveFadeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.left_move_fade_300);
    }

    /**
     * Stays null until addPictures receives a non-empty list; getCount reports 0 while it is null.
     */
    List<ImageTextPO> models;

    /**
     * @return 包含图片和描述的列表
     */
    public List<ImageTextPO> getModels() {
        if (ListUtils.isEmpty(models)) {
            // Returns models as it is, which is null if no picture was ever added.
            return models;
        } else {
            EditText editText;
            View view;

            for (ImageTextPO model : models) {
                // Caption fields carry the model id cast to int as their view id, set in
                // addItemView; a model whose field is missing or is not an EditText keeps its old
                // description.
                view = this.findViewById((int) model.getId());
                if (view == null || !(view instanceof EditText)) {
                    continue;
                }
                editText = (EditText) view;
                model.setDescription(editText.getText().toString());
            }
            return models;
        }
    }

    public int getCount() {
        return models == null? 0: models.size();
    }
    /**
     * Ids start at 1000 and grow by one per added picture, so the first three pictures get 1000,
     * 1001 and 1002.
     */
    private int nextId = 1000;
    /**
     * 添加图片集合
     */
    public void addPictures(List<String> paths) {
        if (ListUtils.isEmpty(paths)) {
            return;
        }
        if (models == null) {
            models = new ArrayList<ImageTextPO>();
        }
        for (String path : paths) {
            ImageTextPO model = new ImageTextPO();
            model.setPicture(path);
            model.setId(nextId++);
            models.add(model);
            addItemView(model);
        }
    }
    private void addItemView(ImageTextPO model) {
        // Inflated with this as parent but not attached, so the row gets this layout's params;
        // addView attaches it at the end.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.adapter_image_and_text, this, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.content_image);
        EditText editText = (EditText) view.findViewById(R.id.content_text);
        View imageDelete = view.findViewById(R.id.content_delete);

        // This shared id is what lets getModels find the field again.
        editText.setId((int) model.getId());
        editText.setText(model.getDescription());
        ImageLoader.getInstance().display(resolveImageUrl(model.getPicture()), imageView);
        // 删除图片
        imageDelete.setOnClickListener(new ImageDeleteListener(this, model, view));
        this.addView(view);
    }


    public String resolveImageUrl(String path) {
        // Remote paths go through toScaledUrl with 2, anything else through toLoadableUri, so both
        // kinds can be passed to ImageLoader.
        return DensityUtils.isRemotePath(path)? DensityUtils.toScaledUrl(path, 2): DensityUtils.toLoadableUri(path);
    }

    Animation moveFadeAnimation;
}
