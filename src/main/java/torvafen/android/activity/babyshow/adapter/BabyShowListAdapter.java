/*
 * Feeds show entries into list rows, each showing the sender, tag text, a picture grid, recent
 * replies and like and reply counts. Incoming pages pass through addItems, which drops entries
 * whose id is already held and then prepends them (setItems) or appends them (addAll) before
 * notifying the list. getView binds one entry per row and builds a fresh picture adapter and reply
 * adapter for it. Its click handlers open the user card, channel or tag screens, send a like
 * request, or hand the whole current list to openDetail so the detail screen can page through it.
 * The "more" button is passed on to the MoreClickListener given by the caller.
 */
package torvafen.android.activity.babyshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvafen.hedone.model.WaWaShowSimpleDTO;
import com.torvafen.http.api.WaWaShowApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.activity.R;
import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.activity.babyshow.BabyShowTagActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.po.ShowIDModel;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.CountFormatter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.ExpandGridView;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.text.TagEnableTextView;

public final class BabyShowListAdapter extends BaseListAdapter<WaWaShowSimpleDTO> {
    /**
     * Gets the bound row position when "more" is tapped; getView calls it directly, so the
     * constructor must be given a non-null listener.
     */
    private MoreClickListener moreListener;
    /**
     * 展示图片地址List<String>(路径).
     */
    private List<String> pictureUrls;

    public BabyShowListAdapter(Context context, MoreClickListener moreListener) {
        super(context);
        this.moreListener = moreListener;
    }

    /**
     * Routes to addItems with isTop true: existing items are kept and only entries with unseen ids
     * are inserted at the front.
     */
    @Override
    public void setItems(List<WaWaShowSimpleDTO> data) {
        addItems(data, true);
    }

    /**
     * Routes to addItems with isTop false, so unseen entries go after the existing ones.
     */
    @Override
    public void addAll(List<WaWaShowSimpleDTO> data) {
        addItems(data, false);
    }

