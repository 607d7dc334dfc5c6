/*
 * Binds each UserBonus in the adapter's item list to one grid row, showing its school name,
 * formatted creation time, child count and two status markers. A row view is inflated only when no
 * recycled view is given, and its child views are looked up through ViewHolders.findViewCached.
 */
package torvafen.android.activity.me.recommend;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.http.model.UserBonus;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ViewUtils;

public final class RecommendSchoolBonusAdapter extends BaseListAdapter<UserBonus> {
    public RecommendSchoolBonusAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView,ViewGroup p) {

        View view = convertView;
        // A recycled row is reused as is. A new one is inflated with attachToRoot false so that
        // the grid, not the inflater, attaches it.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_settle_item_adapter, p, false);
        }
        // find view
        TextView schoolName = (TextView) ViewHolders.findViewCached(view, R.id.schoolName);
        TextView createTime = (TextView) ViewHolders.findViewCached(view, R.id.createTime);
        TextView number = (TextView) ViewHolders.findViewCached(view, R.id.totalNum);
        View auditing = ViewHolders.findViewCached(view, R.id.mRecommendAuditing);
        View recommend = ViewHolders.findViewCached(view, R.id.mRecommendSucceed);
        // bind data
        UserBonus bonus = items.get(position);
        schoolName.setText(bonus.schoolName);
        createTime.setText(DateUtils.formatDate(bonus.createTime));
        number.setText(String.valueOf(bonus.schoolChildNum) + "孩子");
        // "CHECK" shows the auditing marker and "CHECK_SUCCESS" shows the succeed marker. Any
        // other status, null included, hides both, since equals is called on the literal.
        ViewUtils.setVisible(auditing, "CHECK".equals(bonus.status) ? true : false);
        ViewUtils.setVisible(recommend, "CHECK_SUCCESS".equals(bonus.status) ? true : false);
        

        return view;
    }

}
