/*
 * Generic base for list adapters that keep their data in the public items list. Subclasses supply
 * getView, while count, item and id come from items. Methods that change items then call
 * notifyDataSetChanged. The override of notifyDataSetChanged first tells dataSetListener whether
 * the adapter is now empty, and only then lets BaseAdapter refresh the views.
 */
package torvafen.android.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.libary.utils.StringUtils;
import torvafen.android.model.DataSetChangedListener;

/**
 * 
 * 定义BaseAdapter通用prototype
 * 
 * @param <T> the type parameter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /** 上下文 */
    public Context context;
    /** 布局加载器 */
    public LayoutInflater inflater;
    /** 集合数据 */
    public List<T> items = new ArrayList<T>();

    /**
     * Optional listener; while it is null, no empty-state callbacks are made.
     */
    protected DataSetChangedListener dataSetListener;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BaseListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void notifyDataSetChanged() {
        if (dataSetListener != null) {
            // isEmpty goes through getCount, so a subclass that overrides getCount changes the
            // state reported here.
            dataSetListener.onDataEmptyStateChanged(isEmpty());
        }
        super.notifyDataSetChanged();
    }

    /**
     * 通过下标移除items中Item
     *
     * @param index 下标
     */
    public final void removeAt(int index) {
        // An index at or past the end is ignored, and no refresh happens.
        if (null != items && items.size() > index) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * 提供重置的方法
     */
    public void clear() {
        // A new list replaces the old one, so a list reference obtained earlier is no longer the
        // adapter's data.
        items = new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * 给适配器直接设置item
     *
     * @param ls 重置内容集合
     */
    public void setItems(List<T> ls) {
        if (ls != null) {
            // The caller's list itself becomes the data, not a copy, so later changes to it show
            // at the next refresh. A null argument becomes an empty list.
            this.items = ls;
        } else {
            this.items = new ArrayList<T>();
        }
        notifyDataSetChanged();
    }

    /**
     * 添加第一项
     *
     * @param newdata 添加第一项
     */
    public final void addFirst(T newdata) {
        if (items == null) {
            items = new ArrayList<T>();
        }
        items.add(0, newdata);
        notifyDataSetChanged();
    }

    /**
     * 拿到数据条数
     *
     * @return 数据条数
     */
    public final int getDataCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 当拉取分页数据的时候调用，增加一页数据
     *
     * @param newdatas 增加分页数据
     */
    public void addAll(List<T> newdatas) {
        // A null or empty page returns early without triggering a refresh.
        if (StringUtils.isNullOrEmpty(newdatas)) {
            return;
        }
        if (items == null) {
            items = new ArrayList<T>();
        }
        items.addAll(newdatas);
        notifyDataSetChanged();
    }

    /**
     * 通过下标获得item
     *
     * @param index 下标
     * @return 数组中的item
     */
    public final T getItemAt(int index) {
        // Out-of-range indexes throw from List.get; null is returned only when items itself is
        // null.
        return items == null ? null : items.get(index);
    }

    // ///////////////////////////////////////////
    // Methods override
    // ///////////////////////////////////////////
    @Override
    public boolean isEmpty() {
        return getCount() <= 0;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // With items null this returns the position boxed as an Integer.
        return items == null ? position : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
