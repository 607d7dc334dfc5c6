/*
 * List adapter that shows each train menu's name in the item_morecity row and colours the row at
 * the selected position main_color, every other row black_80.
 */
package torvafen.android.activity.childteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import torvafen.android.activity.R;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.childteacher.TeacherTrainMenu;

/**
 * 全部城市: the train menu names, the one at the selected position drawn in the main colour.
 */
public class MoreCityAdapter extends ExtendBaseAdapter<TeacherTrainMenu> {

    /**
     * Fixed at construction with no setter; a value outside the list, for example -1, highlights
     * no row.
     */
    private int mSelectPosition;

    public MoreCityAdapter(Context context, int selectPosition) {
        super(context);
        this.mSelectPosition = selectPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Recycled rows are reused; only a null view is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_morecity, viewGroup, false);
        }
        TextView mTitle = getHolderView(convertView, R.id.mMoreCityItemTitle);
        mTitle.setText(models.get(position).name);
        // The colour is set on every bind, so a recycled row that was highlighted goes back to
        // black_80.
        mTitle.setTextColor(mContext.getResources().getColor(position == mSelectPosition ? R.color.main_color : R.color.black_80));
        return convertView;
    }
}
