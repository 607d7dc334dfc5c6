package torvafen.android.activity.classgroup.album;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.aidl.PreviewModel;

/**
 * 选中图片的预览: 右上角按钮删掉当前图片; 留下的图片地址放在"common.def.unique.key"里作为结果返回.
 */
public class DeletablePhotoSwapActivity extends BasePhotoSwapActivity {

    @Override
    public void bindActionButton(ImageView actionBtn) {
        actionBtn.setImageResource(android.R.drawable.ic_menu_delete);
        actionBtn.setVisibility(View.VISIBLE);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCurrent();
            }
        });
        onPhotosChanged();
    }

    @Override
    protected void onPhotosChanged() {
        ArrayList<String> paths = new ArrayList<String>();
        for (PreviewModel model : models) {
            paths.add(model.getDataUrl());
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("common.def.unique.key", paths);
        setResult(RESULT_OK, data);
    }
}