    /**
     * A null or empty batch (per StringUtils.isEmpty) changes nothing and does not notify the
     * list.
     */
    public void addItems(List<WaWaShowSimpleDTO> datas, boolean isTop) {
        if (!StringUtils.isEmpty(datas)) {
            List<WaWaShowSimpleDTO> news = new ArrayList<WaWaShowSimpleDTO>();
            // The first batch is taken whole, with no duplicate check, including any repeats
            // inside that batch.
            if (items == null) {
                items = new ArrayList<WaWaShowSimpleDTO>();
            } else {
                /*数据去重*/
                {
                    // Only the keys matter: they are the ids already held. The map is not updated
                    // while scanning, so a batch holding the same new id twice keeps both copies.
                    Map<Long, Long> map = new HashMap<Long, Long>();
                    for (WaWaShowSimpleDTO item : items) {
                        map.put(item.id, item.id);
                    }
                    for (WaWaShowSimpleDTO newinfo : datas) {
                        if (!map.containsKey(newinfo.id)) {
                            news.add(newinfo);
                        }
                    }
                }

                // Example: held ids 1, 2, 3 and incoming 3, 4 leave only 4 to insert. If every
                // incoming id is already held, an empty list is added and the list is still
                // notified.
                datas = news;
            }
            if (isTop) {
                // Inserting at index 0 keeps the batch's own order ahead of the old items: [1, 2]
                // plus [5, 6] gives [5, 6, 1, 2].
                items.addAll(0, datas);
            } else {
                items.addAll(datas);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are rebound in full below, so every view state set for one entry must also
        // be set, or reset, for the next.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choicebabyshow, parent, false);
        }
        //主视图
        final LinearLayout mainView = ViewHolders.findViewCached(convertView, R.id.item_choiceShow_mainView);
        LinearLayout headLay = ViewHolders.findViewCached(convertView, R.id.item_choiceShow_headLay);
        //展示图片
        ExpandGridView gridView = ViewHolders.findViewCached(convertView, R.id.item_choiceshow_grid);
        LinearLayout moreLayout = ViewHolders.findViewCached(convertView, R.id.item_choiceShow_more);
        ImageView header = ViewHolders.findViewCached(convertView, R.id.item_choiceshow_head);
        TextView senderName = ViewHolders.findViewCached(convertView, R.id.item_choiceshow_parentName);
        TagEnableTextView tags = ViewHolders.findViewCached(convertView, R.id.item_choiceshow_tag);
        //评论回复条目
        ExpandListView list = ViewHolders.findViewCached(convertView, R.id.item_choiceshow_comentlist);
        TextView babyName = ViewHolders.findViewCached(convertView, R.id.item_choiceshow_childName);
        TextView circle = ViewHolders.findViewCached(convertView, R.id.item_choiceshow_circle);
        LinearLayout likeReplyLayout = ViewHolders.findViewCached(convertView, R.id.item_choiceShow_like);
        //点赞
        final TextView mLike = ViewHolders.findViewCached(convertView, R.id.item_choiceShow_likeTV);
        final ImageView likeIM = ViewHolders.findViewCached(convertView, R.id.item_choiceShow_likeIM);
        LinearLayout mReply = ViewHolders.findViewCached(convertView, R.id.item_choiceShow_replys);
        TextView mReplyCount = ViewHolders.findViewCached(convertView, R.id.item_choiceShow_replyCount);
        // Both adapters are created on every bind, so the grid and reply list of a recycled row
        // get new adapters instead of reusing the previous entry's.
        final AlbumGridAdapter adapter = new AlbumGridAdapter(context);
        final BabyShowReplyAdapter replyAdapter = new BabyShowReplyAdapter(context, new ReplyClickListener() {

            @Override
            public void onReplyClick() {
                // A tap on a reply is forwarded to this row's main view, which opens the detail
                // screen through the listener set near the end of this method.
                mainView.performClick();
            }
        });
        list.setAdapter(replyAdapter);
        final WaWaShowSimpleDTO dto = items.get(position);
        // The tag view is hidden only when both content and label are empty; with either one
        // present it shows both through setTagText.
        if (StringUtils.isEmptyText(dto.content) && StringUtils.isEmptyText(dto.label)) {
            tags.setVisibility(View.GONE);
        } else {
            tags.setVisibility(View.VISIBLE);
            tags.setTagText(dto.content, dto.label);
        }
        ImageLoadHelper.displayImage(dto.senderPicture, header);
        senderName.setText(dto.senderName);
        // Shows the channel name or hides the view, per the ViewUtils helper's name; the channel
        // click handler below is attached either way.
        ViewUtils.setTextOrHide(circle, dto.channelName);
        mLike.setText("" + CountFormatter.format(dto.likeCount));
        mReplyCount.setText("" + CountFormatter.format(dto.replyCount));
        babyName.setText(dto.childInfo);
        // The icon is set for both states because a recycled row may still show the previous
        // entry's icon.
        if (dto.liked) {
            likeIM.setBackgroundResource(R.drawable.ic_collect_pressed);
        } else {
            likeIM.setBackgroundResource(R.drawable.ic_collect_normal);
        }
        //回复list
        if (dto.replys != null && dto.replys.size() > 0) {
            replyAdapter.setItems(dto.replys);
        }
        if (dto.pictures != null && dto.pictures.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            pictureUrls = dto.pictures;
            final int count = pictureUrls.size();
            // Column choice: 1 picture gives 1 column, 2 gives 2, 3 gives 3, 4 gives 2 (a 2×2
            // grid), 5 or more give 3. Count is at least 1 here, so the starting value of 2 is
            // always overwritten.
            int colunm = 2;
            if (count == 1) {
                colunm = 1;
            } else if (count == 2) {
                colunm = 2;
            } else if (count == 3) {
                colunm = 3;
            } else if (count == 4) {
                colunm = 2;
            } else if (count > 4) {
                colunm = 3;
            }
            gridView.setNumColumns(colunm);
            adapter.setItems(pictureUrls);
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
        }
        //点击头像
        headLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_featured_userlogo", "");
                UserCardActivity.start(context, dto.senderId);
            }
        });
        //点赞
        likeReplyLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_featured_addlike", "");
                // When the check returns false, no like request is sent from here.
                if (LoginGuard.checkLoginOrRedirect(context)) {
                    if (dto.liked) {
                        // An entry already marked liked only shows a toast; no second request is
                        // sent.
                        ToastHelper.showToast("");
                    } else {
                        WaWaShowApi.getInstance().likeShow(dto.id, new HttpUIExecuter.ExecuteResultListener() {

                            @Override
                            public void onHttpResult(boolean success, Object result) {
                                // On success the dto itself is updated, so a later rebind of this
                                // entry shows the liked icon and new count. The pre-increment
                                // formats the new value, e.g. 9 becomes 10.
                                if (success) {
                                    dto.liked = true;
                                    likeIM.setBackgroundResource(R.drawable.ic_collect_pressed);
                                    mLike.setText("" + CountFormatter.format(++dto.likeCount));
                                }
                            }
                        });
                    }
                }
            }
        });
        //跳转频道
        circle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_featured_channel", "");
                BabyShowTagActivity.startByChannel(context, dto.channelId, dto.channelName);
            }
        });
        // Only a non-empty label opens the tag screen; taps on tag text that has only content do
        // nothing.
        tags.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!StringUtils.isEmptyText(dto.label)) {
                    AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_featured_label", "");
                    BabyShowTagActivity.startByTag(context, dto.label);
                }
            }
        });
        //评论（点击进入详情）
        mReply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_featured_comment", "");
                // Passes the live items list, so the detail screen gets every entry currently
                // loaded, not only the tapped one.
                openDetail(items, dto);
            }
        });
        //点击进入详情
        mainView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDetail(items, dto);
            }
        });
        //更多
        moreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound.
                moreListener.onMoreClick(position);
            }
        });
        return convertView;
    }

    /**
     * Given to the constructor; receives the position of the row whose "more" button was tapped.
     */
    public interface MoreClickListener {
        public void onMoreClick(int position);
    }

    /**
     * Used by BabyShowReplyAdapter to pass a reply-row tap back to the row that holds it.
     */
    public interface ReplyClickListener {
        public void onReplyClick();
    }

    /**
     * Builds one ShowIDModel per entry, holding only its id, in list order, plus the tapped
     * entry's index. For example, tapping the third of five entries sends five ids and position 2.
     * indexOf returns -1 if currentDto is not in dtos.
     */
    public void openDetail(List<WaWaShowSimpleDTO> dtos, WaWaShowSimpleDTO currentDto) {
        ArrayList<ShowIDModel> mshows = new ArrayList<ShowIDModel>();
        int cursor = dtos.indexOf(currentDto);
        for (int i = 0; i < dtos.size(); i++) {
            ShowIDModel showIDModel = new ShowIDModel();
            showIDModel.id = dtos.get(i).id;
            mshows.add(showIDModel);
        }
        Intent intent = new Intent(context, BabyShowDetailActivity.class);
        // The id list and position go to the detail screen as intent extras under these two keys.
        intent.putParcelableArrayListExtra("mRecordListData", mshows);
        intent.putExtra("mPosition", cursor);
        context.startActivity(intent);
    }
}
