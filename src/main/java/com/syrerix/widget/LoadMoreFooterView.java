/*
 * Footer view for a paged list whose progress bar, text and retry view are shown or hidden by
 * setState, with the text taken from a map keyed by state.
 */
package com.syrerix.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import torvafen.android.libary.R;

/**
 * 功能：自定义数据加载时底部的状态<br>
 * 详细：处理加载中和网络错误后的操作<br>
 * 注意事项 <br>
 * 1.注意该视图可以整体设置点击监听<br>
 */
public final class LoadMoreFooterView extends RelativeLayout {
	private ProgressBar progressBar;
	private TextView loadingText;
	private View failedView;

	/**
	 * Text per state; Normal maps to an empty string so its label is blank.
	 */
	private Map<FooterState, String> messages = new HashMap<FooterState, String>();
	protected FooterState state = FooterState.Normal;

	public static enum FooterState {
		Normal, TheEnd, Loading, NetWorkError, ClickLoad
	};

	public final FooterState getState() {
		return state;
	}

	public final void setState(FooterState footerState) {
		// Setting the current state again returns at once, leaving text, visibility and listener
		// unchanged.
		if (this.state == footerState)
			return;
		this.state = footerState;
		// The text is updated before the switch, so every state gets its label even when the label
		// is then hidden.
		loadingText.setText(messages.get(this.state));
		switch (footerState) {
		case Normal:
			setOnClickListener(null);
			failedView.setVisibility(View.GONE);
			loadingText.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			break;
		case Loading:
			setOnClickListener(null);
			failedView.setVisibility(View.GONE);
			loadingText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			break;
		// Falls through on purpose: TheEnd removes the click listener, then shares ClickLoad's
		// layout; ClickLoad and NetWorkError keep their listener so a tap can retry.
		case TheEnd:
			setOnClickListener(null);
		case ClickLoad:
			failedView.setVisibility(View.GONE);
			loadingText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		case NetWorkError:
			failedView.setVisibility(View.VISIBLE);
			loadingText.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			break;
		}
	}

	public LoadMoreFooterView(Context context) {
		super(context);
		// Inflation must come before the findViewById calls, which would otherwise return null.
		inflate(context, R.layout.recycleview_common_list_footer, this);// 加载布局并取出其中的控件
		this.loadingText = (TextView) findViewById(R.id.loading_text);
		this.failedView = findViewById(R.id.loading_failed);
		this.progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		// 初始化提示语
		messages.put(FooterState.Loading, "正在加载中…");
		messages.put(FooterState.NetWorkError, "点击重新加载");
		messages.put(FooterState.Normal, "");
		messages.put(FooterState.Normal, "");
		messages.put(FooterState.TheEnd, "已加载全部");
		messages.put(FooterState.ClickLoad, "点击查看历史消息");
		// Starts with no click listener; FooterHelper adds one only for the clickable states.
		setOnClickListener(null);
		setState(FooterState.Normal);
	}
}
