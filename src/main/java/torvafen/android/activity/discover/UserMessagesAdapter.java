/*
 * Shows a paged list of user messages with sender avatar, text, an optional thumbnail and a time
 * followed by a category label. updateData filters out entries whose type is unknown and either
 * starts a new list or appends to the current one; deleteMessage and clearData shrink it, and
 * getMinDataId reports the smallest loaded id. Opening and deleting a message are both delegated
 * to listeners passed to the constructor, with deletion offered from a long-press popup. Colors
 * are resolved once in the constructor and reused for every row.
 */
package torvafen.android.activity.discover;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.common.ImageActivity;
import torvafen.android.db.table.UserMessage;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.view.PopupUpSelect;
import torvafen.android.util.CaptureImageLoader;

public class UserMessagesAdapter extends BaseAdapter {

    private List<UserMessage> mMsgsList = new ArrayList<UserMessage>();
    private Context mContext;
    private UserMessageOpenDetailListener mUserMessageOpenDetail;

    private UserMessageDeleteListener mUserMessageDeleteListener;
    /**
     * Resolved once from resources; getView picks among them per row by the system flag and read
     * state.
     */
    private int mAdminColor;
    private int mNormalColor;
    private int mNotReadColor;
    private int mHasReadColor;

    public UserMessagesAdapter(Context context, UserMessageOpenDetailListener userMessageOpenDetail, UserMessageDeleteListener userMessageDeleteListener) {
        mContext = context;
        mUserMessageOpenDetail = userMessageOpenDetail;
        mUserMessageDeleteListener = userMessageDeleteListener;
        mAdminColor=context.getResources().getColor(R.color.main_color);
        mNormalColor=context.getResources().getColor(R.color.black_60);
        mNotReadColor=context.getResources().getColor(R.color.black_80);
        mHasReadColor=context.getResources().getColor(R.color.black_40);

    }

    public void updateData(List<UserMessage> data) {
        // An empty current list is replaced by the filtered page rather than added to.
        if (CheckUtil.isEmpty(mMsgsList)) {
            mMsgsList = filterUnKnownTypes(data);
        } else {
            mMsgsList.addAll(filterUnKnownTypes(data));
        }

        notifyDataSetChanged();
    }

    /**
     * Returns a new list; null input gives an empty list, and entries reporting an unknown type
     * are dropped so the adapter never binds them.
     */
    public List<UserMessage> filterUnKnownTypes(List<UserMessage> data) {
        List<UserMessage> resultList = new ArrayList<UserMessage>();
        if (data != null) {
            for (UserMessage um : data) {
                if (!um.isUnKnownType()) {
                    resultList.add(um);
                }
            }
        }
        return resultList;

    }

    public void clearData() {
        // Replaced with a new empty list, which the next updateData call will swap for its
        // filtered page.
        mMsgsList = new ArrayList<UserMessage>();
        notifyDataSetChanged();
    }

    public void deleteMessage(long id) {
        if (!CheckUtil.isEmpty(mMsgsList)) {
            // Removes only the first message with the given id; an id not in the list changes
            // nothing and skips the redraw.
            int removePosition = -1;
            for (UserMessage model : mMsgsList) {
                if (model.getId() == id) {
                    removePosition = mMsgsList.indexOf(model);
                    break;
                }
            }
            if (removePosition != -1) {
                mMsgsList.remove(removePosition);
                notifyDataSetChanged();
            }
        }
    }

    public long getMinDataId() {
        // Zero is both the result for an empty list and the marker that no id has been seen yet;
        // for ids 30, 12, 25 the first pass seeds 30 and the result is 12.
        long minDataId = 0;
        if (!CheckUtil.isEmpty(mMsgsList)) {
            for (UserMessage model : mMsgsList) {
                if (minDataId == 0) {
                    minDataId = model.getId();
                }
                if (model.getId() < minDataId) {
                    minDataId = model.getId();
                }
            }
        }
        return minDataId;
    }

    @Override
    public int getCount() {
        return mMsgsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMsgsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.user_messages_adapter, null);
            holder = new ViewHolder();
            holder.visitorPicture = (ImageView) convertView.findViewById(R.id.visitor_picture);
            holder.visitorName = (TextView) convertView.findViewById(R.id.visitor_name);
            holder.visitorTime = (TextView) convertView.findViewById(R.id.visitor_time);
            holder.visitorRefTitle = (TextView) convertView.findViewById(R.id.visitor_content_ref_title);
            holder.visitorContentString = (TextView) convertView.findViewById(R.id.visitor_content_string);
            holder.visitRecordPicture = (ImageView) convertView.findViewById(R.id.visit_record_picture);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UserMessage model = mMsgsList.get(position);

