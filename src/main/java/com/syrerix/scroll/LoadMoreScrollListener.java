/*
 * Tracks the last visible item position while a RecyclerView scrolls and calls onLoadMore when
 * scrolling stops with the last item in view. onScrolled works out the layout type once, then
 * reads the last visible position on every scroll event; onScrollStateChanged compares that saved
 * value with the adapter's item count. Subclasses override onLoadMore to fetch the next page.
 */
package com.syrerix.scroll;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 功能：自定义RecyclerView的滚动监听<br>
 * 详细：处理底部是否自动加载数据的控制<br>
 * 原理：到达底部 -> 加载更多<br>
 * *-------------------------------------------------------------* 注意事项 <br>
 * 1.暂未支持自定义LayoutManager<br>
 * *-------------------------------------------------------------*
 */
public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
	/**
	 * Cached after the first onScrolled and never reset, so the type check runs only once per
	 * listener.
	 */
	protected int layoutType;
	final public static class LayoutManagerType {
		protected LayoutManagerType() {};
		public final static int LINEAR = 1, STAGGERED = 2, GRID = 3;
		private final static int [] ALL_TYPES =  new int []{LINEAR, STAGGERED, GRID};

		public static int[] values() {
			// Returns a copy so callers cannot change the shared array.
			return ALL_TYPES.clone();
		}
	};

	/**
	 * Written by onScrolled and read by onScrollStateChanged, so a load check uses the position
	 * from the last scroll event.
	 */
	private int lastVisibleItem;
	private int[] lastPositions;
	private int scrollState = 0;

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		// 0 表示尚未确定布局类型
		if (layoutType == 0) {
			// GridLayoutManager extends LinearLayoutManager, so a grid also matches this branch
			// and is stored as LINEAR; both branches call the same method, so the result is the
			// same.
			if (layoutManager instanceof LinearLayoutManager) {
				layoutType = LayoutManagerType.LINEAR;
			} else if (layoutManager instanceof GridLayoutManager) {
				layoutType = LayoutManagerType.GRID;
			} else if (layoutManager instanceof StaggeredGridLayoutManager) {
				layoutType = LayoutManagerType.STAGGERED;
			} else {
				throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
			}
		}

		switch (layoutType) {
		case LayoutManagerType.LINEAR:
			lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
			break;
		case LayoutManagerType.GRID:
			lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
			break;
		case LayoutManagerType.STAGGERED:
			StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
			if (lastPositions == null) {
				// Sized once to the span count; each span reports its own last visible position.
				lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
			}
			staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
			// With per-span positions such as {7, 9, 8}, the furthest item down is 9.
			lastVisibleItem = findMax(lastPositions);
			break;
		}
	}

	@Override
	public final void onScrollStateChanged(RecyclerView mOuter, int newState) {
		super.onScrollStateChanged(mOuter, newState);
		scrollState = newState;
		RecyclerView.LayoutManager manager = mOuter.getLayoutManager();
		int visibleItemCount = manager.getChildCount();
		RecyclerView.Adapter mAdapter = null;
		if(mOuter != null)
			mAdapter = mOuter.getAdapter();
		int totalItemCount = mAdapter == null ? 0 : mAdapter.getItemCount();
		// 0 即滚动停止（空闲）状态
		if (visibleItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1) {
			onLoadMore(mOuter);
		}
	}

	/**
	 * Empty by default; the RecyclerView is passed in so subclasses can reach its adapter.
	 */
	public void onLoadMore(View view) {
	}

	/**
	 * Expects at least one element; an empty array throws ArrayIndexOutOfBoundsException.
	 */
	private static int findMax(int[] lastPositions) {
		int max = lastPositions[0];
		for (int value : lastPositions) {
			if (value > max) {
				max = value;
			}
		}
		return max;
	}
}
