/*
 * Lists the viewer's own posts that match a search, showing each post's picture, its content with
 * keyWord highlighted, and its formatted creation time. Tapping a row opens that post's detail
 * screen. Items and context come from BaseListAdapter.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.hedone.model.WaWaShowMineSearchDTO;

import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.view.text.HighlightTextView;

/**
 * 宝宝秀搜索 我的 adapter
 */
public class MineSearchAdapter extends BaseListAdapter<WaWaShowMineSearchDTO> {
    public String keyWord;
    public MineSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            LayoutInflater flater = LayoutInflater.from(context);
            convertView = flater.inflate(R.layout.item_babyshow_search_mine, null);
        }

        RoundedImageView mMyHeader = (RoundedImageView) ViewHolders.findViewCached(convertView, R.id.mMyHeader);
        HighlightTextView mMyTitle = (HighlightTextView) ViewHolders.findViewCached(convertView, R.id.mMyTitle);
        TextView mMyDate = (TextView) ViewHolders.findViewCached(convertView, R.id.mMyDate);

        // The item is used without a null check, so every entry in items must be non-null.
        final WaWaShowMineSearchDTO item = items.get(position);
        ImageLoadHelper.displayImageAlt(item.picture, mMyHeader);
        mMyTitle.highlightText(item.content,keyWord);
        mMyDate.setText(DateUtils.formatTime(item.create_time));
        // The listener is replaced on each bind, so a recycled row always opens the post now shown
        // in it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                BabyShowDetailActivity.start(context, item.id);
            }
        });
        return convertView;
    }
}
