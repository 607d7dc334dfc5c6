/*
 * Lists the logged-in user's own posts in a grid, one page at a time, with a footer that shows
 * either a loading indicator or an "all shown" note. onLoadMore is called once from onCreate and
 * again by the grid when it reaches the bottom. It asks the server for posts past the smallest
 * post id loaded so far and uses canLoadMore to keep only one request in flight. Tapping a post
 * opens TopicListActivity for that post's menu. A share listener sends topicDto to either the
 * in-app share page or a third-party channel through ShareManager.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lantemex.ImageFetcher;
import com.torvafen.http.api.TopicApi;
import com.torvafen.http.api.TopicApi.SenderPostsCallback;
import com.torvafen.http.model.TopicPostListDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.discover.topic.TopicPostAdapter2;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.share.ShareManager;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.dialog.TopicActionsDialog.OnChannelSelectedListener;
import torvafen.android.libary.view.dialog.ShareSelectDialog.ShareChannel;

/**
 * 查看本人的帖子
 * 
 */
public class MyTopicActivity extends BaseActivity implements TopicPostAdapter2.OnPostClickListener,
        HeaderFooterGridView.OnLoadMoreListener {
    //帖子列表Adapter
    TopicPostAdapter2 topicAdapter;

    //要分享的帖子
    private TopicPostListDTO topicDto;

    /**
     * Footer-capable grid that calls onLoadMore when scrolled to the bottom.
     */
    HeaderFooterGridView topicGridView;
    //分享管理类
    private ShareManager shareHelper;

    /**
     * Gate that keeps one page request at a time: cleared when a request starts, set again after a
     * non-empty page or a failure, and left false after an empty page.
     */
    boolean canLoadMore = true;
    View loadingView;//加载
    View nomoreView;//无更多
    private TextView nomoreText;
    private long senderId;//sender Id

    /**
     * Reads topicDto and fills ShareManager's fields according to the selected channel.
     */
    private OnChannelSelectedListener shareListener = new OnChannelSelectedListener() {
        @Override
        public void onChannelSelected(ShareChannel shareChannel) {
            //ZONE_INSIDE 时直接启动分享页面
            if (shareChannel == ShareChannel.ZONE_INSIDE) {
                // An id of 0 means there is nothing to share, and nothing happens.
                long dataId = MyTopicActivity.this.topicDto.id;
                if (dataId != 0) {
                    ShareManager.ShareType shareType = ShareManager.ShareType.TOPIC_POST;
                    String title = MyTopicActivity.this.topicDto.title;
                    String content = MyTopicActivity.this.topicDto.content;
                    //优先使用帖子的第一张图片
                    String pictureUrl;
                    // Uses the first picture when the list is non-empty and its first entry is not
                    // null; otherwise the default logo URL is used.
                    if (!StringUtils.isEmpty(MyTopicActivity.this.topicDto.pictureList) && MyTopicActivity.this.topicDto.pictureList.get(0) != null) {
                        pictureUrl = MyTopicActivity.this.topicDto.pictureList.get(0);
                    } else {
                        pictureUrl = ImageUtils.resolveUrl("/system/default/logo.png");
                    }

                    // A size variant of the picture URL is made for the preview; the full URL is
                    // passed alongside it.
                    String bitmapUrl = ImageUtils.urlSquareQuarter(pictureUrl);

                    shareHelper.launchShareActivity(dataId, shareType, title, content, bitmapUrl, pictureUrl);
                }
            } else {
                //第三方分享
                ShareManager manager = MyTopicActivity.this.shareHelper;
                TopicPostListDTO dto = MyTopicActivity.this.topicDto;
                if (dto != null) {
                    // Third-party sharing works through fields set on the manager, which are read
                    // later by showShareChannels or by its image callback.
                    manager.shareChannel = shareChannel;
                    manager.shareDataId = dto.id;
                    manager.shareType = ShareManager.ShareType.TOPIC_POST;
                    manager.shareTitle = dto.title;
                    manager.shareContent = !TextUtils.isEmpty(dto.content) ? dto.content : "";
                    if (!StringUtils.isEmpty(dto.pictureList) && dto.pictureList.get(0) != null) {
                        manager.pictureUrl = dto.pictureList.get(0);
                    }
                    // Without a picture URL, the channels are shown at once. Otherwise the image
                    // is fetched first, with the manager itself as the load callback.
                    if (StringUtils.isEmptyText((CharSequence) manager.pictureUrl)) {
                        manager.showShareChannels();
                    } else {
                        //先加载图片再分享
                        manager.loadingDialog.show();
                        manager.bitmapUrl = ImageUtils.urlSquareQuarter(manager.pictureUrl);
                        ImageFetcher.getInstance().loadImage(manager.bitmapUrl, manager);
                    }
                }
            }
        }
    };

    /**
     * Sets up the footer and the adapter, then loads the first page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic);

        topicGridView = (HeaderFooterGridView) findViewById(R.id.mGridView);

        // Posts are queried by the logged-in user's id.
        senderId = LoginDao.getInstance().getUserId();

        // footView
        View footView = LayoutInflater.from(this).inflate(R.layout.loading_more_layout, null);
        loadingView = footView.findViewById(R.id.loading_state);
        nomoreView = footView.findViewById(R.id.nomore_state);
        nomoreText = (TextView) footView.findViewById(R.id.nomore_state_text);
        nomoreText.setText(R.string.already_show_all);
        loadingView.setVisibility(View.INVISIBLE);
        nomoreView.setVisibility(View.INVISIBLE);
        topicGridView.addFooterView(footView);
        // The third argument is passed as true; its meaning lies in TopicPostAdapter2.
        topicAdapter = new TopicPostAdapter2(this, this, true);
        topicGridView.setAdapter(topicAdapter); // 先加入FootView再声明Adapter
        topicGridView.setEnableBottomLoadMore(true); // 在加入Adapter之后再设置这个属性
        topicGridView.setLoadMoreListener(this);
        shareHelper = new ShareManager(this);

        // First page: no items are loaded yet, so the offset sent is 0.
        onLoadMore();
    }

    /**
     * 加载更多本人发布的帖子
     */
    @Override
    public final void onLoadMore() {
        if (canLoadMore) {
            // Cleared before the request so that further scroll events are ignored until the
            // callback sets it again.
            canLoadMore = false;
            loadingView.setVisibility(View.VISIBLE);
            nomoreView.setVisibility(View.INVISIBLE);
            //【拿到id最小的topic的id，分页查询】
            long oldestId = 0L;
            // Finds the smallest id among the loaded items; 0 means no item has been seen yet.
            if (!StringUtils.isEmpty(topicAdapter.items)) {
                for (TopicPostListDTO dto : topicAdapter.items) {
                    if (oldestId == 0L) {
                        oldestId = dto.id;
                        continue;
                    }
                    // Example: ids 42, 37, 55 give 37 as the offset.
                    oldestId = dto.id < oldestId ? dto.id : oldestId;
                }
            }
            int msgId = (int) oldestId;
            //获取我自己发布的topic列表
            TopicApi topicApi = TopicApi.getInstance();
            ExecuteResultListener listener = new ExecuteResultListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onHttpResult(boolean success, Object resultList) {
                    // The result is cast before success is checked; it is only read when success
                    // is true.
                    List<TopicPostListDTO> msgs = (List<TopicPostListDTO>) resultList;
                    if (success) {
                        loadingView.setVisibility(View.INVISIBLE);
                        if (!StringUtils.isEmpty(msgs)) {
                            // A non-empty page allows another load and is handed to the adapter.
                            canLoadMore = true;
                            topicAdapter.setItems(msgs);
                            nomoreView.setVisibility(View.INVISIBLE);
                        } else {
                            // An empty page ends paging and shows the "all shown" footer.
                            canLoadMore = false;
                            nomoreView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        loadingView.setVisibility(View.INVISIBLE);
                        // After a failure, loading is allowed again so the next scroll retries.
                        canLoadMore = true;
                    }
                }
            };
            // Sends the sender id, the smallest loaded id as the offset, and the session key.
            String query = String.format(Locale.CHINA, "senderId=%s&offset=%s&sessionKey=%s", String.valueOf(senderId),
                    String.valueOf(msgId), Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/topic/v40/post/list/bysender",
                    query)), new SenderPostsCallback(topicApi, listener));
        }
    }

    /**
     * Opens TopicListActivity for the tapped post's menu, passing its id and name, with showType
     * 1.
     */
    @Override
    public final void onPostClick(int postion) {
        // The position indexes the adapter's items directly.
        TopicPostListDTO item = topicAdapter.items.get(postion);
        Intent topicListIntent = new Intent(MyTopicActivity.this, TopicListActivity.class);
        topicListIntent.putExtra("mDataId", item.menuId);
        topicListIntent.putExtra("mTitleName", item.menuName);
        topicListIntent.putExtra("showType", 1);
        startActivity(topicListIntent);
    }

}
