/*
 * Search screen that sends each edit of the text field as an AMap input-tips request for the
 * current city code and lists the returned tips by name and district. Tapping a tip returns its
 * coordinates and a combined name to the caller with result code 10002. mTips is the single list
 * that both the asynchronous tips callback and the adapter use. The callback refills it in place
 * and then notifies the adapter, which reads it by position.
 */
package torvafen.android.activity.common.map;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.utils.LocationUtil;

/**
 * 高德地图搜索
 */
@EActivity(resName = "activity_map_search_region_name")
public class MapSearchRegionNameActivity extends BaseActivity implements TextWatcher, Inputtips.InputtipsListener,
        AdapterView.OnItemClickListener {

    @ViewById
    EditText mSearchEdittext;
    @ViewById
    ListView mListView;
    @ViewById
    ImageView mBackImg;
    @ViewById
    TextView mNoDataHint;
    @ViewById
    RelativeLayout mNoData;

    // Result
    public static final int MAP_SEARCH_REGION_NAME_SUCCESS = 10002;

    /**
     * The same instance is kept for the activity's life and only cleared and refilled, so the
     * adapter always reads the current contents.
     */
    private List<Tip> mTips = new ArrayList<Tip>();
    private RimPointAdapter mAdapter;
    /**
     * Last trimmed query, kept so the no-result hint can quote it when the asynchronous reply
     * arrives.
     */
    private String newText;

    /**
     * The adapter is created before the watcher can fire a request, so onGetInputtips always has
     * an adapter to notify.
     */
    @AfterViews
    void main() {
        hideActionBar(true);
        mSearchEdittext.addTextChangedListener(this);
        mAdapter = new RimPointAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Click
    void mBackImg() {
        finish();
    }

    /**
     * Adapter over mTips that shows each tip's name and district; getItem and getItemId carry no
     * data, so clicks are resolved through mTips by position.
     */
    private class RimPointAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTips.size();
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
            // A new row is inflated on every call, so no holder or recycled view state carries
            // over between positions.
            View view = View.inflate(getApplicationContext(), R.layout.item_rim_point, null);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
            tv_name.setText(mTips.get(position).getName());
            tv_address.setText(mTips.get(position).getDistrict());
            return view;
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Every change, including one that leaves the field blank, builds a new Inputtips and sends
     * the query; results come back through onGetInputtips.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        newText = s.toString().trim();
        Inputtips inputTips = new Inputtips(getApplicationContext(), this);
        try {
            inputTips.requestInputtips(newText, LocationUtil.getCityCode());
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * rCode is not examined, so a null or empty tips list is handled as no match. Typing text with
     * no matches clears the list and shows the hint with that text quoted.
     */
    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
        if (tips != null && tips.size() > 0) {
            mNoData.setVisibility(View.GONE);
            mTips.clear();
            mTips.addAll(tips);
            mAdapter.notifyDataSetChanged();
        } else {
            mNoDataHint.setText("根据您输入的\"" + newText + "\"未找到位置信息");
            mTips.clear();
            mAdapter.notifyDataSetChanged();
            mNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The position indexes mTips directly because the adapter lists mTips in the same order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The launching Intent is reused as the result, so its original extras go back to the
        // caller along with the new ones.
        Intent intent = getIntent();
        Tip tip = mTips.get(position);
        // A tip without a point cannot supply coordinates, so the tap is ignored and the screen
        // stays open.
        if (tip.getPoint() == null) {
            return;
        }
        intent.putExtra("latitude", tip.getPoint().getLatitude());
        intent.putExtra("longitude", tip.getPoint().getLongitude());
        // District and name are joined with no separator.
        intent.putExtra("pointName", tip.getDistrict() + tip.getName());
        setResult(MAP_SEARCH_REGION_NAME_SUCCESS, intent);
        finish();
    }
}
