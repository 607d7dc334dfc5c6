/*
 * Feeds a two-column grid of baby-show records, where each cell shows the first picture, the text
 * and a like button with the flower count. The shows list is the instance passed to updateShows,
 * and getCount treats a null list as empty. A like goes through the login guard, plays an
 * animation and sends a request. Its FlowersUpdateListener then writes the returned count back
 * into the list. Tapping a cell opens the detail page with the ids of every listed show.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.squareup.picasso.Picasso;
import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.model.ChildShow;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.db.po.ShowIDModel;
import torvafen.android.helper.LoginGuard;
import torvafen.android.libary.utils.CountFormatter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.imageconfig.ImageOptions;

/**
 * 娃娃秀Adapter
 *
 */
public final class ChildShowAdapter extends BaseAdapter {
    Context context;

    private Animation likeAnimation;

    public ChildShowAdapter(Context context) {
        this.context = context;
        likeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.send_chan);
    }

    @Override
    public int getCount() {
        return shows == null ? 0 : shows.size();
    }

    @Override
    public Object getItem(int position) {
        return shows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * It is public so FlowersUpdateListener can read and update entries. It stays null until the
     * first updateShows call.
     */
    public List<ChildShow> shows;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChildShowViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_babyshow, null);
            holder = new ChildShowViewHolder();
            holder.picture = (ImageView) convertView.findViewById(R.id.iv_gridview_item);
            holder.content = (TextView) convertView.findViewById(R.id.tv_gridview_item);
            holder.likeButton = (Button) convertView.findViewById(R.id.bt_gridview_item);

            // Cells are sized once, when they are inflated: half the parent's width, and a height
            // of 4/3 of that computed with integer division. A width of 361 therefore gives
            // 361/3*4 = 480 rather than 481.
            int width = parent.getWidth() / 2;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,
                    (width / 3) * 4);
            convertView.setLayoutParams(params);
            holder.picture.setMaxWidth(width);
            holder.picture.setMaxHeight((width / 3) * 4);
            convertView.setTag(holder);
        } else {
            holder = (ChildShowViewHolder) convertView.getTag();
        }
        final ChildShow show = shows.get(position);

        // 设置图片
        if (!StringUtils.isEmpty(show.childRecordPictures)) {
            String url = ImageUtils.url9x16Half(show.childRecordPictures.get(0).picture);
            ImageLoader.getInstance().displayWithOptions(url, holder.picture,
                    ImageOptions.bbshowMainOptions);
        } else {
            // A load still running for the show this cell held before must not land here.
            Picasso.with(context).cancelRequest(holder.picture);
            holder.picture.setImageDrawable(null);
        }

        // 设置文字
        TextView contentTextView = holder.content;
        String content = show.content;
        if (!TextUtils.isEmpty(content)) {
            contentTextView.setVisibility(View.VISIBLE);
            ViewUtils.setTextSafe(contentTextView, content);
        } else {
            // INVISIBLE rather than GONE keeps the text's space, so cells with and without text
            // keep the same layout.
            contentTextView.setVisibility(View.INVISIBLE);
        }

        // 设置点赞
        holder.likeButton.setText(CountFormatter.format(show.flowers) + "");
        // The listener is replaced on every bind, so position and show refer to the current row
        // and not to the one the recycled view showed before.
        holder.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginGuard.checkLoginOrRedirect(context)) {
                    holder.likeButton.startAnimation(likeAnimation);
                    AnalyticsTracker.trackKeyValueEvent(v.getContext(), "wawashow_baby_addlike", "OK");
                    // The listener captures the show at this position now, so the reply updates
                    // that show even if the list changes before the reply arrives.
                    WaWaShowApi.getInstance().likeShow(show.id,
                            new FlowersUpdateListener(ChildShowAdapter.this, position));
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBabyDetailFromBabyShow(ChildShowAdapter.this, shows, show);
            }
        });
        return convertView;
    }

    // 开启娃娃秀详情页, 传入idList
    protected void startBabyDetailFromBabyShow(ChildShowAdapter activity,
            List<ChildShow> list, ChildShow show) {
        // Only ids are passed to the detail page, in list order. The tapped show's index comes
        // from indexOf and is -1 if the show is no longer in the list.
        List<ShowIDModel> babyShowList = new ArrayList<>();

        int position = list.indexOf(show);
        for (ChildShow mShow : list) {
            ShowIDModel mChildShow = new ShowIDModel();
            mChildShow.id = mShow.id;
            babyShowList.add(mChildShow);
        }
        // 跳转...
        Intent intent = new Intent(activity.context, BabyShowDetailActivity.class);
        // The cast holds because babyShowList is created as an ArrayList.
        intent.putParcelableArrayListExtra("mRecordListData",
                (ArrayList<? extends Parcelable>) babyShowList);
        intent.putExtra("mPosition", position);
        activity.context.startActivity(intent);
    }

    /**
     * With refresh true, the adapter takes the caller's own list instance. With false, it appends
     * to the current list, which must already be non-null, so the first load needs refresh true.
     */
    public void updateShows(List<ChildShow> newData, boolean refresh) {
        if (refresh) {
            shows = newData;
        } else {
            shows.addAll(newData);
        }
        notifyDataSetChanged();
    }

    static final class ChildShowViewHolder {
        ImageView picture;
        TextView content;
        Button likeButton;
    }
}
