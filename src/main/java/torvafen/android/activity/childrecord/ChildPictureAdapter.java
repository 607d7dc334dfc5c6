/*
 * Binds child records to adapter items that show each child's picture, name and a cover image.
 * setData swaps in both the record list and an id-to-cover-URL map, then refreshes. getView reuses
 * inflated rows through a ViewHolder kept as the view tag. It also records the view last returned
 * for each position in itemViews, which getItem hands back in place of the model.
 */
package torvafen.android.activity.childrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.model.SimpleChildModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.activity.R;
import torvafen.android.helper.ImageLoadHelper;

public final class ChildPictureAdapter extends BaseAdapter {
    private List<SimpleChildModel> children;
    private List<View> itemViews = new ArrayList<View>();
    /**
     * Keyed by child id; a child with no entry gets the default cover drawable.
     */
    private Map<Long, String> coverUrls = new HashMap<Long, String>();
    private Context context;

    public ChildPictureAdapter(Context context, List<SimpleChildModel> children) {
        this.children = children;
        this.context = context;
    }

    /**
     * The map is replaced, not merged, so children missing from the new map fall back to the
     * default cover on their next bind.
     */
    public final void setData(List<SimpleChildModel> children, Map<Long, String> coverUrls) {
        this.children = children;
        this.coverUrls = coverUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives the view last bound at this position, or null for a padded slot, and throws if the
        // position was never reached.
        return itemViews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return children.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SimpleChildModel cm = children.get(position);
        ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are looked up once and cached in the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_polaroid_adapter, null);

            // 显示孩子的照片
            viewHolder.pictureView = (ImageView) convertView.findViewById(R.id.child_picture);
            //显示孩子的名字
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.child_name);
            viewHolder.coverView = (ImageView) convertView.findViewById(R.id.cover_up);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ImageLoadHelper.displayImage(cm.picture, viewHolder.pictureView);
        final String coverUrl = coverUrls.get(cm.id);
        if (coverUrl != null) {
            ImageLoader.getInstance().display(coverUrl, viewHolder.coverView);
        } else {
            viewHolder.coverView.setImageResource(R.drawable.polaroid_cover_up);
        }
        viewHolder.nameView.setText(cm.displayName);

        // Pads with nulls so set() can address this position; with size 2 and position 4, three
        // nulls are added, size becomes 5, then index 4 is set.
        while (itemViews.size() <= position) {
            itemViews.add(null);
        }
        itemViews.set(position, convertView);
        return convertView;
    }

    public final static class ViewHolder {
        ImageView pictureView;
        TextView nameView;
        ImageView coverView;
    }
}
