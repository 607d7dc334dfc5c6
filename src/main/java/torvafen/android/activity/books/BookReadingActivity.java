package torvafen.android.activity.books;

import android.os.Bundle;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseAudioActivity;
import torvafen.android.fragment.PictureBookFragment;

/**
 * 园长端 - 绘本阅读: the picture-book and children's-song tab (PictureBookFragment) in a screen of its
 * own, with the playbar, for the dashboard's picture-book entry.
 */
public class BookReadingActivity extends BaseAudioActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_reading);
        setTitle("绘本阅读");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mBookReadingContent, PictureBookFragment.newInstance()).commit();
        }
    }

    @Override
    protected boolean isAudioVisible() {
        return false;
    }
}
