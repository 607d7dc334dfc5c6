/*
 * Shows VIP purchase options with the current price, a struck-through original price, a title with
 * a red "(超值)" suffix when discounted, a description and a checkbox. The public checkedStates map,
 * keyed by position, drives the checkboxes. A tap sets every key already in the map to false,
 * marks the tapped position true, tells the listener and redraws, so after a tap at most one
 * position is checked.
 */
package torvafen.android.activity.picturebook.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torvafen.http.model.VipMenuDTO;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;

public final class BookPriceAdapter extends BaseListAdapter<VipMenuDTO> {

    /**
     * The caller must put an entry here for each position before rows are drawn, because getView
     * unboxes the stored value straight into setChecked.
     */
    public Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

    public BookPriceAdapter(Context mContext, OnPriceSelectedListener onPriceSelectedListener) {
        super(mContext);
        this.selectListener = onPriceSelectedListener;
    }

    public interface OnPriceSelectedListener {
        public void onPriceSelected(VipMenuDTO priceDto);
    }

    private OnPriceSelectedListener selectListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the root layout params of the item layout are not
            // applied.
            convertView = inflater.inflate(R.layout.item_book_price_adapter, null);
        }
        TextView item_price = ViewHolders.findViewCached(convertView, R.id.item_price);
        TextView item_title = ViewHolders.findViewCached(convertView, R.id.item_title);
        TextView item_desp = ViewHolders.findViewCached(convertView, R.id.item_desp);
        CheckBox mCheckBox = ViewHolders.findViewCached(convertView, R.id.item_check);
        TextView old_price = ViewHolders.findViewCached(convertView, R.id.old_price);
        // The strike-through flag is ORed into the existing paint flags, so setting it again on a
        // recycled row changes nothing.
        old_price.getPaint().setFlags(old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        mCheckBox.setChecked(checkedStates.get(position));
        final VipMenuDTO item = items.get(position);
        item_price.setText("￥" + item.cost);

        // The original price shows only when it is above zero.
        if (item.price.doubleValue() > 0) {
            old_price.setVisibility(View.VISIBLE);
            old_price.setText("原价:￥" + item.price);
        } else {
            old_price.setVisibility(View.GONE);
        }

        if (item.discount) {
            final String title = item.title + "(超值)";
            final SpannableStringBuilder style = new SpannableStringBuilder(title);
            // The span covers the last four characters, exactly "(超值)". For the title "年卡" the
            // text becomes "年卡(超值)", six characters long, and characters 2 to 6 are red.
            style.setSpan(new ForegroundColorSpan(Color.RED), title.length() - 4, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            item_title.setText(style);
        } else {
            item_title.setText(item.title);
        }

        item_desp.setText(item.content);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only positions already in the map are reset; the tapped position is added if it
                // was missing.
                Iterator<Integer> iterator = checkedStates.keySet().iterator();
                while (iterator.hasNext()) {
                    checkedStates.put(iterator.next(), false);
                }
                checkedStates.put(position, true);
                // The select listener is called without a null check, so the constructor needs a
                // non-null one.
                selectListener.onPriceSelected(items.get(position));
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

}
