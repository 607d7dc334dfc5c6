/*
 * Binds a list of topic post replies to list rows, showing the sender's tags, like state, floor
 * number, text and optional picture, and sends user actions back to the four listeners given to
 * the constructor. The caller loads replies with updateData, which also records the post author's
 * id used for the landlord tag. It can then patch single replies with removeReplyById and
 * updateReplyLikeCount. getPreDataId derives an id bound from the replies that are not pinned.
 * setCurrentUserId decides which replies count as the viewer's own, which changes what a row tap
 * does and whether the action menu offers delete or report; a long press offers to copy the text,
 * and tapping a picture opens a swipeable preview of every reply picture.
 */
package torvafen.android.activity.discover.topic;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantemex.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.topic.TopicPostReply;
import torvafen.android.db.po.topic.TopicPostSenderRole;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.view.PopupUpSelect;
import torvafen.android.libary.view.text.LinkEnableTextView;
import torvafen.android.util.CaptureImageLoader;
import torvafen.android.view.ActionsPopupWindow;

public class TopicPostReplyAdapter extends ExtendBaseAdapter<TopicPostReply> {

    /**
     * Each listener is called directly from a click handler with no null check, so any listener
     * whose action a user can trigger must be non-null.
     */
    private PrepareReplyListener mPrepareReplyListener;
    private DeleteReplyListener mDeleteReplyListener;
    private LikeReplyListener mLikeReplyListener;
    private ReportReplyListener mReportReplyListener;
    /**
     * One popup is created per adapter and shared by the action button of every row.
     */
    private ActionsPopupWindow mActionWindow;

    public interface PrepareReplyListener {
        void onPrepareReply(TopicPostReply reply);
    }

    public interface DeleteReplyListener {
        void onDeleteReply(TopicPostReply reply);
    }

    public interface ReportReplyListener {
        void onReportReply(TopicPostReply reply);
    }

    public interface LikeReplyListener {
        void onLikeClicked(TopicPostReply reply);
    }

    /**
     * Compared with each reply's senderId when a row is bound; it stays 0 until setCurrentUserId
     * is called.
     */
    private long mCurrentUserId;
    /**
     * Replaced on every updateData call; rows whose senderId equals it show the landlord tag.
     */
    private long mTopicPostSenderId;
    private int mAdminColor;
    private int mNormalColor;
    /**
     * Bounds are set once in the constructor because setCompoundDrawables draws a drawable only
     * with the bounds it already has.
     */
    private Drawable mLikedDrawable;
    private Drawable mUnLikedDrawable;

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their old own-reply state
     * until they are bound again.
     */
    public void setCurrentUserId(long currentUserId) {
        this.mCurrentUserId = currentUserId;
    }

    public TopicPostReplyAdapter(Context context,
                                 PrepareReplyListener prepareReplyListener,
                                 DeleteReplyListener deleteReplyListener,
                                 LikeReplyListener likeReplyListener,
                                 ReportReplyListener reportReplyListener) {
        super(context);
        mPrepareReplyListener = prepareReplyListener;
        mDeleteReplyListener = deleteReplyListener;
        mLikeReplyListener = likeReplyListener;
        mReportReplyListener = reportReplyListener;
        // Colours and like icons are resolved once here instead of on every getView call.
        mAdminColor = context.getResources().getColor(R.color.main_color);
        mNormalColor = context.getResources().getColor(R.color.black_50);
        mLikedDrawable = context.getResources().getDrawable(R.drawable.icon_topic_like_grey_pressed);
        mUnLikedDrawable = context.getResources().getDrawable(R.drawable.icon_topic_like_grey);
        mLikedDrawable.setBounds(0, 0, mLikedDrawable.getMinimumWidth(), mLikedDrawable.getMinimumHeight());
        mUnLikedDrawable.setBounds(0, 0, mUnLikedDrawable.getMinimumWidth(), mUnLikedDrawable.getMinimumHeight());
        mActionWindow = new ActionsPopupWindow(context);
    }

