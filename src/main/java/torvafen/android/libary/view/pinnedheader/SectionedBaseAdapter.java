/*
 * Flattens sections into one list for a ListView, each section being one header row followed by
 * its items, and provides the section lookups PinnedHeaderListView needs. Each flat position is
 * resolved by walking the sections from the start, adding each section's item count plus one for
 * its header. Lookup cost therefore grows with the number of sections. Subclasses only supply
 * counts, items, ids and views by section and position; the flat overrides are final.
 */
package torvafen.android.libary.view.pinnedheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 分组Adapter: 每组一行标题, 后接该组各项. 子类按(组, 组内位置)给数据与视图
 */
public abstract class SectionedBaseAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderProvider {
    private static final int HEADER_VIEW_TYPE = 0;
    private static final int ITEM_VIEW_TYPE = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    @Override
    public final int getCount() {
        int count = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            // Example: sections of 2 and 3 items give 3 + 4 = 7 rows.
            count += getCountForSection(i) + 1;
        }
        return count;
    }

    /** 组内位置, 标题行为-1 */
    public final int getPositionInSectionForPosition(int position) {
        int offset = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int size = getCountForSection(i) + 1;
            if (position < offset + size) {
                // With sections of 2 and 3 items, position 3 returns -1 (the second header) and
                // position 5 returns 1.
                return position - offset - 1;
            }
            offset += size;
        }
        // Positions past the end also return -1, so isSectionHeader treats them as headers.
        return -1;
    }

    @Override
    public final int getSectionForPosition(int position) {
        int offset = 0;
        for (int i = 0; i < getSectionCount(); i++) {
            int size = getCountForSection(i) + 1;
            if (position < offset + size) {
                return i;
            }
            offset += size;
        }
        // Positions past the end fall back to section 0.
        return 0;
    }

    @Override
    public final boolean isSectionHeader(int position) {
        return getPositionInSectionForPosition(position) == -1;
    }

    @Override
    public final Object getItem(int position) {
        int inSection = getPositionInSectionForPosition(position);
        // Header rows have no item: null here, and -1 for the id.
        return inSection < 0 ? null : getItem(getSectionForPosition(position), inSection);
    }

    @Override
    public final long getItemId(int position) {
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? -1 : getItemId(getSectionForPosition(position), inSection);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int inSection = getPositionInSectionForPosition(position);
        return inSection < 0 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, inSection, convertView, parent);
    }

    @Override
    public final int getItemViewType(int position) {
        return isSectionHeader(position) ? HEADER_VIEW_TYPE : ITEM_VIEW_TYPE;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getSectionViewType() {
        return HEADER_VIEW_TYPE;
    }

    @Override
    public View getSectionView(int section) {
        // Passes null for both convertView and parent, so header views must be buildable without
        // them.
        return getSectionHeaderView(section, null, null);
    }
}
