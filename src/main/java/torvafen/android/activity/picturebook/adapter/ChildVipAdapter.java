/*
 * Shows each child's portrait, name, description and a status label that reads "续费" for VIP
 * children and "开通" for the rest. The view holder is cached in the row's tag, and no click
 * handling is set.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.http.model.ChildVipInfoDTO;

import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.ImageUtils;

public final class ChildVipAdapter extends BaseListAdapter<ChildVipInfoDTO> {

    public ChildVipAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        ChildVipViewHolder viewHolder;
        if (arg1 == null) {
            // A new row gets a holder stored in its tag, and a recycled row takes the holder back
            // from the tag.
            arg1 = inflater.inflate(R.layout.item_mychildbook, arg2, false);
            viewHolder = new ChildVipViewHolder(arg1);
            arg1.setTag(viewHolder);
        } else {
            viewHolder = (ChildVipViewHolder) arg1.getTag();
        }
        final ChildVipInfoDTO child = getItemAt(arg0);

        viewHolder.nameText.setText(child.name);
        // The portrait loads through ImageLoadHelper, not the image loader used by the other
        // adapters.
        ImageLoadHelper.displayImage(ImageUtils.urlSquareQuarter(child.picture), viewHolder.portrait);

        viewHolder.descText.setText(child.borrowDesp);

        // The label is set in both branches, so a recycled row never keeps the previous child's
        // status.
        if (child.vip) {
            viewHolder.statusText.setText("续费");
        } else {
            viewHolder.statusText.setText("开通");
        }

        return arg1;
    }

    /**
     * Holds the four child views of one row; the ids must exist in item_mychildbook.
     */
    static final class ChildVipViewHolder {
        RoundedImageView portrait;
        TextView nameText;
        TextView statusText;
        TextView descText;

        public ChildVipViewHolder(View convertView) {
            portrait = (RoundedImageView) convertView.findViewById(R.id.mChildPortrait);
            nameText = (TextView) convertView.findViewById(R.id.mChildName);
            statusText = (TextView) convertView.findViewById(R.id.mBookBorrow);
            descText = (TextView) convertView.findViewById(R.id.mChildVipDesc);
        }
    }
}
