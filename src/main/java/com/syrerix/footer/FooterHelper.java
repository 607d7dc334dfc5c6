/*
 * Updates the "load more" footer of a RecyclerView, reusing the adapter's first footer view or
 * creating one when the adapter has none.
 */
package com.syrerix.footer;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syrerix.scroll.LoadMoreAdapter;
import com.syrerix.widget.LoadMoreFooterView;
import com.syrerix.widget.LoadMoreFooterView.FooterState;

/**
 * 功能：底部更多加载工具类<br>
 * 详细：对RecyclerView底部的更多加载状态进行设置。<br>
 */
public final class FooterHelper {

	/**
	 * 设置页尾加载状态<br>
	 * <i>RecyclerView的适配器需为LoadMoreAdapter，否则不做处理。<br>
	 * 尚无页尾时会新建LoadMoreFooterView并添加到适配器中。<br>
	 * </i>
	 * 
	 * @param containerView
	 *            传入{@code RecyclerView}对象
	 * @param state
	 *            传入{@code FooterState}的类型表示当前的状态
	 * @param clickLoadListener
	 *            当网络异常或者点击加载时传入该对象，否者可以传{@code null}
	 */
	public static void setFooterState(RecyclerView containerView, FooterState state, View.OnClickListener clickLoadListener) {
		// A missing view or context makes the call do nothing.
		if (containerView == null || containerView.getContext() == null)
			return;
		RecyclerView.Adapter rawAdapter = containerView.getAdapter();
		// Any other adapter type is silently ignored.
		if (rawAdapter != null && rawAdapter instanceof LoadMoreAdapter) {
			LoadMoreAdapter adapter = (LoadMoreAdapter) rawAdapter;
			if (adapter.footers.size() > 0) {
				// The cast requires the footer to be a LoadMoreFooterView; any other view in
				// footers throws ClassCastException.
				LoadMoreFooterView footerView = (LoadMoreFooterView) adapter.getFooterView();
				footerView.setState(state);
				// The listener is set only for the two clickable states; other states keep
				// whatever listener setState left on the view.
				if (state == FooterState.NetWorkError || state == FooterState.ClickLoad)
					footerView.setOnClickListener(clickLoadListener);
			} else {
				LoadMoreFooterView footerView = new LoadMoreFooterView(containerView.getContext());
				footerView.setState(state);
				if (state == FooterState.NetWorkError || state == FooterState.ClickLoad)
					footerView.setOnClickListener(clickLoadListener);
				adapter.footers.add(footerView);
				// A full refresh is needed so the newly added footer row gets bound and shown.
				adapter.notifyDataSetChanged();
			}
		}
	}
}
