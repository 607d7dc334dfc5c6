/*
 * Once a follow request succeeds, restyles the given TextView into the followed state: text 已关注,
 * the black_60 color and the dragable_grid_item_bg background. On failure the view is left as it
 * was.
 */
package torvafen.android.activity.babyshow.adapter;


import torvafen.android.activity.R;
import android.widget.TextView;

import torvafen.android.libary.types.HttpUIExecuter;

/**
 * 关注执行结果回调
 *
 */
final class FollowResultListener implements HttpUIExecuter.ExecuteResultListener {
    final TextView view;
    final  WaWaShowLikerAdapter adapter;
    FollowResultListener(WaWaShowLikerAdapter likerAdapter, TextView textView) {
        view = textView;
        adapter = likerAdapter;
    }

    @Override
    public void onHttpResult(boolean success, Object entity) {
        if (success) {
            view.setText("已关注");
            view.setTextColor(adapter.context.getResources().getColor(
                    R.color.black_60));
            view.setBackgroundResource(R.drawable.dragable_grid_item_bg);
        }
    }
}
