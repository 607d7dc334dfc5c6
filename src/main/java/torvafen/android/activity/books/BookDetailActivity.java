/*
 * Loads one picture book's details by id and fills in the cover, title, price and description,
 * then offers play, add-to-cart and teacher-files actions. The id comes from mRelationId or, when
 * that is absent, from notification_dataId. mBookDetail stays null until the load succeeds, and
 * onClick ignores every button until then. Playing needs audioCanPlay or the mFreePlay extra and
 * otherwise opens the VIP screen; adding to the cart goes through the bound service and then opens
 * the cart screen.
 */
package torvafen.android.activity.books;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.PictureBookRequests;
import com.torvafen.http.model.PictureBookDetailResponse;

import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.ShoppingCartActivity;
import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.activity.picturebook.ChildBookSongVipActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.model.MediaPlayModel;

/**
 * 绘本详情：封面、简介、价格，收听绘本音频，加入购物车，教师资料。
 * Extras: mRelationId (long, the book id; a push notification gives notification_dataId), mIntentType (int; 1 = opened from the playbar, the book
 * already plays), mFreePlay (boolean; the book may be heard without a VIP membership).
 */
public class BookDetailActivity extends BaseAudioActivity implements View.OnClickListener {

    long mRelationId;
    int mIntentType;
    boolean mFreePlay;
    PictureBookDetailResponse mBookDetail;

    ImageView mBookDetailCover;
    TextView mBookDetailTitle;
    TextView mBookDetailPrice;
    TextView mBookDetailDesp;
    View mBookPlayButton;
    View mAddToCartButton;
    View mTeacherFilesButton;

    /** Whether the page below the header (reply list, teacher files) is scrolled to its top. */
    boolean childAtTop = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        // Without mRelationId the default 0 fails the check below, so the id is read from
        // notification_dataId.
        mRelationId = getIntent().getLongExtra("mRelationId", 0);
        if (mRelationId <= 0) { // 推送打开：绘本id在 notification_dataId 里
            mRelationId = getIntent().getLongExtra("notification_dataId", 0);
        }
        // 1 makes isAudioVisible return true; 0 is the default.
        mIntentType = getIntent().getIntExtra("mIntentType", 0);
        mFreePlay = getIntent().getBooleanExtra("mFreePlay", false);
        mBookDetailCover = (ImageView) findViewById(R.id.mBookDetailCover);
        mBookDetailTitle = (TextView) findViewById(R.id.mBookDetailTitle);
        mBookDetailPrice = (TextView) findViewById(R.id.mBookDetailPrice);
        mBookDetailDesp = (TextView) findViewById(R.id.mBookDetailDesp);
        mBookPlayButton = findViewById(R.id.mBookPlayButton);
        mAddToCartButton = findViewById(R.id.mAddToCartButton);
        mTeacherFilesButton = findViewById(R.id.mTeacherFilesButton);
        mBookPlayButton.setOnClickListener(this);
        mAddToCartButton.setOnClickListener(this);
        mTeacherFilesButton.setOnClickListener(this);
        setTitle("绘本详情");
        loadBookDetail();
    }

    void loadBookDetail() {
        PictureBookRequests.getInstance().getBookDetail(mRelationId, new HttpUIExecuter.ExecuteResultListener<PictureBookDetailResponse>() {
            @Override
            public void onHttpResult(boolean ok, PictureBookDetailResponse detail) {
                // The toast is all that happens on failure; mBookDetail stays null, so the buttons
                // do nothing.
                if (!ok || detail == null) {
                    ToastHelper.showToast("绘本详情加载失败");
                    return;
                }
                showBookDetail(detail);
            }
        });
    }

    void showBookDetail(PictureBookDetailResponse detail) {
        mBookDetail = detail;
        setTitle(detail.title);
        mBookDetailTitle.setText(detail.title);
        mBookDetailDesp.setText(detail.desp);
        // Two decimals under a fixed locale, so 12.5 shows as "¥12.50".
        mBookDetailPrice.setText(String.format(Locale.CHINA, "¥%.2f", detail.currentPrice));
        if (!TextUtils.isEmpty(detail.cover)) {
            ImageLoader.getInstance().display(ImageUtils.url16x9(detail.cover), mBookDetailCover);
        }
        // The play button is shown only for books with audio.
        mBookPlayButton.setVisibility(detail.audio ? View.VISIBLE : View.GONE);
        // 禁止购买的绘本不能加入购物车
        mAddToCartButton.setVisibility(detail.forbidbuy ? View.GONE : View.VISIBLE);
        // Teacher files are offered only when the detail has an explainUrl, which the fragment is
        // given.
        mTeacherFilesButton.setVisibility(TextUtils.isEmpty(detail.explainUrl) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (mBookDetail == null) {
            return;
        }
        // Buttons are told apart by comparing the view with the stored fields.
        if (v == mBookPlayButton) {
            playBook();
        } else if (v == mAddToCartButton) {
            addToCart();
        } else if (v == mTeacherFilesButton) {
            // Without addToBackStack, the back key does not undo this replacement.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.mBookDetailPage, TeacherFilesFragment.newInstance(mBookDetail.explainUrl)).commit();
        }
    }

    /** 收听绘本：会员（或免费试听）才能播放，否则去开通会员。 */
    void playBook() {
        // Both must be false to block playback: a book with audioCanPlay, or one opened with
        // mFreePlay, plays at once.
        if (!mBookDetail.audioCanPlay && !mFreePlay) {
            ToastHelper.showToast("开通绘本会员后可收听");
            ChildBookSongVipActivity.start(this, 0, true, 2);
            return;
        }
        MediaPlayModel media = new MediaPlayModel();
        media.type = MediaPlayModel.TYPE_PICTURE_BOOK;
        // The media is identified by the id this screen was opened with.
        media.dataId = mRelationId;
        media.name = mBookDetail.title;
        media.cover = mBookDetail.cover;
        startPlayback(media);
    }

    void addToCart() {
        // Without a bound service, or when the remote call throws, the cart screen is not opened.
        if (serviceAidl == null) {
            return;
        }
        try {
            serviceAidl.addToCart(mBookDetail);
        } catch (RemoteException e) {
            return;
        }
        startActivity(new Intent(this, ShoppingCartActivity.class));
    }

    @Override
    public boolean isAudioVisible() {
        // Opened from the playbar: the book is the one playing.
        return mIntentType == 1;
    }

    /** The teacher files page tells whether its web page is scrolled to the top. */
    public void setWebViewAtTop(boolean atTop) {
        // This and onEvent write the same flag, so whichever page reported last decides its value.
        childAtTop = atTop;
    }

    /** The reply list tells whether it is scrolled to the top. */
    public void onEvent(boolean atTop) {
        childAtTop = atTop;
    }
}
