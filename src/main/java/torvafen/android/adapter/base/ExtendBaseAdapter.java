package torvafen.android.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.adapter.ViewHolders;

/**
 * BaseAdapter over a list of models. Subclasses read models, mContext and inflater directly and
 * only write getView.
 *
 * @param <T> the row model
 */
public abstract class ExtendBaseAdapter<T> extends BaseAdapter {
    /** 上下文 */
    protected Context mContext;
    /** 布局加载器 */
    protected LayoutInflater inflater;
    /** 集合数据 */
    protected List<T> models = new ArrayList<T>();

    public ExtendBaseAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with the caller's list, kept by reference. Null becomes an empty list.
     */
    public void updateData(List<T> models) {
        this.models = models != null ? models : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /**
     * Adds a page after the current rows. Null adds nothing.
     */
    public void appendData(List<T> data) {
        if (models == null) {
            models = new ArrayList<T>();
        }
        if (data != null) {
            models.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * The last row, from which the next page is asked for; null when there are no rows.
     */
    public T getLastItem() {
        return getDataCount() == 0 ? null : models.get(models.size() - 1);
    }

    public void clearData() {
        this.models = new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return models;
    }

    public int getDataCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * Finds a child of a row once and keeps it in the row's tag (see ViewHolders).
     */
    protected <V extends View> V getHolderView(View convertView, int id) {
        return ViewHolders.findViewCached(convertView, id);
    }

    @Override
    public int getCount() {
        return getDataCount();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
