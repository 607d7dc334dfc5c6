/*
 * Shows a grid of shows from WaWaShowStreamApi. It fetches a fresh page on refresh and appends
 * further pages when the grid reaches its bottom. refresh and onLoadMore both page by the offsets
 * of an item already in the adapter: the first item for refresh, the last for load-more. Whichever
 * response first brings items creates the adapter. onMoreClick stores the tapped position, which
 * shareListener reads once a channel is picked; it then hands that item to ShareManager.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantemex.ImageLoader;
import com.torvafen.hedone.api.WaWaShowStreamApi;
import com.torvafen.hedone.model.WWShowStreamRequest;
import com.torvafen.hedone.model.WaWaShowSimpleDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.babyshow.adapter.BabyShowListAdapter;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.helper.LoginGuard;
import torvafen.android.share.ShareManager;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.dialog.ShareSelectDialog;
import torvafen.android.libary.view.dialog.TopicActionsDialog;

public class ChoiceShowFragment extends BaseFragment implements BabyShowListAdapter.MoreClickListener,
        HeaderFooterGridView.OnLoadMoreListener {

    HeaderFooterGridView gridView;
    /**
     * Last non-empty page received by refresh; each such response replaces it, and load-more pages
     * bypass it and go straight to the adapter.
     */
    private List<WaWaShowSimpleDTO> showList;
    /**
     * Null until the first response that carries items creates it, which is why refresh and
     * onLoadMore check it before reading items.
     */
    BabyShowListAdapter adapter;
    View loadingView;

    public static ChoiceShowFragment newInstance() {
        ChoiceShowFragment choiceFragment = new ChoiceShowFragment();
        return choiceFragment;
    }

    /**
     * Saved in onCreateView so that onViewCreated, which the framework calls afterwards, can
     * inflate the footer with it.
     */
    private LayoutInflater layoutInflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutInflater = inflater;
        View view = inflater.inflate(R.layout.fragment_choicebayshow, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // ShareManager needs the host activity, so it is built only when one is attached;
        // shareListener uses it for every channel.
        if (getHostActivity() != null) {
            shareHelper = new ShareManager(getHostActivity());
        }
        loadingView = layoutInflater.inflate(R.layout.loading_more_layout, null);
        gridView = (HeaderFooterGridView) view
                .findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The footer goes in before any adapter exists; the adapter is set later from a request
        // callback.
        gridView.addFooterView(loadingView);
        gridView.setEnableBottomLoadMore(true);
        gridView.setLoadMoreListener(this);
        // Hidden until onLoadMore shows it; every load-more response hides it again, while the
        // footer itself stays attached.
        loadingView.setVisibility(View.INVISIBLE);
        // On this first call the adapter is null, so the request goes out without offsets.
        refresh();
    }

    /**
     * Notified after every refresh response, whether it succeeded, failed or returned nothing.
     */
    ChildBabyShowFragment.OnRefreshCallback pageListener;

    void refresh() {
        WaWaShowSimpleDTO dto = null;
        if (adapter != null) {
            if (!StringUtils.isEmpty(adapter.items)) {
                dto = adapter.items.get(0);
            }
        }

        WWShowStreamRequest request = new WWShowStreamRequest();
        // Offsets come from the first item, sent with direction 0, whereas onLoadMore pairs the
        // last item's offsets with 1.
        if (dto != null) {
            request.offsets = dto.offsets;
            request.dataDirection = 0;
        }
        WaWaShowStreamApi.getInstance().requestWaWaShowStream(request,
                new HttpUIExecuter.ExecuteResultListener() {

                    @Override
                    public void onHttpResult(boolean isSuccess, Object result) {
                        @SuppressWarnings("unchecked")
                        List<WaWaShowSimpleDTO> data = (List<WaWaShowSimpleDTO>) result;
                        if (isSuccess) {
                            // A successful but empty page leaves the current items untouched.
                            if (!StringUtils.isEmpty(data)) {
                                showList = data;
                                if (adapter == null) {
                                    adapter = new BabyShowListAdapter(getHostActivity(),
                                            ChoiceShowFragment.this);
                                    gridView.setAdapter(adapter);
                                }
                                adapter.setItems(showList);
                            }
                        }
                        // Runs on every outcome, including a failed request and an empty page.
                        if (pageListener != null) {
                            pageListener.onRefreshComplete();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore() {
        loadingView.setVisibility(View.VISIBLE);

        WaWaShowSimpleDTO dto = null;
        if (adapter != null) {
            if (!StringUtils.isEmpty(adapter.items)) {
                // Anchor on the last item, e.g. with 30 items loaded this is index 29.
                dto = adapter.items.get(adapter.items.size() - 1);
            }
        }

        WWShowStreamRequest request = new WWShowStreamRequest();
        if (dto != null) {
            request.offsets = dto.offsets;
            request.dataDirection = 1;
        }
        WaWaShowStreamApi.getInstance().requestWaWaShowStream(request,
                new HttpUIExecuter.ExecuteResultListener() {

                    @Override
                    public void onHttpResult(boolean isSuccess, Object result) {
                        @SuppressWarnings("unchecked")
                        List<WaWaShowSimpleDTO> data = (List<WaWaShowSimpleDTO>) result;
                        // Hidden before the success check, so a failed request also clears the
                        // indicator.
                        loadingView.setVisibility(View.INVISIBLE);
                        if (isSuccess) {
                            if (!StringUtils.isEmpty(data)) {
                                // Still null if no earlier response carried items, so load-more
                                // can also be what creates the adapter.
                                if (adapter == null) {
                                    adapter = new BabyShowListAdapter(getHostActivity(),
                                            ChoiceShowFragment.this);
                                    gridView.setAdapter(adapter);
                                }
                                // Non-empty pages are appended to the existing items; an empty
                                // page adds nothing.
                                adapter.addItems(data, false);
                            }
                        }
                    }
                });
    }

    @Override
    public void onMoreClick(int position) {
        // Kept in a field because the dialog's listener receives only the chosen channel, not the
        // item.
        this.position = position;
        ArrayList<ShareSelectDialog.ShareChannel> mChannels = new ArrayList<ShareSelectDialog.ShareChannel>();
        // in-app sharing is only offered to logged-in users
        if (!LoginGuard.isLoggedIn()) {
            mChannels.add(ShareSelectDialog.ShareChannel.ZONE_INSIDE);
        }
        // Dialog titled "分享到" whose choice goes to shareListener; the channels collected above are
        // removed before it is shown.
        ShareSelectDialog shareDialog = new ShareSelectDialog(getHostActivity(), "分享到",
                shareListener, (byte) 0);
        shareDialog.removeChannels(mChannels);
        shareDialog.present();
    }

    private int position;
    private TopicActionsDialog.OnChannelSelectedListener shareListener = new TopicActionsDialog.OnChannelSelectedListener() {
        @Override
        public void onChannelSelected(ShareSelectDialog.ShareChannel channel) {
            // position indexes the adapter's items, which hold refreshed and loaded-more shows.
            WaWaShowSimpleDTO dto = adapter.items.get(position);
            if (channel == ShareSelectDialog.ShareChannel.ZONE_INSIDE) {
                // Without pictures the in-app share stops with a toast.
                if (StringUtils.isEmpty(dto.pictures)) {
                    ToastHelper.showToast(R.string.share_image_empty);
                } else {
                    long dataId = dto.id;
                    ShareManager.ShareType shareType = ShareManager.ShareType.CHILD_RECORD;
                    // Title is the formatted child-record string with the child's name; content
                    // falls back to an empty string when absent.
                    String shareTitle = getResources().getString(
                            R.string.child_record_title_format, dto.childName);
                    String shareContent = TextUtils.isEmpty(dto.content) ? "" : dto.content;
                    String bitmapUrl = dto.pictures.get(0);
                    // The first picture's URL is passed as is, plus its quarter-size square
                    // variant as the share image.
                    String shareImage = ImageUtils.urlSquareQuarter(bitmapUrl);
                    shareHelper.launchShareActivity(dataId, shareType, shareTitle, shareContent,
                            shareImage, bitmapUrl);
                }
            } else {
                // Other channels write into the ShareManager's fields in place, overwriting
                // whatever an earlier share left there.
                ShareManager manager = shareHelper;
                if (dto != null) {
                    manager.shareChannel = channel;
                    manager.shareDataId = dto.id;
                    manager.shareType = ShareManager.ShareType.CHILD_RECORD;
                    // Empty content gives "<childName>的成长记", or "<senderName>的相册" when childName
                    // is null. Otherwise the content is used, cut to 50 characters plus "..." when
                    // longer. A 60-character content becomes its first 50 characters followed by
                    // "...", while one of exactly 50 stays whole.
                    if (StringUtils.isEmpty((CharSequence) dto.content)) {
                        manager.shareTitle = dto.childName == null ? dto.senderName + "的相册"
                                : dto.childName + "的成长记";
                    } else {
                        manager.shareTitle = dto.content.length() > 50
                                ? dto.content.substring(0, 50) + "..." : dto.content;
                    }
                    manager.shareContent = manager.shareTitle;
                    // pictureUrl is reset to null when there is no usable first picture, so an
                    // earlier share's image is not reused.
                    if (!StringUtils.isEmpty(dto.pictures) && dto.pictures.get(0) != null) {
                        manager.pictureUrl = dto.pictures.get(0);
                    } else {
                        manager.pictureUrl = null;
                    }
                    // without an image share right away, otherwise load the thumbnail first
                    if (StringUtils.isEmpty((CharSequence) manager.pictureUrl)) {
                        manager.showShareChannels();
                    } else {
                        // The quarter-size square thumbnail is loaded with the ShareManager itself
                        // as the loading listener, after its loading dialog is shown.
                        manager.loadingDialog.show();
                        manager.bitmapUrl = ImageUtils.urlSquareQuarter(manager.pictureUrl);
                        ImageLoader.getInstance().loadImage(manager.bitmapUrl, manager);
                    }
                }
            }
        }
    };

    private ShareManager shareHelper;
}
