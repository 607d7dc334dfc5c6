/*
 * List adapter for comments on a child record, all backed by mCommentList. updateListView adds a
 * page, addReplyToFirst puts a new comment on top, and deleteReplyById removes one.
 * getLastCommentId reports the smallest comment id held. Rows use a cached view holder. Taps on
 * the avatar or author name open that user's card, and a tap on the reply-target name opens the
 * target's card. Taps on the action view or the row are passed to an optional
 * CommentClickListener.
 */
package torvafen.android.activity.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.db.po.ChildRecordCommentModel;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.util.CaptureImageLoader;

public class BabyShowCommentAdapter extends BaseAdapter {
    /**
     * The caller's list can become this backing list through updateListView, so getCount tolerates
     * null.
     */
    private List<ChildRecordCommentModel> mCommentList = new ArrayList<ChildRecordCommentModel>();
    private Context mContext;

    public BabyShowCommentAdapter(Context context) {
        mContext = context;
    }

    /**
     * Optional; while null, row and action taps do nothing.
     */
    private CommentClickListener mCommentClickListener;

    public void setOnCommentClickListener(CommentClickListener commentClickListener) {
        mCommentClickListener = commentClickListener;
    }

    /**
     * When CheckUtil reports the current list empty, the given list object itself is adopted and
     * later changes go into it. Otherwise its items are appended after the current ones, with no
     * duplicate filtering.
     */
    public void updateListView(List<ChildRecordCommentModel> commentList) {
        if (CheckUtil.isEmpty(mCommentList)) {
            this.mCommentList = commentList;
        } else {
            mCommentList.addAll(commentList);
        }
        notifyDataSetChanged();
    }

    /**
     * The list is replaced with a new one when empty, so the insert at index 0 never goes into a
     * list adopted from a caller.
     */
    public void addReplyToFirst(ChildRecordCommentModel babyShowReplyModel) {
        if (CheckUtil.isEmpty(mCommentList)) {
            mCommentList = new ArrayList<ChildRecordCommentModel>();
        }
        mCommentList.add(0, babyShowReplyModel);
        notifyDataSetChanged();
    }

    /**
     * The loop only finds the index and breaks, and removal happens after iteration so the list is
     * not changed while being iterated. If no id matches, nothing changes and no refresh is
     * triggered.
     */
    public void deleteReplyById(long id) {
        int index = -1;
        if (!CheckUtil.isEmpty(mCommentList)) {
            for (ChildRecordCommentModel babyShowReplyModel : mCommentList) {
                if (babyShowReplyModel.id == id) {
                    index = mCommentList.indexOf(babyShowReplyModel);
                    break;
                }
            }
        }
        if (index > -1) {
            mCommentList.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Matches on userId rather than comment id and returns the first comment in list order by that
     * user, or null.
     */
    public ChildRecordCommentModel getModelById(long id) {
        if (!CheckUtil.isEmpty(mCommentList)) {
            for (ChildRecordCommentModel babyShowReplyModel : mCommentList) {
                if (babyShowReplyModel.userId == id) {
                    return babyShowReplyModel;
                }
            }
        }
        return null;
    }

    /**
     * Returns the smallest id held; for ids 30, 12 and 25 it returns 12, and for an empty list it
     * returns 0. Starting at Long.MAX_VALUE lets any real id replace it.
     */
    public long getLastCommentId() {
        long msgId = 0;
        if (CheckUtil.isEmpty(mCommentList)) {
            msgId = 0;
        } else {
            msgId = Long.MAX_VALUE;
            for (ChildRecordCommentModel model : mCommentList) {
                if (model.id < msgId) {
                    msgId = model.id;
                }
            }
        }
        return msgId;
    }

    @Override
    public int getCount() {
        return mCommentList == null ? 0 : mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the comments' own ids.
        return mCommentList.get(position).id;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated once, and its child views are cached in the tag so recycled rows skip
        // the lookups.
        if (contentView == null) {
            contentView = View.inflate(mContext, R.layout.babyshow_comment_adapter, null);
            holder = new ViewHolder();
            holder.replyerPicture = (ImageView) contentView.findViewById(R.id.comment_replyer_picture);
            holder.replyerName = (TextView) contentView.findViewById(R.id.comment_replyer_name);
            holder.replyContent = (TextView) contentView.findViewById(R.id.comment_reply_content);
            holder.replyToTip = (TextView) contentView.findViewById(R.id.comment_reply_to_tip);
            holder.replyToName = (TextView) contentView.findViewById(R.id.comment_reply_to);
            holder.replyTime = (TextView) contentView.findViewById(R.id.comment_time);
            holder.replyAction = contentView.findViewById(R.id.comment_reply_more);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        final ChildRecordCommentModel model = mCommentList.get(position);
        CaptureImageLoader.displayUserCapture(model.userPicture, holder.replyerPicture);
        holder.replyerName.setText(model.userName);
        holder.replyContent.setText(model.content);
        holder.replyTime.setText(DateUtil.getFormatDateDayAndTimeShort(model.createTime));
        // The target name is always set. Both reply views are hidden when replyUserId is not
        // positive, and INVISIBLE keeps their space in the layout.
        holder.replyToName.setText(model.replyUserName);
        if (model.replyUserId > 0) {
            holder.replyToTip.setVisibility(View.VISIBLE);
            holder.replyToName.setVisibility(View.VISIBLE);
        } else {
            holder.replyToTip.setVisibility(View.INVISIBLE);
            holder.replyToName.setVisibility(View.INVISIBLE);
        }
        // Listeners are reattached on every bind so a recycled row acts on the model at its
        // current position, not on the one it was built for.
        holder.replyAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickListener != null) {
                    mCommentClickListener.onActionClicked(v, model);
                }
            }
        });
        holder.replyerPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBabyShowHome(model.userId);
            }
        });
        holder.replyerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBabyShowHome(model.userId);
            }
        });
        holder.replyToName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBabyShowHome(model.replyUserId);
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentClickListener != null) {
                    mCommentClickListener.onCommentClicked(model);
                }
            }
        });

        return contentView;
    }

    /**
     * Opens the user card for the given id with the adapter's context.
     */
    private void openBabyShowHome(long userId) {
        UserCardActivity.start(mContext, userId);
    }

    static final class ViewHolder {
        ImageView replyerPicture;
        TextView replyerName;
        TextView replyContent;
        TextView replyToTip;
        TextView replyToName;
        TextView replyTime;
        View replyAction;
    }

    /**
     * Receives taps on a row's action view, along with the tapped view, and taps on the row
     * itself.
     */
    public interface CommentClickListener {
        public void onActionClicked(View view, ChildRecordCommentModel childRecordComment);

        public void onCommentClicked(ChildRecordCommentModel childRecordComment);
    }
}
