/*
 * Feeds an ExpandableListView with search results split into up to four sections: users, babies,
 * the viewer's own posts and related posts. groupTitles sets which sections appear and in what
 * order, and each title string picks a backing list in both getChildrenCount and getChildView.
 * Callers fill the public lists, groupTitles and keyWord directly. Group rows show only the title.
 * Child rows share one layout in which exactly one of three sub-layouts is made visible, and the
 * last row of each section adds a "see more" link that opens a fuller search screen with the same
 * keyword.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.hedone.model.WaWaShowChildSearchDTO;
import com.torvafen.hedone.model.WaWaShowMineSearchDTO;
import com.torvafen.hedone.model.WaWaShowUserSearchDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.ChildFamilyActivity;
import torvafen.android.activity.babyshow.BabyShowDetailActivity;
import torvafen.android.activity.babyshow.SearchMoreBabyActivity;
import torvafen.android.activity.babyshow.SearchMoreUserActivity;
import torvafen.android.activity.babyshow.SearchMyAndAboutActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.view.text.HighlightTextView;

/**
 * 宝宝秀搜索 adapter
 */
public class BabyShowSearchAdapter extends BaseExpandableListAdapter {

    /**
     * Used both to inflate rows and to start every activity launched from the click handlers
     * below.
     */
    private Context context;
    /**
     * These lists are public and filled by the caller. A list is only shown if groupTitles holds
     * its matching label; with no matching title its data is never rendered.
     */
    public List<WaWaShowUserSearchDTO>  userResults  = new ArrayList<>(); // 用户
    public List<WaWaShowChildSearchDTO> childResults = new ArrayList<>(); // 宝宝
    public List<WaWaShowMineSearchDTO>  mineResults  = new ArrayList<>(); // 我的
    public List<WaWaShowMineSearchDTO>  relatedResults = new ArrayList<>(); // 相关内容

    /**
     * Entries must be exactly one of the four literal labels tested below to get any children.
     * Their order is the on-screen section order, and a repeated label shows the same list twice.
     */
    public List<String> groupTitles = new ArrayList<>(); // ListViewGroup 组别 title 集合

    public BabyShowSearchAdapter(Context context){
        this.context = context;
    }

