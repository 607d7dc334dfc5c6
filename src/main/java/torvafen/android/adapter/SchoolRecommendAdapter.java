package torvafen.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.table.SchoolProfile;

/**
 * Schools recommended to a parent whose child is in no class: name and address per row. A
 * profile carries no distance, so that field stays hidden.
 */
public class SchoolRecommendAdapter extends ExtendBaseAdapter<SchoolProfile> {

    public SchoolRecommendAdapter(Context context) {
        super(context);
    }

    public void updateListView(List<SchoolProfile> schools) {
        updateData(schools);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_school_recommend, parent, false);
        }
        SchoolProfile school = models.get(position);
        TextView nameView = getHolderView(convertView, R.id.school_name);
        TextView addressView = getHolderView(convertView, R.id.mSchoolAddress);
        View distanceView = getHolderView(convertView, R.id.mSchoolDistance);
        nameView.setText(school.getFullName());
        addressView.setText(school.getAddress());
        distanceView.setVisibility(View.GONE);
        return convertView;
    }
}
