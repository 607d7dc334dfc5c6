/*
 * Lists class profiles by name, one text row each. classes starts as an empty list and is public,
 * so callers fill or replace it; getCount reads its size directly, so it must not be set to null.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.table.ClassProfile;

public final class ClassListAdapter extends BaseAdapter {
    private Context context;
    public List<ClassProfile> classes = null;

    public ClassListAdapter(Context context) {
        this.context = context;
        this.classes = new ArrayList();
    }

    @Override
    public final int getCount() {
        return this.classes.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.classes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when none is recycled; the name view is found through
        // ViewHolders.findViewCached.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_class_list, parent, false);
        }
        ((TextView) ViewHolders.findViewCached(convertView, R.id.class_name)).setText(this.classes.get(position).getClassName());
        return convertView;
    }
}
