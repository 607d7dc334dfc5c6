/*
 * Shows a grid of videos that fills itself a page at a time. The constructor inflates the layout
 * and sends the first request. The grid's bottom-load hook and a tap on the empty-state layout
 * both go through onLoadMore, whose reply appends to the adapter. The adapter's item count drives
 * both the next request and the empty-state check.
 */
package torvafen.android.activity.childteacher;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torvafen.hedone.api.TeacherRemitRepository;
import com.torvafen.hedone.model.VedioDTO;

import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.childteacher.adapter.ChildTeacherVideoAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.view.HeaderFooterGridView;

/**
 * 幼师汇 - 视频: the teacher-training videos, newest first, a page more at the bottom of the list.
 * A tap opens ChildTeacherVideoDetailActivity (ChildTeacherVideoAdapter). The layout
 * activity_child_teacher_summary names this view beside ChildTeacherNewsVpView.
 */
public class ChildTeacherVideoVpView extends LinearLayout implements HeaderFooterGridView.OnLoadMoreListener {

    /** The screen's fragment manager, for pages shown from this view. */
    static FragmentManager fragmentManager;

    HeaderFooterGridView gridView;
    View noDataLayout;
    ChildTeacherVideoAdapter adapter;
    /**
     * Set while a request is pending and cleared in its callback; onLoadMore returns early in
     * between, so repeated bottom-load events or taps send no duplicate request.
     */
    boolean loading;

    public ChildTeacherVideoVpView(Context context) {
        super(context);
        initView();
    }

    public ChildTeacherVideoVpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public static void setFragmentManager(FragmentManager manager) {
        fragmentManager = manager;
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_child_teacher_video, this, true);
        gridView = (HeaderFooterGridView) view.findViewById(R.id.mVideoGridView);
        noDataLayout = view.findViewById(R.id.mNoVideoLayout);
        adapter = new ChildTeacherVideoAdapter(getContext());
        gridView.setAdapter(adapter);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
        // 无数据点击重新加载
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMore();
            }
        });
        // Loads at once from the constructor, while the adapter is still empty.
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        if (loading) {
            return;
        }
        loading = true;
        // The adapter's current count is the first argument, so it grows with each page appended:
        // 0 on the first call, then the number of videos shown so far.
        TeacherRemitRepository.getInstance().getVedioList(adapter.getCount(), new HttpUIExecuter.ExecuteResultListener<List<VedioDTO>>() {
            @Override
            public void onHttpResult(boolean success, List<VedioDTO> videos) {
                loading = false;
                // A failed call or an empty page turns bottom loading off; only a later onLoadMore
                // that returns videos turns it back on.
                if (success && !StringUtils.isEmpty(videos)) {
                    adapter.addAll(videos);
                    gridView.setEnableBottomLoadMore(true);
                } else {
                    gridView.setEnableBottomLoadMore(false);
                }
                // An empty adapter, e.g. after a failed first load, shows the tappable empty-state
                // layout; once videos are shown, a later failure keeps them and hides the layout.
                noDataLayout.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }
}
