/*
 * Binds a list of UserAttention records to rows that show an avatar, the user's name, a title, a
 * formatted update time and an unread-count badge. getView reuses rows through an AttentionHolder
 * stored in the view tag. Tapping a row opens that user's card, and half a second later the
 * entry's unread count is cleared and the list is redrawn. mAttentions is the only data source for
 * getCount, getItem and getView, and getLatestUpdateTime scans the same list.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.UserAttention;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

public final class AttentionAdapter extends BaseAdapter {
    /**
     * Caches the row's subviews, found once when the row is inflated, so rebinding a recycled row
     * skips the findViewById lookups.
     */
    private final class AttentionHolder {
        ImageView avatar;

        TextView contentView;

        TextView titleView;

        TextView timeView;

        TextView msgTipView;
    }

    /**
     * Package-visible and never reassigned here; getView indexes it directly by position, so after
     * a change to it notifyDataSetChanged is needed before the next bind.
     */
    List<UserAttention> mAttentions = new ArrayList<UserAttention>();

    private Context mContext;

    public AttentionAdapter(Context context)
    {
        mContext = context;
    }

    // Smallest update time among the loaded attentions, 0 when empty
    public long getLatestUpdateTime()
    {
        // Zero doubles as "nothing seen yet": the first entry seeds result and later entries can
        // only lower it. For example, update times 300, 100, 200 give 300, then 100, then stay at
        // 100.
        long result = 0;
        if (!StringUtils.isEmpty(mAttentions))
        {
            for (UserAttention ua : mAttentions)
            {
                if (result == 0)
                {
                    result = ua.updateTime;
                }
                if (ua.updateTime < result)
                    result = ua.updateTime;
            }
        }

        return result;
    }

    @Override
    public int getCount()
    {
        return mAttentions.size();

    }

    @Override
    public Object getItem(int position)
    {
        return mAttentions.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        AttentionHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is attached as the tag.
        if (convertView == null)
        {
            holder = new AttentionHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_attention_list, parent, false);
            holder.avatar = (ImageView) convertView.findViewById(R.id.group_item_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.group_item_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.group_item_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.group_item_content);
            holder.msgTipView = (TextView) convertView.findViewById(R.id.text_msg_tip);
            convertView.setTag(holder);
        } else
        {
            holder = (AttentionHolder) convertView.getTag();
        }

        final UserAttention userAttention = mAttentions.get(position);

        ImageLoadHelper.displayImageAlt(userAttention.attentionUserPicture, holder.avatar);
        holder.titleView.setText(userAttention.attentionUserName);
        holder.contentView.setText(userAttention.attentionTitle);
        holder.timeView.setText(DateUtils.formatTime(userAttention.updateTime));
        // A positive count is shown as text; zero or negative counts pass null instead of text.
        ViewUtils.setTextOrHide(holder.msgTipView, userAttention.newestMsgCount > 0 ? userAttention.newestMsgCount+""
                : null);

        // A final copy lets the click listener's inner Runnable reach the holder.
        final AttentionHolder holderRef = holder;
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                UserCardActivity.start(mContext, userAttention.attentionUserId);
                // Posting on the avatar view runs the reset on the UI thread 500 ms after the card
                // activity is started. notifyDataSetChanged then rebinds the row, and
                // setTextOrHide receives null because the count is now 0.
                holderRef.avatar.postDelayed(new Runnable() {

                    @Override
                    public void run()
                    {
                        userAttention.newestMsgCount = 0;
                        notifyDataSetChanged();
                    }
                }, 500);

            }
        });
        return convertView;
    }

}
