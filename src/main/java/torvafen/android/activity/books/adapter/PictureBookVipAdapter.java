/*
 * Lists children's picture-book VIP cards with an invite button on each. It reuses the group row
 * layout of the borrowed-book list but hides the description, the expand arrow and both borrow
 * buttons. items, inflater and context come from BaseListAdapter. A tap on the invite button
 * passes the row's vip to the public listener. The vip's inviteed flag decides whether the button
 * reads as already invited and ignores taps.
 */
package torvafen.android.activity.books.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.PictureBookVip;

import torvafen.android.activity.R;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.ViewUtils;

public final class PictureBookVipAdapter extends BaseListAdapter<PictureBookVip> {
    public PictureBookVipAdapter(Context context) {
        super(context);
    }
    /**
     * Read when an invite button is tapped, so it must be set before any tap or the call throws.
     * The adapter itself never changes inviteed.
     */
    public InviteListener listener;

    public static interface InviteListener {
        void onInvite(PictureBookVip vip);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PictureBookVip vip = items.get(position);
        // A row is inflated only when convertView is null, and its views are then found through
        // ViewHolders.findViewCached.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_section_group_book, parent, false);

        View childPictureVipView = ViewHolders.findViewCached(convertView, R.id.mChildPictureVip);
        ImageView childPictureView = (ImageView) ViewHolders.findViewCached(convertView, R.id.mChildPicture);
        TextView despBottomView = (TextView) ViewHolders.findViewCached(convertView, R.id.mDespBottom);
        TextView childNameView = (TextView) ViewHolders.findViewCached(convertView, R.id.mChildName);
        TextView borrowButton = (TextView) ViewHolders.findViewCached(convertView, R.id.mBorrowButton);
        TextView borrowButtonDisabled = (TextView) ViewHolders.findViewCached(convertView, R.id.mBorrowButtonDisabled);
        TextView inviteButton = (TextView) ViewHolders.findViewCached(convertView, R.id.mInviteButton);
        ImageView expandIconView = (ImageView) ViewHolders.findViewCached(convertView, R.id.mExpandIcon);

        // These parts belong to the borrow view of the shared layout and are hidden on every bind,
        // so a recycled row never shows them.
        despBottomView.setVisibility(View.GONE);
        ImageLoadHelper.displayImage(vip.childPicture, childPictureView);
        childNameView.setText(vip.childName);
        ViewUtils.setInvisible(childPictureVipView, vip.vipOpen);
        expandIconView.setVisibility(View.INVISIBLE);
        ViewUtils.setVisible(borrowButton, false);
        ViewUtils.setVisible(borrowButtonDisabled, false);
        ViewUtils.setVisible(inviteButton, true);
        // Cards already invited get a grey "已邀请" tag; the others get a main-colour "邀请开通" button.
        if (vip.inviteed) {
            inviteButton.setText("已邀请");
            inviteButton.setTextColor(context.getResources().getColor(R.color.black_40));
            inviteButton.setBackgroundResource(R.drawable.shape_rect_gary_tag_normal);
            inviteButton.setClickable(false);
        } else {
            inviteButton.setText("邀请开通");
            inviteButton.setTextColor(context.getResources().getColor(R.color.main_color));
            inviteButton.setBackgroundResource(R.drawable.shape_rect_red_border_btn_style);
            inviteButton.setClickable(true);
        }
        // On Android, setOnClickListener makes a view clickable again, which undoes the
        // setClickable(false) above for invited cards. The call after this listener reapplies the
        // flag so buttons of invited cards ignore taps.
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onInvite(vip);
            }
        });
        inviteButton.setClickable(!vip.inviteed);
        return convertView;
    }
}