    // 关键字。用于搜索结果关键字突出
    public String keyWord;

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    /**
     * Counts by matching the title text, not the position. For example, with groupTitles ["宝宝",
     * "我的"] and three babies, group 0 returns 3 and group 1 returns mineResults.size(). Any other
     * title returns 0, so no child rows are built for it.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0 ;
        if("用户".equals(groupTitles.get(groupPosition))){
            count = userResults.size();
        }else if("宝宝".equals(groupTitles.get(groupPosition))){
            count = childResults.size();
        }else if("我的".equals(groupTitles.get(groupPosition))){
            count = mineResults.size();
        }else if("相关内容".equals(groupTitles.get(groupPosition))){
            count = relatedResults.size();
        }
        return count;
    }

    /**
     * Rows read the result lists by position directly, so no group or child object or id is
     * exposed. hasStableIds returning false agrees with these constant ids.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Inflates a new view on every call instead of reusing convertView, and sets only the section
     * title from groupTitles.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view= View.inflate(context, R.layout.item_group_child_teacher_search_result, null);
        TextView mTitle = (TextView) view.findViewById(R.id.mTitle);
        View mViewLine = view.findViewById(R.id.mViewLine);
        mTitle.setText(groupTitles.get(groupPosition));
        return view;
    }

    /**
     * Uses the holder pattern: the first inflation looks up all views once and stores them in the
     * tag, and recycled rows reuse them. Because one row layout serves all four sections, every
     * branch sets the visibility of each sub-layout and of the "see more" bar, so a recycled row
     * never keeps the previous section's state.
     */
    @Override
    public View getChildView(int groupPosition,final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_bayshow, null);
            holder.babyLayout = (LinearLayout) convertView.findViewById(R.id.item_baby_lay);
            holder.userLayout = (LinearLayout) convertView.findViewById(R.id.item_user_lay);
            holder.userHeader = (RoundedImageView) convertView.findViewById(R.id.mUserHeader);
            holder.userName = (HighlightTextView) convertView.findViewById(R.id.mUserName);
            holder.myAndAboutLayout = (LinearLayout) convertView.findViewById(R.id.item_MyAndAbout_lay);
            holder.seeMoreText = (TextView) convertView.findViewById(R.id.item_seeMore_Tv);
            holder.seeMoreLayout = (LinearLayout) convertView.findViewById(R.id.item_seeMore_lay);
            holder.babyHeader = (RoundedImageView) convertView.findViewById(R.id.mBabyHeader);
            holder.babyName = (HighlightTextView) convertView.findViewById(R.id.mBabyName);
            holder.myHeader = (ImageView) convertView.findViewById(R.id.mMyHeader);
            holder.myTitle = (HighlightTextView) convertView.findViewById(R.id.mMyTitle);
            holder.myName = (HighlightTextView) convertView.findViewById(R.id.mMyName);
            holder.myDate = (TextView) convertView.findViewById(R.id.mMyDate);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The click listener captures childPosition and reads userResults only when tapped, so the
        // list must still hold that index at that moment.
        if("用户".equals(groupTitles.get(groupPosition))){
            holder.userLayout.setVisibility(View.VISIBLE);
            holder.babyLayout.setVisibility(View.GONE);
            holder.myAndAboutLayout.setVisibility(View.GONE);
            holder.userLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    UserCardActivity.start(context, userResults.get(childPosition).id);
                }
            });

            // Only the section's last row shows the "see more" bar. With three users, rows 0 and 1
            // hide it and row 2 shows it. A section with one result shows it on row 0.
            if(childPosition == getChildrenCount(groupPosition)-1){
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                holder.seeMoreText.setText("查看更多用户");
                holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent moreIntent = new Intent(context, SearchMoreUserActivity.class);
                        // The current keyWord is read at click time and handed to the full user
                        // search screen.
                        moreIntent.putExtra("keyWord",keyWord);
                        context.startActivity(moreIntent);
                    }
                });
            }else{
                holder.seeMoreLayout.setVisibility(View.GONE);
            }

            // Highlights occurrences of keyWord inside the user's name.
            holder.userName.highlightText(userResults.get(childPosition).name,keyWord);
            ImageLoadHelper.displayImageAlt(userResults.get(childPosition).picture, holder.userHeader);
        }else if("宝宝".equals(groupTitles.get(groupPosition))){
            holder.userLayout.setVisibility(View.GONE);
            holder.babyLayout.setVisibility(View.VISIBLE);
            holder.myAndAboutLayout.setVisibility(View.GONE);

            // Same last-row rule as the user section, but the link opens the full baby search
            // instead.
            if(childPosition == getChildrenCount(groupPosition)-1){
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                holder.seeMoreText.setText("查看更多宝宝");
                holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent moreIntent = new Intent(context, SearchMoreBabyActivity.class);
                        moreIntent.putExtra("keyWord",keyWord);
                        context.startActivity(moreIntent);
                    }
                });
            }else{
                holder.seeMoreLayout.setVisibility(View.GONE);
            }
            ImageLoadHelper.displayImage(childResults.get(childPosition).picture, holder.babyHeader);
            holder.babyName.highlightText(childResults.get(childPosition).name,keyWord);
            holder.babyLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Opens the child's family screen with the child's id and name, and with
                    // editAndSwitchEnable set to false.
                    Intent intent = new Intent(context, ChildFamilyActivity.class);
                    intent.putExtra("mChildId", childResults.get(childPosition).id);
                    intent.putExtra("mChildNameStr", childResults.get(childPosition).name);
                    intent.putExtra("editAndSwitchEnable", false);
                    context.startActivity(intent);
                }
            });
        } else if( "我的".equals(groupTitles.get(groupPosition))){
            // The "我的" and "相关内容" sections share myAndAboutLayout and its image, title and date
            // views. The bar is hidden first and shown again only on the last row.
            holder.seeMoreLayout.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.GONE);
            holder.babyLayout.setVisibility(View.GONE);
            holder.myAndAboutLayout.setVisibility(View.VISIBLE);

            // The picture URL goes through ImageUtils.urlSquareSix before the ImageLoader
            // singleton loads it into the row.
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareSix(mineResults.get(childPosition).picture), holder.myHeader);
            holder.myTitle.highlightText(mineResults.get(childPosition).content,keyWord);
            // create_time is turned into display text by DateUtils.formatTime.
            holder.myDate.setText(DateUtils.formatTime(mineResults.get(childPosition).create_time));
            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareSix(mineResults.get(childPosition).picture), holder.myHeader);

            // Tapping a post opens its detail screen by id.
            holder.myAndAboutLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    BabyShowDetailActivity.start(context, mineResults.get(childPosition).id);
                }
            });

            if(childPosition == getChildrenCount(groupPosition)-1){
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                holder.seeMoreText.setText("查看更多我的");
                // The label set on the line above always passes this check, so the listener is
                // attached on every last row.
                if(holder.seeMoreText.getText().equals("查看更多我的")){
                    holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Intent moreIntent = new Intent(context, SearchMyAndAboutActivity.class);
                            moreIntent.putExtra("keyWord",keyWord);
                            // Both post sections open SearchMyAndAboutActivity. The mIntentType
                            // extra, 1 here and 2 for related content, tells that screen which set
                            // to search.
                            moreIntent.putExtra("mIntentType",1);
                            context.startActivity(moreIntent);
                        }
                    });
                }
            }else{
                holder.seeMoreLayout.setVisibility(View.GONE);
            }
        }else if("相关内容".equals(groupTitles.get(groupPosition))){
            holder.seeMoreLayout.setVisibility(View.GONE);
            holder.userLayout.setVisibility(View.GONE);
            holder.babyLayout.setVisibility(View.GONE);
            holder.myAndAboutLayout.setVisibility(View.VISIBLE);

            com.lantemex.ImageLoader.getInstance().display(ImageUtils.urlSquareSix(relatedResults.get(childPosition).picture), holder.myHeader);
            holder.myTitle.highlightText(relatedResults.get(childPosition).content,keyWord);
            holder.myDate.setText(DateUtils.formatTime(relatedResults.get(childPosition).create_time));

            holder.myAndAboutLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    BabyShowDetailActivity.start(context, relatedResults.get(childPosition).id);
                }
            });

            if(childPosition == getChildrenCount(groupPosition)-1){
                holder.seeMoreLayout.setVisibility(View.VISIBLE);
                holder.seeMoreText.setText("查看更多相关内容");
                if(holder.seeMoreText.getText().equals("查看更多相关内容")){
                    holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            Intent moreIntent = new Intent(context, SearchMyAndAboutActivity.class);
                            moreIntent.putExtra("keyWord",keyWord);
                            moreIntent.putExtra("mIntentType",2);
                            context.startActivity(moreIntent);
                        }
                    });
                }
            }else{
                holder.seeMoreLayout.setVisibility(View.GONE);
            }
        }


        // No branch fits an unknown title, but getChildrenCount gives such groups zero rows, so in
        // practice this is reached only for the four known labels.
        return convertView;
    }

    /**
     * Returning false leaves the list's own child-click handling unused. Taps are caught by the
     * listeners set on the inner layouts instead.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }



    /**
     * Holds every view any section might need, since a single inflated row can be reused by any
     * section.
     */
    final class ViewHolder  {
        LinearLayout userLayout ;
        LinearLayout babyLayout ;
        LinearLayout myAndAboutLayout ;
        LinearLayout seeMoreLayout ;

        RoundedImageView userHeader ;
        RoundedImageView babyHeader ;
        HighlightTextView userName ;
        HighlightTextView babyName ;

        ImageView myHeader ;
        HighlightTextView myTitle ;
        HighlightTextView myName ;
        TextView myDate ;
        TextView seeMoreText ;
    }
}
