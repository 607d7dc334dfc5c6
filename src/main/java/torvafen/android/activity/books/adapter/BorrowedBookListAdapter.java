/*
 * Drives an AnimatedExpandableListView in which each group is a child's picture-book VIP card and
 * its children are the books borrowed on that card. setVips appends one blank BorrowBookHistory to
 * every card's history list. getRealChildView draws any child whose id is 0 as a button that opens
 * the borrow history, so that button ends each expanded card's list of books. Group rows show the
 * card's status, its borrowed count and a borrow button that leads to QR scanning; child rows show
 * one book with a return button. The return and borrow screens are started from the held activity
 * with request codes 98 and 99, so their results arrive in that activity.
 */
package torvafen.android.activity.books.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.BorrowBookHistory;
import com.torvafen.http.model.PictureBookVip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.books.BookBorrowHistoryActivity;
import torvafen.android.activity.books.ReturnBooksActivity;
import torvafen.android.activity.common.qrcode.ScanQrCodeActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;

public final class BorrowedBookListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    private LayoutInflater inflater;
    /**
     * Public and read on every call. It is null until setVips runs: getGroupCount then reports 0,
     * but the other lookups index into it directly.
     */
    public List<PictureBookVip> vips;
    /**
     * Used only to show the prompt dialog when the borrow button of a full card is tapped.
     */
    private FragmentManager fragmentManager;
    /**
     * Starts the borrow and return screens for a result and supplies the colour resources for the
     * status tag.
     */
    private Activity activity;

    public BorrowedBookListAdapter(Activity activity, FragmentManager fragmentManager) {
        inflater = LayoutInflater.from(activity);
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Each call appends one blank entry per vip, creating the history list first when it is null,
     * so a vip with two borrowed books ends up with three children. Passing the same list again
     * adds a further blank entry. Lists that StringUtils.isEmpty accepts are stored unchanged, and
     * notifyDataSetChanged then redraws the groups.
     */
    public void setVips(List<PictureBookVip> vips) {
        if (!StringUtils.isEmpty(vips)) {
            for (PictureBookVip vip : vips) {
                if (vip.borrowBookHistories == null)
                    vip.borrowBookHistories = new ArrayList<>();
                vip.borrowBookHistories.add(new BorrowBookHistory());
            }
        }
        this.vips = vips;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getBorrowHistory(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getVip(groupPosition);
    }


    /**
     * Does no bounds checks; both indices must be valid for the current vips, where the blank
     * entry counts as the last child.
     */
    private BorrowBookHistory getBorrowHistory(int groupPosition, int childPosition) {
        return vips.get(groupPosition).borrowBookHistories.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        BorrowedBookChildViewHolder holder;
        final BorrowBookHistory history = getBorrowHistory(groupPosition, childPosition);
        if (convertView == null) {
            holder = new BorrowedBookChildViewHolder();
            convertView = inflater.inflate(R.layout.adapter_section_item_book, parent, false);
            holder.bookName = (TextView) convertView.findViewById(R.id.mBookName);
            holder.borrowTime = (TextView) convertView.findViewById(R.id.mBorrowTime);
            holder.returnButton = (TextView) convertView.findViewById(R.id.mReturnButton);
            holder.contentView = convertView.findViewById(R.id.mContentView);
            holder.historyButton = convertView.findViewById(R.id.mHistoryButton);
            convertView.setTag(holder);
        } else {
            holder = (BorrowedBookChildViewHolder) convertView.getTag();
        }
        // Each row shows exactly one part: id 0 shows only the history button and any other id
        // shows only the book content. This keeps a recycled row from showing the other kind of
        // row's views.
        ViewUtils.setVisible(holder.contentView, history.id != 0);
        ViewUtils.setVisible(holder.historyButton, history.id == 0);
        if (history.id == 0) {
            // The vip is fetched again at click time by group position and checked for null. The
            // history screen then opens with the vip's child id, name, picture and open flag.
            holder.historyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PictureBookVip vip = getVip(groupPosition);
                    if (vip != null)
                        BookBorrowHistoryActivity.launch(parent.getContext(), vip.childId, vip.childName, vip.childPicture, vip.vipOpen);
                }
            });
        } else {
            holder.bookName.setText(history.bookName);
            holder.borrowTime.setText("借阅时间：" + DateUtils.formatDate(history.createTime));
            // The clicked history is passed whole as a Serializable extra under
            // "borrowBookHistory". The cast fails at runtime unless BorrowBookHistory implements
            // Serializable.
            holder.returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ReturnBooksActivity.class);
                    intent.putExtra("borrowBookHistory", (Serializable) history);
                    activity.startActivityForResult(intent, 98);
                }
            });
        }

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // After setVips this count includes the blank entry, so the history button comes last.
        return vips.get(groupPosition).borrowBookHistories.size();
    }

    public PictureBookVip getVip(int groupPosition) {
        return vips.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return vips == null ? 0 : vips.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Views are found through ViewHolders.findViewCached rather than a holder class;
     * PictureBookVipAdapter reuses the same group layout.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        PictureBookVip vip = getVip(groupPosition);
        if (convertView == null)
            convertView = inflater.inflate(R.layout.adapter_section_group_book, parent, false);
        View childPictureVipView = ViewHolders.findViewCached(convertView, R.id.mChildPictureVip);
        ImageView childPictureView = (ImageView) ViewHolders.findViewCached(convertView, R.id.mChildPicture);
        TextView childNameView = (TextView) ViewHolders.findViewCached(convertView, R.id.mChildName);
        TextView despBottomView = (TextView) ViewHolders.findViewCached(convertView, R.id.mDespBottom);
        TextView borrowButton = (TextView) ViewHolders.findViewCached(convertView, R.id.mBorrowButton);
        TextView borrowButtonDisabled = (TextView) ViewHolders.findViewCached(convertView, R.id.mBorrowButtonDisabled);
        TextView inviteButton = (TextView) ViewHolders.findViewCached(convertView, R.id.mInviteButton);
        ImageView expandIconView = (ImageView) ViewHolders.findViewCached(convertView, R.id.mExpandIcon);
        TextView borrowStatusView = (TextView) ViewHolders.findViewCached(convertView, R.id.mBorrowStatus);


        ImageLoadHelper.displayImage(vip.childPicture, childPictureView);
        childNameView.setText(vip.childName);
        ViewUtils.setInvisible(childPictureVipView, vip.vipOpen);

        // 是否过期,过期就禁用借阅
        boolean flag = System.currentTimeMillis() > vip.expireTime;
        // The status is set only for open VIPs. Expiry is checked before the count, so an expired
        // card shows "已过期" even when it is also full. "已借满" needs borrowCount to reach
        // maxBorrowCount.
        ViewUtils.setVisible(borrowStatusView, vip.vipOpen);
        if (vip.vipOpen)
            if (flag) {
                borrowStatusView.setTextColor(activity.getResources().getColor(R.color.black_40));
                borrowStatusView.setText("已过期");
                borrowStatusView.setBackgroundResource(R.drawable.shape_rect_gary_tag_normal);
            } else if (vip.borrowCount >= vip.maxBorrowCount) {
                borrowStatusView.setTextColor(activity.getResources().getColor(R.color.black_40));
                borrowStatusView.setText("已借满");
                borrowStatusView.setBackgroundResource(R.drawable.shape_rect_gary_tag_normal);
            } else {
                borrowStatusView.setText("可借阅");
                borrowStatusView.setTextColor(activity.getResources().getColor(R.color.main_color));
                borrowStatusView.setBackgroundResource(R.drawable.shape_rect_red_border_btn_style);
            }
        // Any vip with borrowCount above 0 shows "当前借了N本书", so a count of 3 gives "当前借了3本书".
        // Otherwise an open vip shows "无借阅" and a closed one shows an empty string.
        despBottomView.setText(vip.borrowCount > 0 ? "当前借了" + (vip.borrowCount) + "本书" : vip.vipOpen ? "无借阅" : "");

        // The arrow follows the isExpanded argument, so it flips each time the list redraws the
        // group.
        expandIconView.setImageResource(isExpanded ? R.drawable.gray_arrow_up : R.drawable.gray_arrow_down);

        // flag compares expireTime with the current time in epoch milliseconds. On an open card
        // the active borrow button shows while the card is unexpired and the disabled one once it
        // has expired; a closed card shows neither. The invite button is always hidden in this
        // adapter.
        ViewUtils.setVisible(borrowButton, !flag && vip.vipOpen);
        ViewUtils.setVisible(borrowButtonDisabled, flag && vip.vipOpen);
        ViewUtils.setVisible(inviteButton, false);
        // The tap checks the count again: a full card gets a single-button prompt naming the child
        // and the count. Otherwise ScanQrCodeActivity opens with the child id and a history id of
        // 0 under request code 99. Fullness does not hide the button, so an unexpired full card
        // still shows it, and tapping it reaches the prompt.
        borrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vip.borrowCount >= vip.maxBorrowCount) {
                    PromptDialog.showSingleButton(fragmentManager, "提示", vip.childName + "已经借了" + vip.borrowCount + "本书，不能再借了", R.string.know);
                } else {
                    Intent intent = new Intent(activity, ScanQrCodeActivity.class);
                    intent.putExtra("mChildId", vip.childId);
                    intent.putExtra("mHistoryId", 0);
                    activity.startActivityForResult(intent, 99);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a child row's views; contentView and historyButton are the two parts toggled for each
     * row.
     */
    private static final class BorrowedBookChildViewHolder {
        TextView bookName;
        TextView borrowTime;
        TextView returnButton;
        View contentView;
        View historyButton;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
