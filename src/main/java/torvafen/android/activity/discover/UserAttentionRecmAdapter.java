/*
 * Lists users recommended for following, each row with an avatar, name, description and a follow
 * or unfollow toggle. Pages added through updateData are appended to mDataList, and
 * updateAttentionState swaps in a changed entry by user id. Taps on a row open that user's card,
 * while taps on a toggle are forwarded to the AttentionListener given in the constructor.
 * setCurrentUserId has to be called before binding so the viewer's own row hides both toggles.
 */
package torvafen.android.activity.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.db.po.UserAttentionPO;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.util.CaptureImageLoader;

public class UserAttentionRecmAdapter extends BaseAdapter {
    private List<UserAttentionPO> mDataList = new ArrayList<UserAttentionPO>();
    private Context mContext;
    /**
     * Zero until setCurrentUserId is called; compared with each row's user id to hide the toggles
     * on the viewer's own entry.
     */
    private long mCurrentUserId;
    private AttentionListener mAttentionListener;

    public UserAttentionRecmAdapter(Context context, AttentionListener mAttentionListener) {
        mContext = context;
        this.mAttentionListener = mAttentionListener;

    }

    public void setCurrentUserId(long mCurrentUserId) {
        this.mCurrentUserId = mCurrentUserId;

    }

    public void updateData(List<UserAttentionPO> data) {
        if (mDataList == null) {
            mDataList = new ArrayList<UserAttentionPO>();
        }
        // Appends to what is already shown; no method in this class empties the list.
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void updateAttentionState(UserAttentionPO userAttentionPO) {
        if (!CheckUtil.isEmpty(mDataList)) {
            // Only the first entry whose attentionUserId matches is replaced, keeping its
            // position: if the match sits at index 3, it is removed there and the new object is
            // inserted back at 3.
            int index = -1;
            for (UserAttentionPO model : mDataList) {
                if (model.attentionUserId == userAttentionPO.attentionUserId) {
                    index = mDataList.indexOf(model);
                    break;
                }
            }
            // No match leaves the list untouched and skips the redraw.
            if (index != -1) {
                mDataList.remove(index);
                mDataList.add(index, userAttentionPO);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when entries change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_attention_recm_list, parent, false);
            viewHolder.ivImg = (ImageView) convertView.findViewById(R.id.group_item_img);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.group_item_title);
            viewHolder.tvContent = (TextView) convertView.findViewById(R.id.group_item_content);
            viewHolder.mFollowedState = (TextView) convertView.findViewById(R.id.mFollowedState);
            viewHolder.mUnFollowState = (TextView) convertView.findViewById(R.id.mUnFollowState);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final UserAttentionPO model = mDataList.get(position);
        CaptureImageLoader.displayUserCapture(model.attentionUserPicture, viewHolder.ivImg);
        viewHolder.tvTitle.setText(model.attentionUserName);
        viewHolder.tvContent.setText(model.attentionDescription);

        // For any other user exactly one toggle shows: the followed marker when follow is true,
        // the unfollow marker otherwise.
        if (mCurrentUserId != model.attentionUserId) {
            ViewUtil.setVisibility(viewHolder.mFollowedState, model.follow);
            ViewUtil.setVisibility(viewHolder.mUnFollowState, !model.follow);
        } else {
            ViewUtil.setVisibility(viewHolder.mFollowedState, false);
            ViewUtil.setVisibility(viewHolder.mUnFollowState, false);
        }
        // Listeners are set on every bind because a recycled row would otherwise keep acting on
        // its previous model.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserCardActivity.start(mContext, model.attentionUserId);
            }
        });

        viewHolder.mFollowedState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the followed marker reports false (stop following); tapping the unfollow
                // marker below reports true (follow).
                mAttentionListener.onAttention(model, false);
            }
        });

        viewHolder.mUnFollowState.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mAttentionListener.onAttention(model, true);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views in the view tag so recycled rows skip findViewById.
     */
    private final static class ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvContent;
        TextView mUnFollowState;
        TextView mFollowedState;
    }

    public interface AttentionListener {
        public void onAttention(UserAttentionPO model, boolean isAttention);
    }
}
