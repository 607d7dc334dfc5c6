/*
 * Shows two collection entries, favourite picture books and favourite songs. Each entry takes its
 * text from its MediaSource. A tap opens PlayHistoryActivity with that source's type code and
 * label as extras.
 */
package torvafen.android.activity.me;

import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.picturebook.MediaSource;
import torvafen.android.activity.picturebook.PlayHistoryActivity;

/**
 * 我的收藏: 喜欢的绘本和儿歌, 各自打开收藏列表(PlayHistoryActivity).
 */
public class MyCollectionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        setTitle(R.string.my_collection);
        bindEntry((TextView) findViewById(R.id.mFavoriteStoryLayout), MediaSource.MY_FAVORITE_PICBOOK);
        bindEntry((TextView) findViewById(R.id.mFavoriteSongLayout), MediaSource.MY_FAVORITE_SONG);
    }

    /**
     * The entry's text and the "titleName" extra both come from source.label, so the row tapped
     * and the title passed on always match. "operationId" carries source.typeCode, which is the
     * only thing telling the two entries apart for the opened screen.
     */
    private void bindEntry(TextView entry, final MediaSource source) {
        entry.setText(source.label);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCollectionActivity.this, PlayHistoryActivity.class);
                intent.putExtra("operationId", source.typeCode);
                intent.putExtra("titleName", source.label);
                startActivity(intent);
            }
        });
    }
}
