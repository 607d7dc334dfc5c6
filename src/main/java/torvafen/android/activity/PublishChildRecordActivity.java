package torvafen.android.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lantemex.ImageLoader;

import java.util.ArrayList;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.childrecord.ChildRecordSender;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.StringUtils;

/**
 * Base of the child-record publishers (parent: one of the own children; teacher: children of
 * the class). It holds the text, the record time and the photos taken (or "default_image", a
 * picture handed in), and the sender that uploads the photos once the record exists. The
 * subclass sets its layout, calls initViews and sends the record in publish().
 */
public abstract class PublishChildRecordActivity extends BaseActivity {

    private static final int MENU_SEND = Menu.FIRST;

    protected EditText recordText;
    protected ArrayList<String> selectedPhotos = new ArrayList<String>();
    protected long startTime = System.currentTimeMillis();
    protected ChildRecordSender childRecordHelper;
    protected EmojiHelper emojiHelper;
    LinearLayout photoLayout;

    /** The text input's keyboard, and no second send while one runs. */
    protected final class EmojiHelper {
        boolean sending;

        public void hideInput(boolean hide) {
            if (hide) {
                hideSoftKeyboard();
            }
        }

        public void setSending(boolean sending) {
            this.sending = sending;
            recordText.setEnabled(!sending);
            invalidateOptionsMenu();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initViews() {
        recordText = (EditText) findViewById(R.id.mDespInputView);
        photoLayout = (LinearLayout) findViewById(R.id.mChildRecordLayout);
        emojiHelper = new EmojiHelper();
        childRecordHelper = new ChildRecordSender(this, loadingDialog, getFragmentManager(),
                new ChildRecordSender.SendCallback() {
                    @Override
                    public void onSendResult(boolean dropped, String uploadResult) {
                        // as PolaroidModelActivity reads it: false when every photo went up, true
                        // when the failed ones were dropped; the sender has shown its toast
                        emojiHelper.setSending(false);
                        if (!dropped) {
                            setResult(RESULT_OK);
                            try {
                                // asks the teacher's record list to reload
                                serviceAidl.sendMsgToOtherActivity(Msg.BL.BL_SYNC_TEACHER_RECORD_SUM);
                            } catch (Exception e) {
                            }
                        }
                        finish();
                    }
                });
        findViewById(R.id.mCaptureChildRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupUpSelectImage();
            }
        });
        String defaultImage = getIntent().getStringExtra("default_image");
        if (!StringUtils.isEmpty(defaultImage)) {
            addPhoto(defaultImage);
        }
    }

    @Override
    protected void onPhotoTaken(String filePath) {
        addPhoto(filePath);
    }

    @Override
    protected void onImagePicked(String photoPath) {
        addPhoto(photoPath);
    }

    final void addPhoto(String path) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        selectedPhotos.add(path);
        ImageView image = new ImageView(this);
        int size = getResources().getDisplayMetrics().widthPixels / 5;
        image.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        photoLayout.addView(image);
        ImageLoader.getInstance().display(path, image);
    }

    /** Sends the record; the photos follow through childRecordHelper. */
    protected abstract void publish();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (emojiHelper == null || !emojiHelper.sending) {
            menu.add(0, MENU_SEND, 0, R.string.send)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SEND) {
            publish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
