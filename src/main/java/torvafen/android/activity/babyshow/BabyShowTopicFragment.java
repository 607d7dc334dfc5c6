/*
 * Shows a list of topics fetched from the "/wawa/show/v40/specialtopic" endpoint with the current
 * session key. The topics are kept in topicList and written to the saved state, so a recreated
 * view shows them without a new request. A load starts from a true visible hint while no topics
 * are held, or from a direct loadTopics call. When refreshCallback is set, each reply also calls
 * its onRefreshComplete. Tapping a row opens the tag screen for that topic's channel.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.HttpResultCallback;
import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.model.ChildRecordChannelTopicModel;
import com.torvafen.http.model.ChildRecordTopicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.imageconfig.ImageOptions;

public class BabyShowTopicFragment extends BaseFragment {

    /**
     * Stays null until a saved list is restored or a reply brings topics; setTopics never swaps in
     * an empty list.
     */
    private List<ChildRecordChannelTopicModel> topicList = null;
    private TopicAdapter adapter;
    private View noDataView;
    ListView listView;
    /**
     * Set from outside before loadTopics is called; while it is null, replies finish without
     * telling anyone.
     */
    ChildBabyShowFragment.RefreshCallbackImpl refreshCallback;

    public static BabyShowTopicFragment newInstance() {
        return new BabyShowTopicFragment();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // All four must hold: the fragment is shown, the hint is true, no topics are held, and
        // onViewCreated has set listView. A hint that comes before the view exists starts no
        // request, and once topics are held, later hints don't reload them.
        if (isVisible() && visible && StringUtils.isEmpty(topicList) && listView != null) {
            loadTopics();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With false the load condition in setUserVisibleHint can't hold, so this only passes the
        // hint on to the base class.
        this.setUserVisibleHint(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_babyshow_topic, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList takes an ArrayList, so the held topics are copied into one; with
        // no topics an empty list is saved.
        ArrayList<ChildRecordChannelTopicModel> outLists = new ArrayList<ChildRecordChannelTopicModel>();
        if (topicList != null)
            outLists.addAll(topicList);
        outState.putParcelableArrayList("mTopicList", outLists);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Without saved state the arguments bundle is read instead; newInstance sets no arguments,
        // so a new fragment starts with topicList null.
        if (savedInstanceState == null) {
            savedInstanceState = getArguments();
        }
        if (savedInstanceState != null) {
            topicList = savedInstanceState.getParcelableArrayList("mTopicList");
        }
        adapter = new TopicAdapter(getHostActivity());
        noDataView = view.findViewById(R.id.mNoDataLoaing);
        listView = (ListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView.setAdapter(adapter);
        if (!StringUtils.isEmpty(topicList)) {
            adapter.setItems(topicList);
        }
        this.setUserVisibleHint(false);
    }

    private void setTopics(List<ChildRecordChannelTopicModel> topics) {
        // A null or empty list is ignored, so the adapter keeps its rows and scroll position; only
        // a non-empty list replaces them and scrolls back to the first row.
        if (!StringUtils.isEmpty(topics)) {
            topicList = topics;
            adapter.setItems(topics);
            listView.smoothScrollToPosition(0);
        }
    }

    public final void loadTopics() {
        final WaWaShowApi api = WaWaShowApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean status, Object response) {
                // topicList takes the response only when the request succeeded with topics. A failed
                // or empty reply keeps the topics already held, so an empty list loads again on the
                // next visible hint.
                List<ChildRecordChannelTopicModel> channelTopicModels = (List<ChildRecordChannelTopicModel>) response;
                if (status && !StringUtils.isEmpty(channelTopicModels)) {
                    topicList = channelTopicModels;
                }
                if (refreshCallback != null) {
                    refreshCallback.onRefreshComplete();
                }
                // The placeholder is hidden on every reply, whether it failed or not, before the
                // list is touched.
                noDataView.setVisibility(View.GONE);
                // setTopics(null) changes nothing, so after a failed request the previous topics
                // stay on screen.
                if (status) {
                    setTopics(channelTopicModels);
                } else {
                    setTopics(null);
                }
            }
        };
        String sessionKey = Uris.getSessionKey();
        GetRequest request = new GetRequest(Uris.buildRestURL("/wawa/show/v40/specialtopic", String.format(Locale.CHINA, "sessionKey=%s", sessionKey)));
        HttpUIExecuter.execute(request, new HttpResultCallback(api, listener));
    }

    private static final class TopicAdapter extends BaseListAdapter<ChildRecordChannelTopicModel> {
        public TopicAdapter(Context context) { super(context); }

        @Override
        public final View getView(final int position, View view, ViewGroup parent) {
            final ChildRecordTopicModel topic = items.get(position);
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in. Its child views are
            // looked up once and kept in a ViewHolder stored as the view's tag, and a recycled
            // view gets its holder back from that tag.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.adapter_babyshow_topic, parent, false);
                holder.rootView = view.findViewById(R.id.rd_layout_clickable);
                holder.image1 = (ImageView) view.findViewById(R.id.bs_topic_image1);
                holder.image2 = (ImageView) view.findViewById(R.id.bs_topic_image2);
                holder.image3 = (ImageView) view.findViewById(R.id.bs_topic_image3);
                holder.image4 = (ImageView) view.findViewById(R.id.bs_topic_image4);
                holder.nameView = (TextView) view.findViewById(R.id.bs_topic_name);
                holder.countView = (TextView) view.findViewById(R.id.bs_topic_count);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The first image goes through urlSquareHalf and the other three go through
            // urlSquareThree, all with the same display options.
            ImageLoader.getInstance().displayWithOptions(ImageUtils.urlSquareHalf(topic.topicImage1), holder.image1, ImageOptions.bbshowMainOptions);
            ImageLoader.getInstance().displayWithOptions(ImageUtils.urlSquareThree(topic.topicImage2), holder.image2, ImageOptions.bbshowMainOptions);
            ImageLoader.getInstance().displayWithOptions(ImageUtils.urlSquareThree(topic.topicImage3), holder.image3, ImageOptions.bbshowMainOptions);
            ImageLoader.getInstance().displayWithOptions(ImageUtils.urlSquareThree(topic.topicImage4), holder.image4, ImageOptions.bbshowMainOptions);
            holder.nameView.setText(topic.topicName);
            holder.countView.setText(context.getString(R.string.image_count, topic.topicImagesCount));
            // A new listener is set on every bind, so a recycled row opens the channel of the
            // position it shows now.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BabyShowTagActivity.startByChannel(context, items.get(position).channelId, topic.topicName);
                }
            });
            return view;
        }

        final static class ViewHolder {
            View rootView;
            ImageView image1, image2, image3, image4;
            TextView nameView;
            TextView countView;
        }
    }
}
