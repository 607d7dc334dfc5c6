package torvafen.android.activity.classgroup.course;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.lantemex.ImageLoader;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * The timetable of the week as a picture ("mTopImageUrl" the current one, "mCommitWeekTime" the
 * week shown): a photo taken or picked replaces it for the class ("mClassId").
 */
public class PicClassCourseEditActivity extends BaseActivity {

    private static final int MENU_SAVE = Menu.FIRST;

    long classId;
    String picturePath;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classId = getIntent().getLongExtra("mClassId", Uris.getCurrentClass());
        setTitle(getIntent().getStringExtra("mCommitWeekTime"));
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        String current = getIntent().getStringExtra("mTopImageUrl");
        if (!StringUtils.isEmpty(current)) {
            ImageLoader.getInstance().display(ImageUtils.urlWidthMatchHeight(current), imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupUpSelectImage();
            }
        });
    }

    @Override
    protected void onPhotoTaken(String filePath) {
        showPicture(filePath);
    }

    @Override
    protected void onImagePicked(String photoPath) {
        showPicture(photoPath);
    }

    final void showPicture(String path) {
        picturePath = path;
        ImageLoader.getInstance().display(path, imageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_SAVE, 0, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SAVE) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Nothing is sent until a new picture was chosen. */
    final void save() {
        byte[] bytes = picturePath == null ? null : ImageUtils.readFileBytes(picturePath);
        if (bytes == null) {
            popupUpSelectImage();
            return;
        }
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        parts.put("picture", bytes);
        String query = String.format(Locale.CHINA, "weekTime=%d&sessionKey=%s", System.currentTimeMillis(), Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/course/picture/save/" + classId, query));
        loadingDialog.showLoading();
        HttpUIExecuter.multipartExecute(request, parts, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean ok, String result) {
                loadingDialog.dismissLoading();
                if (ok) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.showToast(R.string.no_network_toast);
                }
            }
        });
    }
}
