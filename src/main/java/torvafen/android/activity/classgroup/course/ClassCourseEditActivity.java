/*
 * Edits one week's class course entry and publishes it to the server; the entry arrives as an
 * extra together with its week timestamp and a this-week flag. Once the views are bound, the
 * screen shows the week label, the current cover image and the description. Tapping the image lets
 * the user take or pick a new cover, or preview the existing one. The publish menu item checks the
 * description and posts content, week time and cover bytes as a multipart request, and
 * processResult closes the screen with RESULT_OK on success.
 */
package torvafen.android.activity.classgroup.course;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.db.po.classmoment.ClassMomentForCourse;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.http.HttpConnector;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.utils.http.request.Post;
import torvafen.android.libary.utils.http.response.HttpResponse;
import torvafen.android.libary.view.PopupUpSelect;
import torvafen.android.rest.client.ClassMomentRestClient;

@EActivity(resName = "activity_class_course_edit")
public class ClassCourseEditActivity extends BaseActivity {

    @ViewById
    ImageView mCourseImage;
    @RestService
    ClassMomentRestClient mRestClient;
    @ViewById
    TextView mWeekTime;
    @ViewById
    EditText mCourseDesp;
    @Extra
    boolean mThisWeek;
    @Extra
    long mCommitWeekTime;
    /**
     * Course being edited; its cover field is overwritten with a local image path when the user
     * takes or picks a photo.
     */
    @Extra
    ClassMomentForCourse mCurrentCourse;
    @Bean
    RestClientErrorHandler mErrorHandling;

    @AfterViews
    void afterViews() {
        // Hands the activity's loading dialog to the error handler, which is then installed on the
        // REST client.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);

        // Without a course extra nothing can be shown or published, so the screen closes at once.
        if(mCurrentCourse == null) {
            finish();
            return;
        }


        updateTimeText();
        ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthMatchHeight16x9(mCurrentCourse.cover), mCourseImage, R.drawable.course_default_edit);
        mCourseDesp.setText(mCurrentCourse.content);

    }

    protected void updateTimeText() {

        // getWeekStartEnd returns the start and end of the week containing mCommitWeekTime, and
        // both are formatted as month-date strings joined by a dash.
        Long[] arr = DateUtil.getWeekStartEnd(mCommitWeekTime);
        String weekText = DateUtil.monthDateFormatter.format(arr[0])
                + "-"
                + DateUtil.monthDateFormatter.format(arr[1]);
        // For this week the label is just 本周 (this week); otherwise it is 下周 (next week) followed
        // by the date range in parentheses.
        mWeekTime.setText(mThisWeek ? "本周" : "下周(" + weekText + ")");
    }


    @Click
    void mCourseImage() {
        // Each option is written as label::key, and the popup passes the key to onSelect: 1 is
        // camera, 2 is gallery, 3 is enlarged preview.
        String[] contents = new String[] {
                getResources().getString(R.string.from_camera) + "::1",
                getResources().getString(R.string.from_local_gallery) + "::2",
                "放大浏览::3"
        };
        new PopupUpSelect(this, java.util.Arrays.asList(contents), new PopupUpSelect.PopupSelectListener() {

            @Override
            public void onSelect(int optionKey) {
                if (optionKey == 1) {
                    takePhoto();
                } else if (optionKey == 2) {
                    pickImage();
                } else if(optionKey == 3) {
                    // The preview opens only when a cover exists; otherwise a toast says no course
                    // image has been uploaded this week.
                    if (!CheckUtil.isEmpty(mCurrentCourse.cover)) {
                        BasePhotoSwapActivity.startActivity(ClassCourseEditActivity.this, SaveLocalPhotoSwapActivity.class, BasePhotoSwapActivity.buildPreviewModel(mCurrentCourse.cover), 0);
                    } else {
                        AlertUtil.toastText("本周还未上传课程表图片");
                    }
                }
            }
        }, "请选择");
    }

    private void updateCover(String correctedImagePath) {
        // The cover becomes the chosen image path and is shown again; publishClassCourse later
        // loads this path to build the cover part.
        mCurrentCourse.cover = correctedImagePath;
        ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthMatchHeight16x9(mCurrentCourse.cover), mCourseImage, R.drawable.course_default_edit);
    }

    @Override
    protected void onPhotoTaken(String correctedImagePath) {
        super.onPhotoTaken(correctedImagePath);
        updateCover(correctedImagePath);
    }

    @Override
    protected void onImagePicked(String correctedImagePath) {
        super.onImagePicked(correctedImagePath);
        updateCover(correctedImagePath);
    }

    static final int MENU_ITEM_PUBLISH = Menu.FIRST;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_ITEM_PUBLISH, 0, R.string.button_text_publish).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == MENU_ITEM_PUBLISH) {
            // Publishing needs a non-empty description, while the cover may be missing.
            if(!CheckUtil.isEmpty(mCourseDesp.getText().toString())) {
                publishClassCourse(mCourseDesp.getText().toString(), mCurrentCourse.cover, mCommitWeekTime);
            } else {
                AlertUtil.toastText("请输入课程表相关描述");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the loading dialog, then builds and sends the multipart request inside a Runnable
     * passed to HttpConnector.postExecute. Every outcome, including any exception, ends in
     * processResult.
     */
    public void publishClassCourse(final String content, final String cover, final long weekTime) {
        popupDialog();
        HttpConnector.postExecute(new Runnable() {

            @Override
            public void run() {
                try {
                    Map<String, byte[]> parts = new HashMap<String, byte[]>();
                    parts.put("content", content.getBytes("UTF-8"));
                    // The week timestamp is sent as its decimal string, so 1400000000000 becomes
                    // the UTF-8 bytes of "1400000000000".
                    parts.put("weekTime", String.valueOf(weekTime).getBytes("UTF-8"));
                    // The cover part is added only when a cover path is set and the image loads at
                    // ImageUtil.TARGET_SIZE; otherwise the post goes out without it. Whatever the
                    // cover holds, an existing image or a newly chosen file, is loaded again and
                    // re-encoded.
                    if(cover != null) {
                        Bitmap photo = ImageLoader.getInstance().loadImageSync(cover, ImageUtil.TARGET_SIZE);
                        if(photo != null) {
                            parts.put("cover", ImageUtil.bitmap2Bytes(photo));
                        }
                    }

                    URI uri = Uris.putClassCourse(Uris.getCurrentClass());
                    Post request = new Post(uri);
                    HttpResponse response = HttpConnector.connectWithMultipart(request, parts);
                    if(response.isSuccess()) {
                        processResult(true, "课程表发布成功");
                    } else {
                        processResult(false, "课程表发布失败，请重试");
                    }
                } catch (Exception e) {
                    processResult(false, "课程表发布失败，请重试");
                }
            }
        });
    }

    private void processResult(final boolean succeed, final String toast) {
        // Runs on the UI thread so the dialog and toast can be touched from the request's
        // Runnable. Only a success sets RESULT_OK and closes the screen, so after a failure it
        // stays open for another try.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideDialog();
                AlertUtil.toastText(toast);
                if(succeed) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
