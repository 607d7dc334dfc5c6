/*
 * List adapter over a public dataList of favourites. Each row shows the favourite's content and
 * type name and sends both a tap and a long press to one FavouriteActionListener, with the flag
 * telling them apart. Callers change or replace dataList directly and must call
 * notifyDataSetChanged for the list to redraw.
 */
package torvafen.android.activity.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.db.po.UserFavourite;

/**
 * A user's favourites (UserFavsFragment): a tap opens the favourite (selfProfile false), a long
 * press asks for its actions (selfProfile true).
 */
public class FavouriteAdapter extends BaseAdapter {

    public interface FavouriteActionListener {
        /**
         * selfProfile is false for a tap and true for a long press on the same row.
         */
        void onFavouriteAction(boolean selfProfile, UserFavourite favourite);
    }

    private final Context context;
    private final FavouriteActionListener listener;
    /**
     * Public and replaceable; getCount treats null as an empty list.
     */
    public List<UserFavourite> dataList = new ArrayList<UserFavourite>();

    public FavouriteAdapter(Context context, FavouriteActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the favourite's own id, so row ids follow the data rather than the position.
        return dataList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_favourite, parent, false);
        }
        final UserFavourite favourite = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.user_favourite_content)).setText(favourite.content);
        ((TextView) convertView.findViewById(R.id.user_favourite_type)).setText(favourite.typeName);
        // New listeners on each bind capture this row's favourite, so a recycled view reports the
        // item it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFavouriteAction(false, favourite);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onFavouriteAction(true, favourite);
                // Returning true consumes the long press, so the tap listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
        return convertView;
    }
}
