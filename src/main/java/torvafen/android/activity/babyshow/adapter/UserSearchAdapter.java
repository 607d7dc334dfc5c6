/*
 * Shows user search results as a flat list of avatars and names, with keyWord highlighted in each
 * name. Tapping the user area opens that user's card. Items and context come from BaseListAdapter.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.hedone.model.WaWaShowUserSearchDTO;

import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.view.text.HighlightTextView;

/**
 * 宝宝秀搜索 用户 adapter
 */
public class UserSearchAdapter extends BaseListAdapter<WaWaShowUserSearchDTO> {
    public String keyWord;
    private Context inflateContext;
    public UserSearchAdapter(Context context) {
        super(context);
        inflateContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(inflateContext, R.layout.item_search_more_user, null);
        }

        RoundedImageView mHeader = (RoundedImageView) ViewHolders.findViewCached(convertView, R.id.mUserHeader);
        HighlightTextView mName = (HighlightTextView) ViewHolders.findViewCached(convertView, R.id.mUserName);
        // The click target is the item_user_lay view inside the row rather than the row itself.
        View userView = ViewHolders.findViewCached(convertView, R.id.item_user_lay);

        final WaWaShowUserSearchDTO item = items.get(position);
        // Binding and the click listener are both skipped for a null item, so such a row keeps the
        // name, picture and listener of whatever its recycled view showed last.
        if(null != item){
            mName.highlightText(item.name,keyWord);
            ImageLoadHelper.displayImage(item.picture, mHeader);
            userView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    UserCardActivity.start(context, item.id);
                }
            });
        }

        return convertView;
    }
}
