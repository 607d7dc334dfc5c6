/*
 * Shows each SelectableItem as a text row, coloured main_color when its selected flag is set and
 * black_60 otherwise. A fresh item_topic_group_select_new view is inflated on every getView call,
 * and the colour is read from the item each time.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import torvafen.android.libary.view.itemtouch.SelectableItem;

/**
 * 话题分组选择列表适配器
 */
public final class TopicGroupAdapter extends BaseAdapter {
    private Context context;
    /**
     * Public and held by reference, so changes made to this list by other code show up in the rows
     * built by the next getView calls.
     */
    public List<SelectableItem> items;

    public TopicGroupAdapter(Context mContext, List<SelectableItem> mItems) {
        this.context = mContext;
        this.items = mItems;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_topic_group_select_new, null);
        TextView textView = (TextView) view.findViewById(R.id.text_item);
        SelectableItem selectableItem = items.get(position);
        // Text and colour are set only when the layout has a text_item view; otherwise the bare
        // row is returned.
        if (textView != null) {
            textView.setText(selectableItem.name);
            if (selectableItem.selected) {
                textView.setTextColor(context.getResources().getColor(R.color.main_color));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.black_60));
            }
        }
        return view;
    }

}