    /**
     * Finds the first reply with this id and removes it by index after the loop ends, because
     * removing inside the for-each would throw ConcurrentModificationException. An empty list or
     * an unknown id changes nothing and triggers no refresh.
     */
    public void removeReplyById(long replyId) {
        if (!CheckUtil.isEmpty(models)) {
            int removePosition = -1;
            for (TopicPostReply p : models) {
                if (p.id == replyId) {
                    removePosition = models.indexOf(p);
                    break;
                }
            }
            if (removePosition > -1) {
                models.remove(removePosition);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * With includePre true the new replies are appended after the current ones; with false the
     * adapter adopts the caller's list object itself, so later removals and like updates change
     * that same list. Null data counts as empty, so updateData(null, false, id) clears the rows.
     */
    public void updateData(List<TopicPostReply> data, boolean includePre, long topicPostSenderId) {
        mTopicPostSenderId = topicPostSenderId;
        if (models == null) {
            models = new ArrayList<TopicPostReply>();
        }
        if (data == null) {
            data = new ArrayList<TopicPostReply>();
        }
        if (includePre) {
            models.addAll(data);
        } else {
            models = data;
        }
        notifyDataSetChanged();
    }

    /**
     * Only the first reply with this id is changed, and it is marked liked whatever its state was;
     * the long count is narrowed to int. The list refreshes only when a match is found.
     */
    public void updateReplyLikeCount(long replyId, long likeCount) {
        if (!CheckUtil.isEmpty(models)) {
            for (TopicPostReply p : models) {
                if (p.id == replyId) {
                    p.likeCount = (int) likeCount;
                    p.liked = true;
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Pinned replies are skipped. With includePreData true the largest id wins, otherwise the
     * smallest; for ids 12 (pinned), 5, 9 and 7 that gives 9 or 5. The result == 0 test seeds the
     * minimum with the first id seen, since 0 would otherwise stay below every positive id. An
     * empty list or one with only pinned replies returns 0.
     */
    public long getPreDataId(boolean includePreData) {
        long result = 0;
        if (!CheckUtil.isEmpty(models)) {
            for (TopicPostReply p : models) {
                if (p.top) {
                    continue;
                }
                if (includePreData) {
                    if (p.id > result) {
                        result = p.id;
                    }
                } else {
                    if (result == 0 || p.id < result) {
                        result = p.id;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Child views are looked up only when a row is inflated and are kept on the view's tag for
        // reuse.
        final TopicPostReply model = models.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_topic_post_reply, parent, false);
            holder.mDataContainer = convertView.findViewById(R.id.data_container);
            holder.mLikeCount = (TextView) convertView.findViewById(R.id.topic_post_like);
            holder.mActionButton = (TextView) convertView.findViewById(R.id.topic_post_more);
            holder.mUserName = (TextView) convertView.findViewById(R.id.topic_reply_sender_name);
            holder.mSendTime = (TextView) convertView.findViewById(R.id.topic_reply_send_time);
            holder.mTagLandlord = (TextView) convertView.findViewById(R.id.topic_reply_tag_landlord);
            holder.mTagIsTop = (TextView) convertView.findViewById(R.id.topic_reply_tag_top);
            holder.mContent = (LinkEnableTextView) convertView.findViewById(R.id.topic_reply_content);
            holder.mTagAdmin = (TextView) convertView.findViewById(R.id.topic_reply_tag_admin);
            holder.mTagManager = (TextView) convertView.findViewById(R.id.topic_reply_tag_manager);
            holder.mUserPicture = (ImageView) convertView.findViewById(R.id.topic_reply_sender_image);
            holder.mPicture = (ImageView) convertView.findViewById(R.id.topic_reply_picture);
            holder.mIndex = (TextView) convertView.findViewById(R.id.topic_reply_index);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every visibility, colour and listener below is set in both branches because a recycled
        // convertView still carries the state of the reply it showed before.
        CaptureImageLoader.displayUserCapture(model.senderPicture, holder.mUserPicture);
        // 设置标签
        if (model.senderRole == TopicPostSenderRole.SYSTEM_ADMIN) {
            holder.mTagAdmin.setVisibility(View.VISIBLE);
            holder.mUserName.setTextColor(mAdminColor);
        } else {
            holder.mTagAdmin.setVisibility(View.GONE);
            holder.mUserName.setTextColor(mNormalColor);
        }
        // 是否班级的管理员
        if (model.senderRole == TopicPostSenderRole.GROUP_MANAGER) {
            holder.mTagManager.setVisibility(View.VISIBLE);
        } else {
            holder.mTagManager.setVisibility(View.GONE);
        }
        // 是否是楼主
        if (model.senderId == mTopicPostSenderId) {
            holder.mTagLandlord.setVisibility(View.VISIBLE);
        } else {
            holder.mTagLandlord.setVisibility(View.GONE);
        }
        // 是否是置顶回复
        if (model.top) {
            holder.mTagIsTop.setVisibility(View.VISIBLE);
        } else {
            holder.mTagIsTop.setVisibility(View.GONE);
        }
        // 是否本人
        boolean isSender = (mCurrentUserId == model.senderId);
        holder.mUserName.setText(model.senderName);
        holder.mSendTime.setText(DateUtil.getFormatDateDayAndTime(model.createTime));
        // 点赞状态
        setLikeButtonIcon(model, holder.mLikeCount);
        // 回复楼号
        holder.mIndex.setText(mContext.getString(R.string.topic_post_reply_index, model.index));
        // A shielded reply clears all content, container and action button listeners so a recycled
        // row keeps no handlers bound to another reply; the picture and avatar handlers further
        // down are still set.
        if (model.shielded) {
            // 被屏蔽的回复
            holder.mContent.setTextColor(mContext.getResources().getColor(R.color.black_40));
            ViewUtil.setVisibilityWithContent(holder.mContent, mContext.getString(R.string.topic_shielded));
            holder.mContent.setOnLongClickListener(null);
            holder.mContent.setFocusView(null);
            holder.mDataContainer.setOnLongClickListener(null);
            holder.mDataContainer.setOnClickListener(null);
            holder.mActionButton.setOnClickListener(null);
        } else {
            // 正常的回复
            holder.mContent.setTextColor(mContext.getResources().getColor(R.color.black_80));
            // When replyToUserId is 0 the content is shown as is; otherwise the format string gets
            // the target's name, their floor index and the content.
            if (model.replyToUserId == 0) {
                ViewUtil.setVisibilityWithContent(holder.mContent, model.content);
            } else {
                ViewUtil.setVisibilityWithContent(holder.mContent,
                        mContext.getString(R.string.topic_post_reply_to, model.replyToUserName, model.replyToIndex, model.content));
            }
            holder.mContent.setFocusView(holder.mDataContainer);
            // A final copy of holder is needed because holder is assigned in two branches and
            // anonymous classes can only capture final locals.
            final ViewHolder h = holder;
            // The content view passes long clicks and clicks on to the container, so touching the
            // text runs the same handlers as touching the space around it; the long click returns
            // the container's own result.
            holder.mContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return h.mDataContainer.performLongClick();
                }
            });
            holder.mContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    h.mDataContainer.performClick();
                }
            });
            holder.mDataContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true consumes the long press so no plain click follows it.
                    popupActionList(model);
                    return true;
                }
            });
            holder.mDataContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSender is fixed when the row is bound, so it reflects mCurrentUserId at
                    // that moment; tapping one's own reply does nothing.
                    if (!isSender) {
                        mPrepareReplyListener.onPrepareReply(model);
                    }
                }
            });
            // 1: 删除, 2: 举报
            holder.mActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler dispatches on the item number the popup reports, so any other
                    // number is ignored.
                    mActionWindow
                            .show(v, isSender ? 1 : 2,
                                    new ActionsPopupWindow.OnItemOnClickListener() {
                                        @Override
                                        public void onItemClick(int item) {
                                            if (item == 1) {
                                                mDeleteReplyListener.onDeleteReply(model);
                                            } else if (item == 2) {
                                                mReportReplyListener.onReportReply(model);
                                            }
                                        }
                                    });
                }
            });
        }
        // The picture's tag holds the value last loaded into it, so a recycled row showing the
        // same picture skips reloading; a row with no picture is hidden but keeps its old tag.
        if (CheckUtil.isEmpty(model.picture)) {
            holder.mPicture.setVisibility(View.GONE);
        } else {
            holder.mPicture.setVisibility(View.VISIBLE);
            if (!model.picture.equals(holder.mPicture.getTag())) {
                // Only the loaded URL goes through the ImageUtil helper; the raw picture value is
                // kept as the tag and used to find the start position in the preview.
                ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlWidthMatchHeightWrap(model.picture), holder.mPicture);
                holder.mPicture.setTag(model.picture);
            }
            holder.mPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    previewImages(model.picture);
                }
            });
        }
        // Both the avatar and the name open the sender's user card, for shielded replies too.
        holder.mUserPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCardActivity.start(mContext, model.senderId);
            }
        });
        holder.mUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCardActivity.start(mContext, model.senderId);
            }
        });
        return convertView;
    }

    /**
     * The listener receives the reply object itself, and this method is run on every bind, so
     * icon, count and handler always match the current reply.
     */
    private void setLikeButtonIcon(final TopicPostReply reply, TextView likeCountTV) {
        likeCountTV
                .setCompoundDrawables(reply.liked ? mLikedDrawable : mUnLikedDrawable,
                        null,
                        null,
                        null);
        // Concatenating with "" turns the int into text; passing the int alone to setText would
        // make it a string resource id.
        likeCountTV.setText("" + reply.likeCount);
        likeCountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLikeReplyListener.onLikeClicked(reply);
            }
        });
    }

    /**
     * Collects every non-empty picture in list order and opens the preview at the tapped one. For
     * pictures a, none, b, c, tapping b gives the list a, b, c and start position 1. If the same
     * value appears twice, indexOf returns the first copy, so the preview starts there. Nothing
     * opens when models is null.
     */
    private void previewImages(String imageUrl) {
        ArrayList<String> pics = new ArrayList<>();
        int startPosition = 0;
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                TopicPostReply reply = models.get(i);
                if (!CheckUtil.isEmpty(reply.picture)) {
                    pics.add(reply.picture);
                    if (reply.picture.equals(imageUrl)) {
                        startPosition = pics.indexOf(reply.picture);
                    }
                }
            }
            BasePhotoSwapActivity.startActivity(mContext,
                    SaveLocalPhotoSwapActivity.class, BasePhotoSwapActivity.buildPreviewModels(pics), startPosition);
        }
    }

    /**
     * Offers one entry whose text ends in "::1", and the handler acts only on Id 1. It copies
     * reply.content, the raw text without the reply-to prefix shown in the row, and passes
     * senderName as the last argument.
     */
    private void popupActionList(final TopicPostReply reply) {
        String[] contents = new String[1];
        contents[0] = (mContext.getString(R.string.action_copy) + "::1");
        new PopupUpSelect(mContext,
                java.util.Arrays.asList(contents),
                new PopupUpSelect.PopupSelectListener() {

                    @Override
                    public void onSelect(int Id) {
                        if (Id == 1) {
                            ClipboardManager ClipMan =
                                    (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipMan.setPrimaryClip(ClipData.newPlainText(null, reply.content));
                            Toast.makeText(mContext, R.string.action_copy_done, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                reply.senderName);
    }

    /**
     * Holds the child views of one inflated row so getView does not repeat findViewById on reuse.
     */
    private static final class ViewHolder {

        LinkEnableTextView mContent;
        TextView mUserName;
        TextView mSendTime;
        TextView mTagAdmin;
        TextView mTagManager;
        TextView mTagLandlord;
        TextView mTagIsTop;
        TextView mIndex;
        TextView mLikeCount;
        TextView mActionButton;
        ImageView mUserPicture;
        ImageView mPicture;
        View mDataContainer;

    }
}
