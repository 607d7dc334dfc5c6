/*
 * Shows one reading library's description and pictures. onCreate reads the dataId extra and asks
 * BookLibraryApi for the detail, with the loading dialog. A successful, non-null result goes to
 * showLibrary, which fills the description and rebuilds the picture column. Any other result
 * closes the screen.
 */
package torvafen.android.activity.school;

import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.hedone.api.BookLibraryApi;
import com.torvafen.hedone.model.AttachDTO;
import com.torvafen.hedone.model.BookLibraryDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;

/**
 * 绘本馆展示页。extras: mSchoolId, dataId（阅读馆 id）。
 */
public class SchoolPicbookShowActivity extends BaseActivity {
    TextView despView;
    LinearLayout pictureLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_picbook_show);
        setTitle(R.string.school_picbook_title);
        despView = (TextView) findViewById(R.id.mPicbookDesp);
        pictureLayout = (LinearLayout) findViewById(R.id.mPicbookPictures);
        // A missing extra gives 0, and that 0 is still sent as the library id.
        long dataId = getIntent().getLongExtra("dataId", 0L);
        BookLibraryApi.getInstance().getBookLibraryDetail(dataId, new HttpUIExecuter.ExecuteResultListener<BookLibraryDTO>() {
            @Override
            public void onHttpResult(boolean ok, BookLibraryDTO data) {
                if (ok && data != null) {
                    showLibrary(data);
                } else {
                    // A failed call or a null body ends the activity instead of leaving an empty
                    // page on screen.
                    finish();
                }
            }
        }, loadingDialog);
    }

    /**
     * Builds one list with the gate picture first and then the scene pictures in their own order.
     * Each entry with an empty addr is skipped, so it gets no image view and its desp is not shown
     * either.
     */
    void showLibrary(BookLibraryDTO library) {
        // A null or empty desp shows the empty_text placeholder instead of a blank view.
        despView.setText(StringUtils.isEmpty((CharSequence) library.desp) ? getString(R.string.empty_text) : library.desp);
        List<AttachDTO> attachs = new ArrayList<AttachDTO>();
        if (library.gateAttach != null) {
            attachs.add(library.gateAttach);
        }
        if (library.sceneAttachs != null) {
            attachs.addAll(library.sceneAttachs);
        }
        // Clears the old children first, so a second call replaces the pictures instead of adding
        // to them.
        pictureLayout.removeAllViews();
        for (AttachDTO attach : attachs) {
            if (StringUtils.isEmpty((CharSequence) attach.addr)) {
                continue;
            }
            ImageView image = new ImageView(this);
            // Adjusting the view bounds, with full width and wrap-content height, lets each
            // picture keep its aspect ratio across the row.
            image.setAdjustViewBounds(true);
            pictureLayout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // The loader shows image_not_found in this view when the picture cannot be shown. The
            // address is first passed through urlWidthMatchHeight.
            ImageLoader.getInstance().displayWithResId(ImageUtils.urlWidthMatchHeight(attach.addr), image, R.drawable.image_not_found);
            if (!StringUtils.isEmpty((CharSequence) attach.desp)) {
                TextView text = new TextView(this);
                text.setText(attach.desp);
                pictureLayout.addView(text);
            }
        }
        // Visibility follows the combined list, not the number of views added. If the list has two
        // entries and both have an empty addr, the column stays visible with no children.
        pictureLayout.setVisibility(attachs.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
