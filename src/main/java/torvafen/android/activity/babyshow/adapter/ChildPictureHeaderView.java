/*
 * Builds a header view from one child's picture summary, once, in the constructor. It inflates its
 * layout into itself and fills in the avatar, name and age. It then picks a three-slot or
 * five-slot picture strip by picture count, or shows an add prompt when there are none. Its click
 * handlers open the publish screen for that child, the child's family screen, or the child's home
 * page, all reading from showData.
 */
package torvafen.android.activity.babyshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.http.model.WaWaShowChildPictureDTO;

import torvafen.android.activity.ChildFamilyActivity;
import torvafen.android.activity.PublishChildRecordActivityForParent;
import torvafen.android.activity.R;
import torvafen.android.activity.babyshow.BabyShowHomePageActivity;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;

public final class ChildPictureHeaderView extends LinearLayout {

    /**
     * Set once by the constructor and read both while binding and later inside the click handlers.
     */
    private WaWaShowChildPictureDTO showData;

    public ChildPictureHeaderView(Context context, WaWaShowChildPictureDTO picture) {
        super(context);
        this.showData = picture;
        // showData must be assigned before this call, since binding reads it right away.
        bindViews();
    }

    private void bindViews() {
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so findViewById below searches them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_childe_babyshow_header, this);
        LinearLayout header_content = (LinearLayout) findViewById(R.id.header_contentLay);
        RoundedImageView item_childShow_head = (RoundedImageView) findViewById(R.id.item_childShow_head);
        LinearLayout item_childShow_headLay = (LinearLayout) findViewById(R.id.item_childShow_headLay);
        TextView item_childShow_name = (TextView) findViewById(R.id.item_childShow_name);
        TextView item_childShow_age = (TextView) findViewById(R.id.item_childShow_age);
        TextView item_childShow_content = (TextView) findViewById(R.id.item_childShow_content);
        LinearLayout add_grow_lay = (LinearLayout) findViewById(R.id.headerShowAddGrowLay);
        LinearLayout item_headerShow_3Img = (LinearLayout) findViewById(R.id.item_headerShow_3Img);
        LinearLayout item_headerShow_5Img = (LinearLayout) findViewById(R.id.item_headerShow_5Img);
        ImageView headerShow3_one = (ImageView) findViewById(R.id.headerShow3_one);
        ImageView headerShow3_two = (ImageView) findViewById(R.id.headerShow3_two);
        ImageView headerShow3_three = (ImageView) findViewById(R.id.headerShow3_three);

        ImageView headerShow5_one = (ImageView) findViewById(R.id.headerShow5_one);
        ImageView headerShow5_two = (ImageView) findViewById(R.id.headerShow5_two);
        ImageView headerShow5_three = (ImageView) findViewById(R.id.headerShow5_three);
        ImageView headerShow5_four = (ImageView) findViewById(R.id.headerShow5_four);
        ImageView headerShow5_five = (ImageView) findViewById(R.id.headerShow5_five);


        ImageLoadHelper.displayImage(showData.childPicture, item_childShow_head);
        item_childShow_name.setText(showData.childName);
        item_childShow_age.setText(DateUtils.formatAge(showData.childBirthday));
        // Both strips are hidden first so that at most one is made visible by the count checks
        // below.
        item_childShow_content.setVisibility(View.GONE);
        item_headerShow_3Img.setVisibility(View.GONE);
        item_headerShow_5Img.setVisibility(View.GONE);
        // pictures must be non-null here. With 1 to 4 pictures the three-slot strip is used, and
        // the loop fills slots for indexes 0 to 2 only. With 4 pictures, the fourth gets no slot;
        // with fewer than 3, the remaining slots are left unset.
        if (showData.pictures.size() > 0 && showData.pictures.size() <= 4) {
            item_headerShow_3Img.setVisibility(View.VISIBLE);

            for (int i = 0; i < showData.pictures.size(); i++) {
                if (i == 0) {
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(showData.pictures.get(i)),headerShow3_one);
                } else if (i == 1) {
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(showData.pictures.get(i)),headerShow3_two);
                } else if (i == 2) {
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareThree(showData.pictures.get(i)),headerShow3_three);
                }
            }
        } else if (showData.pictures.size() > 4) {
            item_headerShow_5Img.setVisibility(View.VISIBLE);
            for (int i = 0; i < showData.pictures.size(); i++) {
                if (i == 0) {
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(showData.pictures.get(i)),headerShow5_one);
                } else if (i == 1) {
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(showData.pictures.get(i)),headerShow5_two);
                } else if (i == 2) {
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareHalf(showData.pictures.get(i)),headerShow5_three);
                } else if (i == 3) {
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(showData.pictures.get(i)),headerShow5_four);
                } else if (i == 4) {
                    com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(showData.pictures.get(i)),headerShow5_five);
                }
            }
        } else if (showData.pictures.size() == 0) {
            add_grow_lay.setVisibility(View.VISIBLE);
        }

        add_grow_lay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The publish screen receives the child's id under the "childId" extra.
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), " wawashow_publish_from_featuredheader", "");
                Intent intent = new Intent(getContext(), PublishChildRecordActivityForParent.class);
                intent.putExtra("childId", showData.childId);
                getContext().startActivity(intent);
            }
        });
        item_childShow_headLay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_featured_childportrait", "");
                // Opens the child's family screen with its id and name, and with the
                // editAndSwitchEnable flag set to true.
                Intent intent = new Intent(getContext(), ChildFamilyActivity.class);
                intent.putExtra("mChildId", showData.childId);
                intent.putExtra("mChildNameStr", showData.childName);
                intent.putExtra("editAndSwitchEnable", true);
                getContext().startActivity(intent);
            }
        });
        header_content.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_featured_photographs", "");
                // The intent comes from BabyShowHomePageActivity.newIntent, which is given the
                // child's id and name.
                Intent intent = BabyShowHomePageActivity.newIntent(getContext(), showData.childId, showData.childName);
                getContext().startActivity(intent);
            }
        });
    }

}
