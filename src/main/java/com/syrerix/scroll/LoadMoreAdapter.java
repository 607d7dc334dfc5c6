/*
 * Wraps an inner RecyclerView adapter and shows header views before its items and footer views
 * after them. Positions run headers, then inner items, then footers. Header and footer view types
 * encode the view's list index as an offset from two negative bases, and onCreateViewHolder
 * decodes that offset to find the view. Any change the inner adapter reports triggers a full
 * refresh.
 */
package com.syrerix.scroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：为RecyclerView的适配器加上页头和页尾<br>
 * 详细：页头在内部适配器的数据之前，页尾在之后；内部适配器的数据变化会刷新整个列表。<br>
 */
public final class LoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	// View types at or below these belong to headers and footers; the offset is the view's index.
	private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
	/**
	 * Integer.MIN_VALUE / 2 is -1073741824, so header types can reach 2^30 indexes before they run
	 * into the footer range.
	 */
	private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

	public final List<View> headerViews = new ArrayList<View>();
	public final List<View> footers = new ArrayList<View>();
	private final RecyclerView.Adapter innerAdapter;

	public LoadMoreAdapter(RecyclerView.Adapter innerAdapter) {
		this.innerAdapter = innerAdapter;
		// Inner ranges are not shifted by the header count, so every change event is forwarded as
		// a full refresh instead of a range notice.
		innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeChanged(int positionStart, int itemCount) {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeInserted(int positionStart, int itemCount) {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeRemoved(int positionStart, int itemCount) {
				notifyDataSetChanged();
			}

			@Override
			public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * 第一个页尾，没有页尾时为null
	 */
	public View getFooterView() {
		return footers.isEmpty() ? null : footers.get(0);
	}

	@Override
	public int getItemCount() {
		return headerViews.size() + innerAdapter.getItemCount() + footers.size();
	}

	@Override
	public int getItemViewType(int position) {
		int innerCount = innerAdapter.getItemCount();
		if (position < headerViews.size()) {
			// With 2 headers, 5 inner items and 1 footer, position 1 gives MIN_VALUE+1 and
			// position 7 gives TYPE_FOOTER_VIEW+(7-2-5) = TYPE_FOOTER_VIEW+0.
			return TYPE_HEADER_VIEW + position;
		} else if (position < headerViews.size() + innerCount) {
			return innerAdapter.getItemViewType(position - headerViews.size());
		}
		return TYPE_FOOTER_VIEW + position - headerViews.size() - innerCount;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;
		// Any type outside both ranges leaves view null and goes to the inner adapter.
		if (viewType < TYPE_FOOTER_VIEW && viewType - TYPE_HEADER_VIEW < headerViews.size()) {
			view = headerViews.get(viewType - TYPE_HEADER_VIEW);
		} else if (viewType >= TYPE_FOOTER_VIEW && viewType - TYPE_FOOTER_VIEW < footers.size()) {
			view = footers.get(viewType - TYPE_FOOTER_VIEW);
		}
		if (view == null) {
			return innerAdapter.onCreateViewHolder(parent, viewType);
		}
		// Headers and footers span the list's width.
		if (view.getLayoutParams() == null) {
			view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return new ViewHolder(view);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header and footer holders need no binding, so only positions inside the inner range are
		// shifted back by the header count and forwarded.
		int innerPosition = position - headerViews.size();
		if (innerPosition >= 0 && innerPosition < innerAdapter.getItemCount()) {
			innerAdapter.onBindViewHolder(holder, innerPosition);
		}
	}

	private static final class ViewHolder extends RecyclerView.ViewHolder {
		ViewHolder(View itemView) {
			super(itemView);
		}
	}
}
