/*
 * Shows one training video's page in the shared web view. onCreate reads the video id, wires the
 * loading views, registers itself as page listener and loads the URL built from that id.
 */
package torvafen.android.activity.childteacher;

import android.os.Bundle;
import android.widget.ProgressBar;

import torvafen.android.activity.R;
import torvafen.android.libary.types.Uris;

/**
 * 幼师汇 - 培训视频详情: the training page of one video (Uris.buildTrainUrl), with its player and
 * sharing (BaseWebActivity, PageType.TRAINS_TYPE). Extra mVideoID (long).
 */
public class ChildTeacherVideoDetailActivity extends BaseWebActivity implements BaseWebActivity.PageLoadListener {

    /**
     * 0 when the extra is missing, and that 0 still builds the URL.
     */
    long mVideoID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_teacher_web);
        mVideoID = getIntent().getLongExtra("mVideoID", 0);
        loadingView = findViewById(R.id.mLoadingView);
        progressBar = (ProgressBar) findViewById(R.id.mProgressBar);
        pageListener = this;
        // The video id is passed both inside the URL and on its own.
        setupWebView(findViewById(R.id.mWebRoot), Uris.buildTrainUrl(mVideoID).toString(), mVideoID);
    }

    @Override
    public int getPageType() {
        return PageType.TRAINS_TYPE;
    }

    /**
     * Nothing more loads once the page is ready.
     */
    @Override
    public void onPageReady() {
    }
}
