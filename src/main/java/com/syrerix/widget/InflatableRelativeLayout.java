/*
 * A RelativeLayout that inflates the given layout resource directly into itself when constructed.
 */
package com.syrerix.widget;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 自定义的布局，这个布局可以根据需要加载过来的布局文件进去<br>
 */
public class InflatableRelativeLayout extends RelativeLayout{

	public InflatableRelativeLayout(Context context, int resource) {
		super(context);
		inflate(context, resource, this);
	}
}
