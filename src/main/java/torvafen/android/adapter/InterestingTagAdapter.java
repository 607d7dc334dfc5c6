/*
 * Shows comma-separated tags as a list of toggleable text chips and turns the selection back into
 * a string. setTagsFromString replaces the items and clears every selection, getView toggles an
 * item's selected flag on tap and rebinds, and getSelectedTagsString reads the flags back out.
 * Selection changes only in multi-select mode and stops at six selected tags.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;

public final class InterestingTagAdapter extends BaseListAdapter<InterestingTagAdapter.TagItem> {
    /**
     * One tag and whether it is selected; the private constructor means items come only from
     * setTagsFromString.
     */
    public static final class TagItem {
        public boolean selected;
        public String text;

        private TagItem(String tag) {
            this.text = tag;
            this.selected = false;
        }
    }

    private boolean multiSelect;
    /**
     * Shown in the limit toast; the click check below uses the same value of six.
     */
    private final int maxSelectable = 6;

    public InterestingTagAdapter(Context context, boolean multiSelect) {
        super(context);
        this.multiSelect = multiSelect;
    }

    /**
     * Splits on commas and skips blank pieces, so "a,,b, " gives the two items "a" and "b", each
     * unselected; null or blank input leaves the list empty.
     */
    public final void setTagsFromString(String tags) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.clear();
        if (!StringUtils.isBlank((CharSequence) tags)) {
            String[] split = tags.split(",");
            if (!StringUtils.isEmptyArray(split)) {
                for (String s : split) {
                    if (!StringUtils.isBlank((CharSequence) s)) {
                        this.items.add(new TagItem(s));
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Each selected tag is followed by a comma, so a and b selected gives "a,b,". It returns an
     * empty string when nothing is selected and null when no tags were ever set.
     */
    public final String getSelectedTagsString() {
        if (this.items == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        for (TagItem itemTemp : this.items) {
            if (itemTemp.selected) {
                buffer.append(itemTemp.text).append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * The TextView is kept in the row's tag so recycled rows skip findViewById.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView tvTag;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_child_interesting, parent, false);
            tvTag = (TextView) convertView.findViewById(R.id.text_field);
            convertView.setTag(tvTag);
        } else {
            tvTag = (TextView) convertView.getTag();
        }
        TagItem tag = this.items.get(position);
        tvTag.setText(tag.text);
        tvTag.setSelected(tag.selected);
        tvTag.setTextColor(tag.selected ? this.context.getResources().getColor(R.color.white) : this.context.getResources().getColor(R.color.black_65));
        tvTag.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                // When multiSelect is false, taps change nothing.
                if (InterestingTagAdapter.this.multiSelect) {
                    int maxCountTemp = 0;
                    for (TagItem itemTemp : InterestingTagAdapter.this.items) {
                        if (itemTemp.selected) {
                            maxCountTemp++;
                        }
                    }
                    // Deselecting is always allowed; selecting a new tag needs fewer than six
                    // already selected, otherwise the limit toast is shown.
                    if (tag.selected || maxCountTemp < 6) {
                        boolean newSelected;
                        if (tag.selected) {
                            newSelected = false;
                        } else {
                            newSelected = true;
                        }
                        tag.selected = newSelected;
                        InterestingTagAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    ToastHelper.showToast(InterestingTagAdapter.this.context.getString(R.string.max_interes_tip, Integer.valueOf(InterestingTagAdapter.this.maxSelectable)));
                }
            }
        });
        return convertView;
    }
}
