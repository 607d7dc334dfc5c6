/*
 * Shows one kind of search result, chosen by the constructor's resultType: 1 lists topic posts
 * from mTopics, and any other value lists users from mUsers. Both kinds share the item_topicsearch
 * layout. getView toggles the reply area, fills the avatar and text, and highlights mKeyword in
 * the title or name. Tapping a row opens the topic detail activity with the post id, or the user
 * card for a user. The lists and the keyword are package-visible fields that are read on every
 * bind.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.hedone.model.TopicPostSearchDTO;
import com.torvafen.hedone.model.WaWaShowUserSearchDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.HighlightUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;

public final class SearchResultAdapter extends BaseAdapter {
    private final class SearchResultHolder {
        TextView contentView;

        ImageView avatar;

        TextView timeView;

        LinearLayout replyLayout;
    }

    List<TopicPostSearchDTO> mTopics = new ArrayList<TopicPostSearchDTO>();

    List<WaWaShowUserSearchDTO> mUsers = new ArrayList<WaWaShowUserSearchDTO>();

    String mKeyword;

    private Context mContext;

    /**
     * Set once in the constructor. getCount, getView and the click handler all branch on it, so
     * one instance only ever shows one of the two lists.
     */
    private int mResultType;

    public SearchResultAdapter(Context context, int resultType)
    {
        mContext = context;
        mResultType = resultType;
    }

    @Override
    public int getCount()
    {
        // Counts only the list that the result type selects; the other list is ignored even if it
        // is filled.
        return mResultType == 1 ? mTopics.size() : mUsers.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Rows are looked up by position directly in getView and in the click handler, not through
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        SearchResultHolder holder;
        if (convertView == null)
        {
            holder = new SearchResultHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_topicsearch,
                    null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_topicsearch_head);
            holder.contentView =
                    (TextView) convertView.findViewById(R.id.item_topicsearch_content);
            holder.replyLayout =
                    (LinearLayout) convertView.findViewById(R.id.item_topicsearch_reply_Lay);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_topicsearch_time);
            convertView.setTag(holder);
        } else
        {
            holder = (SearchResultHolder) convertView.getTag();
        }
        // Topics show the reply area and load a square picture via urlSquareSix; users hide that
        // area and use the avatar helper instead.
        if (mResultType == 1)
        {
            holder.replyLayout.setVisibility(View.VISIBLE);
            TopicPostSearchDTO postSearchDTO = mTopics.get(position);
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareSix(postSearchDTO.picture),
                    holder.avatar);
            holder.timeView.setText(DateUtils.formatDateTime(postSearchDTO.createTime));
            // The cast selects the text overload of StringUtils.isEmpty, which also takes lists. A
            // title that is null or empty is set as it is, without being highlighted.
            if (!StringUtils.isEmpty((CharSequence) postSearchDTO.title))
                holder.contentView.setText(HighlightUtils.highlight(postSearchDTO.title, mKeyword));
            else
                holder.contentView.setText(postSearchDTO.title);
        } else
        {
            holder.replyLayout.setVisibility(View.GONE);
            WaWaShowUserSearchDTO hubbleUserDTO = mUsers.get(position);
            ImageLoadHelper.displayImageAlt(hubbleUserDTO.picture, holder.avatar);
            if (!StringUtils.isEmpty((CharSequence) hubbleUserDTO.name))
                holder.contentView.setText(HighlightUtils.highlight(hubbleUserDTO.name, mKeyword));
            else
                holder.contentView.setText(hubbleUserDTO.name);
        }
        // A new listener is attached on every bind and captures the current position, so a
        // recycled row opens the item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                Intent intent;
                if (mResultType == 1)
                {
                    intent = new Intent(mContext, TopicCustemInfoActivity.class).putExtra(
                            "key_postId",
                            mTopics.get(position).id);
                } else
                {
                    // The user path starts its own screen and returns before reaching the shared
                    // startActivity call below.
                    UserCardActivity.start(mContext, mUsers.get(position).id);
                    return;
                }
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

}
