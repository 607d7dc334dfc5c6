/*
 * A compound list row that shows a function's title, icon and up to two preview entries.
 * Construction inflates the row layout and caches its child views. setData then fills them from a
 * DiscoverListFunction and attaches click listeners that receive this view and the item. The
 * preview rows are hidden first and shown again only for entries that exist.
 */
package torvafen.android.view.layout;


import torvafen.android.activity.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import torvafen.android.db.po.discover.DiscoverListFunction;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

public class DiscoverListItem extends LinearLayout {

    private ImageView icon;
    private TextView title;
    private TextView titleTop;
    private TextView titleBottom;
    private View topLayout;
    private View bottomLayout;
    private View iconLayout;

    public DiscoverListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DiscoverListItem(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false and then added by hand, so the inflated root becomes
        // the single child of this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_discover_list_item, this, false);
        title = (TextView) view.findViewById(R.id.action_title);
        icon = (ImageView) view.findViewById(R.id.action_icon);
        titleTop = (TextView) view.findViewById(R.id.action_title_top);
        titleBottom = (TextView) view.findViewById(R.id.action_title_bottom);
        iconLayout = view.findViewById(R.id.action_icon_layout);

        topLayout = view.findViewById(R.id.action_top_layout);
        bottomLayout = view.findViewById(R.id.action_bottom_layout);
        addView(view);


    }

    /**
     * A null item changes nothing, so the views keep whatever they showed before.
     */
    public void setData(DiscoverListFunction item) {
        if (item != null) {
            title.setText(item.getTitle());

            // The icon URL goes through ImageUtils.urlSquareQuarter before the image loader
            // fetches it.
            ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(item.getIcon()), icon);

            //点击图标时
            iconLayout.setOnClickListener(new ItemIconClickListener(this, item));

            // Both preview rows are reset to hidden first, so a view filled earlier with more
            // entries doesn't keep rows from the old item.
            ViewUtils.setVisible(topLayout, false);
            ViewUtils.setVisible(bottomLayout, false);
            //点击第一个预览项
            if (!StringUtils.isEmpty(item.getFunctionItems())) {
                ViewUtils.setVisible(topLayout, true);
                titleTop.setText(item.getFunctionItems().get(0).title);
                topLayout.setOnClickListener(new TopItemClickListener(this, item));
                //点击第二个预览项
                if (item.getFunctionItems().size() > 1) {
                    // With one entry only the top row is shown; with three or more, only the first
                    // two appear.
                    ViewUtils.setVisible(bottomLayout, true);
                    titleBottom.setText(item.getFunctionItems().get(1).title);
                    bottomLayout.setOnClickListener(new BottomItemClickListener(this, item));
                }
            }

        }
    }
}
