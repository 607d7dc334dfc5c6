/*
 * Lays out a channel editor in one RecyclerView as four runs of rows: a header, the joined
 * channels, a second header, then the unjoined channels. Two caller-owned lists back these rows,
 * and this adapter changes them in place. getItemViewType and indexOf translate between adapter
 * positions and list indexes, and both the click path and the drag path go through them. A tap on
 * an unjoined row moves it to the end of the joined list. A long press on an editable joined row
 * starts the ItemTouchHelper drag, whose moves come back through onItemMoved and swap entries in
 * joinedItems.
 */
package torvafen.android.libary.view.itemtouch;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * 频道编辑: "我的频道"标题, 已加入的频道, "更多频道"标题, 未加入的频道.
 * 按住已加入的可编辑频道可拖动排序; 点未加入的频道把它加入; 点已加入的频道交给onItemClickListener(下标为已加入列表中的位置).
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Holder> implements ItemMoveListener {
    public static final int TYPE_JOINED_HEADER = 0;
    public static final int TYPE_JOINED = 1;
    public static final int TYPE_UNJOINED_HEADER = 2;
    public static final int TYPE_UNJOINED = 3;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ItemTouchHelper touchHelper;
    /**
     * Shared with the caller and changed in place by clicks and drags, so the caller sees the new
     * order in its own list.
     */
    public final List<TopicMenuItem> joinedItems;
    public final List<TopicMenuItem> unjoinedItems;
    /**
     * Id of the joined channel drawn in red; onBindViewHolder compares it with item.id.
     */
    public long selectedId;
    public OnItemClickListener onItemClickListener;

    public MenuAdapter(Context context, ItemTouchHelper touchHelper, List<TopicMenuItem> joinedItems,
                       List<TopicMenuItem> unjoinedItems) {
        this.context = context;
        this.touchHelper = touchHelper;
        this.joinedItems = joinedItems;
        this.unjoinedItems = unjoinedItems;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the headers, so even with both lists empty the count is 2.
        return joinedItems.size() + unjoinedItems.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_JOINED_HEADER;
        }
        // Joined rows take positions 1 to joinedItems.size(). With 3 joined items, position 4 is
        // the second header and position 5 is the first unjoined row.
        if (position <= joinedItems.size()) {
            return TYPE_JOINED;
        }
        if (position == joinedItems.size() + 1) {
            return TYPE_UNJOINED_HEADER;
        }
        return TYPE_UNJOINED;
    }

    /** 频道项在所在列表中的下标 */
    int indexOf(int position) {
        // Only meaningful for channel rows. With 3 joined items, position 2 maps to joined index
        // 1, and position 6 maps to unjoined index 6 - 3 - 2 = 1.
        return getItemViewType(position) == TYPE_JOINED ? position - 1 : position - joinedItems.size() - 2;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // 8dp in pixels; at density 2.0 this is 16px on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == TYPE_JOINED || viewType == TYPE_UNJOINED ? 14 : 13);
        // Header text is set once here because headers have their own view types, so their holders
        // are never bound to channel rows.
        if (viewType == TYPE_JOINED_HEADER) {
            view.setText("我的频道");
        } else if (viewType == TYPE_UNJOINED_HEADER) {
            view.setText("点击添加更多频道");
        }
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        int type = getItemViewType(position);
        // Header rows keep the text set at creation.
        if (type != TYPE_JOINED && type != TYPE_UNJOINED) {
            return;
        }
        final TopicMenuItem item = type == TYPE_JOINED ? joinedItems.get(indexOf(position))
                : unjoinedItems.get(indexOf(position));
        holder.text.setText(item.name);
        holder.text.setTextColor(type == TYPE_JOINED && item.id == selectedId ? Color.RED : Color.DKGRAY);
        // Reads the position at click time rather than capturing position, so a row that has since
        // moved reports where it is now.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(holder.getAdapterPosition());
            }
        });
        // Passing null when the row cannot be dragged clears a listener left over from a recycled
        // holder.
        holder.text.setOnLongClickListener(type == TYPE_JOINED && item.editable ? new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                touchHelper.startDrag(holder);
                return true;
            }
        } : null);
    }

    /** 点已加入的频道交给监听者; 点未加入的频道把它移到已加入的末尾 */
    void onItemClicked(int position) {
        // getAdapterPosition gives RecyclerView.NO_POSITION, a negative value, when the holder is
        // no longer tied to a position.
        if (position < 0) {
            return;
        }
        int type = getItemViewType(position);
        if (type == TYPE_JOINED) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(indexOf(position));
            }
        } else if (type == TYPE_UNJOINED) {
            // After the removal and append, the item sits at the last joined slot, position
            // joinedItems.size(). The second header and the unjoined rows before the item shift
            // down one, so a single move notification matches the new layout.
            TopicMenuItem item = unjoinedItems.remove(indexOf(position));
            joinedItems.add(item);
            notifyItemMoved(position, joinedItems.size());
        }
    }

    /** 已加入的可编辑频道之间拖动 */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // Drops moves that would cross a header or land among the unjoined rows, and moves that
        // touch a non-editable channel, so fixed channels stay in place.
        if (getItemViewType(fromPosition) != TYPE_JOINED || getItemViewType(toPosition) != TYPE_JOINED) {
            return;
        }
        int from = indexOf(fromPosition);
        int to = indexOf(toPosition);
        if (!joinedItems.get(from).editable || !joinedItems.get(to).editable) {
            return;
        }
        // Swaps the two entries and reports the same move, keeping joinedItems and the displayed
        // order in step.
        Collections.swap(joinedItems, from, to);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Wraps the single TextView built in onCreateViewHolder. Between onItemSelected and
     * onItemCleared the row is shaded light grey.
     */
    public static class Holder extends RecyclerView.ViewHolder implements DragStateListener {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }

        @Override
        public void onItemSelected() {
            text.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemCleared() {
            text.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
