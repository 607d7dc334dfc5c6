/*
 * Shows baby search results as a flat list, with each row giving the baby's name with keyWord
 * highlighted and the baby's picture. Tapping a row opens the child's family screen. The items and
 * context fields come from BaseListAdapter, and the caller sets keyWord before the list is drawn.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.hedone.model.WaWaShowChildSearchDTO;

import torvafen.android.activity.ChildFamilyActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.view.text.HighlightTextView;

/**
 * 宝宝秀搜索 宝宝 adapter
 */
public class ChildSearchAdapter extends BaseListAdapter<WaWaShowChildSearchDTO> {
    /**
     * Holds the same context passed to the superclass and is used only for inflation.
     */
    private Context inflateContext;
    public String keyWord;
    public ChildSearchAdapter(Context context) {
        super(context);
        inflateContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is given. Child views are then looked up
        // through ViewHolders.findViewCached.
        if (null == convertView) {
            convertView = View.inflate(inflateContext, R.layout.item_search_more_baby, null);
        }

        RoundedImageView mHeader = (RoundedImageView) ViewHolders.findViewCached(convertView, R.id.mBabyHeader);
        HighlightTextView mName = (HighlightTextView) ViewHolders.findViewCached(convertView, R.id.mBabyName);
        final WaWaShowChildSearchDTO item = items.get(position);

        // For a null item, the row keeps whatever name and picture its recycled view showed last.
        if(null != item){
            mName.highlightText(item.name,keyWord);
            ImageLoadHelper.displayImage(item.picture, mHeader);
        }

        // A new listener is set on every bind, so a recycled row opens the item at its current
        // position. The null check makes a tap on a null item do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (null == item) {
                    return;
                }
                Intent intent = new Intent(context, ChildFamilyActivity.class);
                intent.putExtra("mChildId",item.id);
                intent.putExtra("mChildNameStr",item.name);
                intent.putExtra("editAndSwitchEnable",false);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
}
