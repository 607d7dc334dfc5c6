package torvafen.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torvafen.android.activity.R;
import torvafen.android.adapter.base.ExtendBaseAdapter;

/**
 * Spinner of named entries, each carrying the id of what it selects (a child, for instance). The
 * closed spinner and its drop-down use the action bar spinner rows of SpinnerAdapter.
 */
public class SelectableSpinnerAdapter extends ExtendBaseAdapter<SelectableSpinnerAdapter.SelectableMenuItem> {

    public static class SelectableMenuItem {
        public final String name;
        public final long dataId;

        public SelectableMenuItem(String name, long dataId) {
            this.name = name;
            this.dataId = dataId;
        }
    }

    public SelectableSpinnerAdapter(Context context) {
        super(context);
    }

    @Override
    public SelectableMenuItem getItem(int position) {
        return position >= 0 && position < getCount() ? models.get(position) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, R.layout.toolbar_spinner_item_actionbar, "NON_DROPDOWN");
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent, R.layout.toolbar_spinner_item_dropdown, "DROPDOWN");
    }

    private View bindRow(int position, View convertView, ViewGroup parent, int layout, String kind) {
        // The row tag tells the two row kinds apart, so a recycled row of the other kind is not reused.
        if (convertView == null || !kind.equals(convertView.getTag())) {
            convertView = inflater.inflate(layout, parent, false);
            convertView.setTag(kind);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(models.get(position).name);
        return convertView;
    }
}