        if(model.isSystemMsg()){
            holder.visitorName.setTextColor(mContext.getResources().getColor(
                    R.color.main_color));
        }else{
            holder.visitorName.setTextColor(mContext.getResources().getColor(
                    R.color.black_60));
        }
        // System messages without their own picture fall back to the app launcher icon; all others
        // go through the user-avatar loader.
        if (model.isSystemMsg() && CheckUtil.isEmpty(model.getSenderPicture())) {
            holder.visitorPicture.setImageResource(R.drawable.ic_launcher_app_list);
        } else {
            CaptureImageLoader.displayUserCapture(model.getSenderPicture(), holder.visitorPicture);
        }

        // Likewise, a system message without a sender name shows the app name.
        if (model.isSystemMsg() && CheckUtil.isEmpty(model.getSenderName())) {
            holder.visitorName.setText(R.string.app_name);
        } else {
            holder.visitorName.setText(model.getSenderName());
        }
        String displayContent = model.getContent();
        // Likes replace the content with a fixed string; reply comments keep the content but embed
        // it in the reply template.
        if (model.isLike()) {
            displayContent = mContext.getString(R.string.message_like);
        } else if (model.isReplyComment()) {
            displayContent = mContext.getString(R.string.message_reply, displayContent);
        }

        holder.visitorContentString.setText(displayContent);
        // Read messages use the lighter black_40 color and unread ones black_80, for both the
        // content and the reference title.
        holder.visitorContentString.setTextColor(model.isHasRead() ? mHasReadColor:mNotReadColor);
        holder.visitorRefTitle.setTextColor(model.isHasRead() ? mHasReadColor:mNotReadColor);
        // This later call sets the name color that stays on screen: main color for system
        // messages, black_60 otherwise.
        holder.visitorName.setTextColor(model.isSystemMsg() ? mAdminColor:mNormalColor);
        String defaultPicture;
        // The data picture takes precedence; the message's own picture is used only when the data
        // picture is empty, and the thumbnail is hidden when both are empty.
        if(CheckUtil.isEmpty(model.getDataPicture()))
        defaultPicture=model.getPicture();
        else
            defaultPicture=model.getDataPicture();
        if (!CheckUtil.isEmpty(defaultPicture)) {
            ViewUtil.setVisibility(holder.visitRecordPicture, true);
            // Loads a square quarter-size variant of the picture URL.
            ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareQuarter(defaultPicture), holder.visitRecordPicture);
        } else {
            ViewUtil.setVisibility(holder.visitRecordPicture, false);
        }
        ViewUtil.setVisibilityWithContent(holder.visitorRefTitle, model.getDataContent());

        // date formatter and display
        String chineseDate = "";
        // The first matching category wins in this order; a message in none of them gets an empty
        // label, so the time is followed only by a space.
        if (model.isBabyshowMsg())
            chineseDate = mContext.getString(R.string.new_msgs_babyshow);
        else if (model.isTopicMsg())
            chineseDate = mContext.getString(R.string.new_msgs_topic);
        else if (model.isSystemMsg())
            chineseDate = mContext.getString(R.string.new_msgs_system);
        else if (model.isClassMoment())
            chineseDate = mContext.getString(R.string.new_msgs_classmoment);

        String number = DateUtil.getFormatDateDayAndTime(model.getCreateTime());
        holder.visitorTime.setText(number + " " + chineseDate);
        holder.visitorPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a sender picture the avatar tap does nothing.
                if (CheckUtil.isEmpty(model.getSenderPicture())) {
                    return;
                }
                ImageActivity.start(mContext,
                        ImageUtil.getImageUrlWidthMatchHeightWrap(model.getSenderPicture()));
            }
        });

        // add bottom sheet
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                popupActionList(model);
                // Returning true consumes the long press, so the row's click listener does not
                // also open the message.
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserMessageOpenDetail.onOpenDetail(model);
            }
        });

        return convertView;

    }

    private void popupActionList(final UserMessage message) {

        // The only option text ends in "::1", and the select handler acts only on option key 1,
        // forwarding the message to the delete listener.
        String[] contents = {mContext.getString(R.string.delete_message) + "::1"};

        new PopupUpSelect(mContext, java.util.Arrays.asList(contents), new PopupUpSelect.PopupSelectListener() {
            @Override
            public void onSelect(int optionKey) {

                if (optionKey == 1) {
                    mUserMessageDeleteListener.onDelete(message);
                }

            }
        }, mContext.getString(R.string.more));

    }

    /**
     * Holds the row's child views in the view tag so recycled rows are rebound without
     * findViewById.
     */
    static final class ViewHolder {
        ImageView visitorPicture;
        TextView visitorName;
        TextView visitorTime;
        TextView visitorRefTitle;
        TextView visitorContentString;
        ImageView visitRecordPicture;
    }

    public interface UserMessageOpenDetailListener {
        public void onOpenDetail(UserMessage userMessage);
    }

    public interface UserMessageDeleteListener {
        public void onDelete(UserMessage userMessage);
    }

}
