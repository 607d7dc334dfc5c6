/*
 * Adapter for training search results with its own backing list. setData replaces the list
 * contents and refreshes the view. getView uses a ViewHolder kept in the row's tag to reuse
 * looked-up child views. Tapping a result's content area opens the training detail screen for that
 * item.
 */
package torvafen.android.activity.childteacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.ChildTeacherTrainInfoActivity_;
import torvafen.android.db.po.childteacher.TeacherTrainSearch;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ImageUtil;

public class SearchTrainAdapter extends BaseAdapter {
    private Context CTX;
    LayoutInflater inflater;

    /**
     * Holds the shown items. It is cleared and refilled by setData rather than replaced, so the
     * adapter never holds the caller's list itself.
     */
    private List<TeacherTrainSearch> trainSearchs = new ArrayList<TeacherTrainSearch>();
    private int optionType;

    public SearchTrainAdapter(Context Ctx) {
        this.CTX = Ctx;
        inflater = LayoutInflater.from(Ctx);
    }

    /**
     * An empty input still clears the old results and notifies the list, so the screen goes blank
     * and the "no data" toast is shown. For example, calling this with an empty list after three
     * results leaves getCount at 0.
     */
    public void setData(List<TeacherTrainSearch> mTemps) {
        trainSearchs.clear();
        if (!CheckUtil.isEmpty(mTemps)) {
            trainSearchs.addAll(mTemps);
        }else{
            AlertUtil.toastText("暂无数据");
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return trainSearchs.size();
    }

    public Object getItem(int pos) {
        return trainSearchs.get(pos);
    }

    /**
     * The position doubles as the ID, so IDs are not stable across setData calls.
     */
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Caches the child views of one row. It is created with the row and stored in its tag, so
     * later binds skip the findViewById lookups.
     */
    class ViewHolder {
        LinearLayout mResultContent;
        TextView mTitle;
        TextView mPrice;
        TextView mAddress;
        TextView mTime;
        ImageView mIcon;
        LinearLayout mContentView;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // When the tag is missing, the cast in the else branch is never reached, because a
            // holder is always set right after inflating.
            convertView = inflater.inflate(R.layout.item_child_teacher_search_result_train, null);
            viewHolder.mResultContent = (LinearLayout) convertView.findViewById(R.id.mSearchResultContent);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.mSearchResultTrainTitle);
            viewHolder.mPrice = (TextView) convertView.findViewById(R.id.mSearchResultTrainPrice);
            viewHolder.mAddress = (TextView) convertView.findViewById(R.id.mSearchResultTrainAddress);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.mSearchResultTrainTime);
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.mSearchResultTrainIcon);
            viewHolder.mContentView = (LinearLayout) convertView.findViewById(R.id.mContentView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TeacherTrainSearch trainData = trainSearchs.get(position);
        ImageLoader.getInstance().displayImage(ImageUtil.getImageUrlSquareQuarter(trainData.cover), viewHolder.mIcon);
        viewHolder.mTime.setText(trainData.trainDate);
        viewHolder.mAddress.setText(trainData.city);
        // The discount price is shown as is after the currency sign, with no rounding here.
        viewHolder.mPrice.setText("￥" + String.valueOf(trainData.discountPrice));
        viewHolder.mTitle.setText(trainData.title);
        // Only the inner content view is clickable, not the whole row. The listener is replaced on
        // each bind so a reused row opens the right training.
        viewHolder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChildTeacherTrainInfoActivity_.intent(CTX).extra("EXTRA_KEY_URL", Uris.buildTrainUrl(trainData.id).toString()).extra("mDataId", trainData.id).start();

            }
        });
        return convertView;
    }

}
