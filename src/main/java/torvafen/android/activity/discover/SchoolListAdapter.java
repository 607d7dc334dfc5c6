/*
 * Feeds a list of SchoolDTO rows into an AdapterView, inflating adapter_school_recommend for a new
 * row and caching its three TextViews in a holder stored as the row's tag, so recycled rows skip
 * the findViewById lookups. The list is replaced by setSchools or extended by addSchools, and each
 * change calls notifyDataSetChanged so the view reads getCount and getView again.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvafen.hedone.model.SchoolDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.libary.utils.StringUtils;

/**
 * 学校列表适配器
 */
public final class SchoolListAdapter extends BaseAdapter {

    /**
     * view cache
     */
    private final class SchoolViewHolder {
        /**
         * Looked up once when a row is inflated and reused whenever that row view is recycled.
         */
        TextView nameView;
        TextView addressView;
        TextView distanceView;
    }

    private Context context;
    /**
     * Starts as an empty ArrayList; after setSchools it is the caller's own list object, so
     * addSchools appends into that list.
     */
    private List<SchoolDTO> schools = null;

    public SchoolListAdapter(Context context) {
        this.context = context;
        this.schools = new ArrayList<SchoolDTO>();
    }

    public void setSchools(List<SchoolDTO> list) {
        this.schools = list;
        notifyDataSetChanged();
    }

    public void addSchools(List<SchoolDTO> list) {
        // An empty list changes nothing and fires no refresh.
        if (!StringUtils.isEmpty(list)) {
            this.schools.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list passed to setSchools counts as zero rows.
        return schools == null ? 0 : schools.size();
    }

    @Override
    public Object getItem(int position) {
        return schools.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the school when
        // the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SchoolViewHolder holder = null;
        if (convertView == null) {
            holder = new SchoolViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_school_recommend, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.school_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.mSchoolAddress);
            holder.distanceView = (TextView) convertView.findViewById(R.id.mSchoolDistance);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder tagged when it was first inflated.
            holder = (SchoolViewHolder) convertView.getTag();
        }

        SchoolDTO dto = schools.get(position);
        holder.nameView.setText(dto.name);
        holder.distanceView.setText(dto.distance);
        holder.addressView.setText(dto.address);
        return convertView;
    }

}
