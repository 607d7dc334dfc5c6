/*
 * Renders song categories with a formatted name and count, a cover image and a strip of TextViews
 * built from the category's front song names. Tapping a row opens ChildSongDetailActivity with the
 * category id, detail cover, name and an intent type of 2.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.http.model.SongCategoryDTO;

import torvafen.android.activity.picturebook.ChildSongDetailActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;

public final class ChildSongClassifyAdapter extends BaseListAdapter<SongCategoryDTO> {

    public ChildSongClassifyAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (arg1 == null) {
            arg1 = inflater.inflate(R.layout.adapter_childsong_classify_item, null);
        }
        final LinearLayout mMainLayout = ViewHolders.findViewCached(arg1, R.id.mMainLayout);
        final TextView mChildSongCount = ViewHolders.findViewCached(arg1, R.id.mChildSongCount);
        final ImageView mChildSongIcon = ViewHolders.findViewCached(arg1, R.id.mChildSongIcon);
        final LinearLayout mChildSongNameLay = ViewHolders.findViewCached(arg1,
                R.id.mChildSongNameLay);
        final SongCategoryDTO category = items.get(arg0);

        // The format string takes the name first and the song count second.
        mChildSongCount.setText(String.format(context.getResources().getString(R.string.childsong_classify_count),
                category.name, category.songCount));
        com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlWidthQuarterHeight(category.cover), mChildSongIcon);

        // A recycled row still holds the TextViews added for its last category, so they are
        // removed first or names would pile up.
        mChildSongNameLay.removeAllViews();
        // Name views are added only when StringUtils.isEmpty says the list has entries.
        if (!StringUtils.isEmpty(category.frontSongNames)) {
            for (int i = 0; i < category.frontSongNames.size(); i++) {
                final TextView mChildName = new TextView(context);
                mChildName.setText(category.frontSongNames.get(i));
                mChildName.setTextColor(context.getResources().getColor(R.color.black_60));
                // Wrap-content size with weight 1 on each name, so spare space in the container's
                // orientation is split evenly among them.
                mChildName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                mChildSongNameLay.addView(mChildName);
            }
        }

        mMainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The extras carry the id, the detail cover, the type 2 and the name; the key
                // strings must match the ones the detail activity reads.
                context.startActivity(new Intent(context, ChildSongDetailActivity.class)
                        .putExtra("mCategoryId", category.categoryId)
                        .putExtra("mTopBgUrl", category.detailCover)
                        .putExtra("mIntentType", 2)
                        .putExtra("mCatoryName", category.name));
            }
        });
        return arg1;
    }
}
