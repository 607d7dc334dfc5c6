/*
 * Shows one child's records in a grid with a header and a loading footer for paging; the header
 * holds the cover image, the child picture and description, and the visitor, like and reply
 * counts. Once the view and the AIDL service are both ready, refreshChildInfo reads the login
 * result and the children and picks the current child, directly or through the title spinner.
 * updateUIWithCurrentChild then resets the list and asks the service for records. Record pages
 * come back as messages to onMessage, and buildData merges them into dataSource by id on an
 * AsyncTask while holding dataSourceLock, then sorts and wraps them and replaces the adapter
 * content. Reaching the bottom requests the next page using the last record's time, and tapping
 * the cover starts a camera or gallery pick, a crop and an upload that ends by reloading the
 * cover.
 */
package torvafen.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lantemex.ImageLoader;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.activity.ChildFamilyActivity_;
import torvafen.android.activity.CreateChildActivity_;
import torvafen.android.activity.PublishChildRecordActivityForParent;
import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.discover.BabyShowRecentVisitorsActivity;
import torvafen.android.adapter.ChildRecordAdapter;
import torvafen.android.adapter.SelectableSpinnerAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.GlobalSettings;
import torvafen.android.db.dao.ChildRecordSumProfileDAO;
import torvafen.android.db.dao.LoginResultDAO;
import torvafen.android.db.po.ChildRecordWrap;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.ChildRecord;
import torvafen.android.db.table.ChildRecordSumProfile;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.DateUtil;
import torvafen.android.libary.utils.ImageUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.device.DeviceUtil;
import torvafen.android.libary.utils.http.request.Post;
import torvafen.android.libary.utils.imagecache.ImageLoaderOptions;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.PopupUpSelect;
import torvafen.android.util.CaptureImageLoader;
import torvafen.android.util.CropUtils;

/**
 * The grid calls onBottomLoadMore on this fragment once initView registers it as the load-more
 * listener.
 */
public class ChildRecordFragment extends BaseFragment implements HeaderFooterGridView.BottomLoadMoreListener {
    private TextView mChildNameText;
    /**
     * Child whose records are shown; null when there is no child, and most click handlers then do
     * nothing.
     */
    private ChildProfile childProfile;
    private ChildRecordAdapter mChildRecordAdapter;
    private HeaderFooterGridView mHeaderFooterGridView;
    /**
     * Merged, deduplicated and sorted records of the current child; buildData and
     * handleRecordRemoved change it only while holding dataSourceLock, and its last element
     * supplies the paging cursor.
     */
    private List<ChildRecord> dataSource = new ArrayList<ChildRecord>();
    private Object dataSourceLock = new Object();
    private View mCaptureChildRecord;
    private Spinner mTitleMenu;
    /**
     * Set in refreshChildInfo from the login result and read by getSenderName to choose the mother
     * or father label.
     */
    private UserProfile currentUserProfile;
    /**
     * Its visibility doubles as the paging flag: onBottomLoadMore only starts a request while it
     * is INVISIBLE and then makes it VISIBLE, and handleChildRecordData sets it back to INVISIBLE.
     */
    private View mFooterLoadingView;
    private View mBodyNoRecordImage;
    private LayoutInflater mLayoutInflater;
    private ImageView mHeaderCorverImageView;
    private TextView mHeaderChildDespText;
    private ImageView mHeaderChildCaptureImage;
    private TextView mHeaderVisitorCountText;
    private TextView mHeaderLikeCountText;
    private TextView mHeaderReplyCountText;
    /**
     * Created in the several-children branch of refreshChildInfo and read by the spinner listener;
     * it stays null until a refresh finds at least two children.
     */
    private SelectableSpinnerAdapter mTitleAdapter;

    public static ChildRecordFragment newInstance() {
        ChildRecordFragment foundFragment = new ChildRecordFragment();
        return foundFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        return initView(container);
    }

    /**
     * Builds the body, header and footer views and wires their listeners; nothing is loaded here,
     * because data arrives later through onViewAndServiceReady and onMessage.
     */
    private View initView(ViewGroup container) {
        View mMainView = mLayoutInflater.inflate(R.layout.child_record_fragment_layout, container, false);
        View mHeaderView = mLayoutInflater.inflate(R.layout.header_child_record_list, container, false);
        mFooterLoadingView = mLayoutInflater.inflate(R.layout.loading_more_layout, container, false);
        View footerLoadingLayout = mFooterLoadingView.findViewById(R.id.loading_state_ll);
        footerLoadingLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

        mHeaderCorverImageView = (ImageView) mHeaderView.findViewById(R.id.header_corver_image);
        Point deviceSize = DeviceUtil.getDeviceSize(getActivity());
        mHeaderCorverImageView.setMaxWidth(deviceSize.x);
        // Caps the cover at a 16:9 box as wide as the screen; the division runs first in integers,
        // so a 1080-pixel width gives 1080 / 16 = 67, times 9 = 603 rather than 607.
        mHeaderCorverImageView.setMaxHeight(deviceSize.x / 16 * 9);
        mHeaderCorverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changing the cover needs a child, since the upload goes to the current child's
                // id.
                if (childProfile != null) {
                    selectCapture();
                }
            }
        });
        mHeaderChildDespText = (TextView) mHeaderView.findViewById(R.id.header_child_desp);
        mHeaderChildCaptureImage = (ImageView) mHeaderView.findViewById(R.id.header_child_capture);
        mHeaderChildCaptureImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a child, opens its family screen with editing and switching enabled;
                // without one, opens the child creation screen instead.
                if (childProfile != null) {
                    ChildFamilyActivity_.intent(getActivity()).extra("mChildId", childProfile.getId()).extra("editAndSwitchEnable", true).start();
                } else {
                    CreateChildActivity_.intent(getActivity()).start();
                }
            }
        });
        mHeaderVisitorCountText = (TextView) mHeaderView.findViewById(R.id.header_visitor_count);
        mHeaderLikeCountText = (TextView) mHeaderView.findViewById(R.id.header_like_count);
        mHeaderReplyCountText = (TextView) mHeaderView.findViewById(R.id.header_reply_count);

        mBodyNoRecordImage = mMainView.findViewById(R.id.no_record_tip);
        mBodyNoRecordImage.setVisibility(View.GONE);
        mHeaderFooterGridView = (HeaderFooterGridView) mMainView.findViewById(R.id.child_record_list);
        // INVISIBLE is the idle state that onBottomLoadMore checks before starting a request.
        mFooterLoadingView.setVisibility(View.INVISIBLE);
        mHeaderFooterGridView.setEnableBottomLoadMore(true);
        mHeaderFooterGridView.setLoadMoreListener(this);
        mHeaderFooterGridView.addFooterView(mFooterLoadingView);
        mHeaderFooterGridView.addHeaderView(mHeaderView);
        mBodyNoRecordImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty-state image starts publishing only in the parent build; in any other
                // build the tap does nothing.
                if (VersionDefine.isParentVersion()) {
                    Intent intent = new Intent(getActivity(), PublishChildRecordActivityForParent.class);
                    startActivity(intent);
                }
            }
        });
        // The like, visitor and reply counters open the same recent-visitors screen, passing
        // dataType 1, 2 and 3 respectively.
        mHeaderLikeCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVisitorActivity(1);
            }
        });
        mHeaderVisitorCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVisitorActivity(2);
            }
        });
        mHeaderReplyCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVisitorActivity(3);
            }
        });
        mCaptureChildRecord = mMainView.findViewById(R.id.mCaptureChildRecord);
        mChildNameText = (TextView) mMainView.findViewById(R.id.mChildNameText);
        mTitleMenu = (Spinner) mMainView.findViewById(R.id.mTitleMenu);
        mCaptureChildRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childProfile != null) {
                    Intent intent = new Intent(getActivity(),
                            PublishChildRecordActivityForParent.class);
                    startActivity(intent);
                }
            }
        });

        mTitleMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Selecting a spinner item switches to that child; the several-children branch of
                // refreshChildInfo never calls updateUIWithCurrentChild itself and relies on this
                // callback after it sets a new adapter.
                SelectableSpinnerAdapter.SelectableMenuItem selectedItem = mTitleAdapter
                        .getItem(position);
                if (selectedItem != null)
                    updateUIWithCurrentChild(selectedItem.dataId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // do nothing
            }

        });

        return mMainView;
    }

    /**
     * Does nothing without a current child; otherwise forwards the child id and dataType, with 0L
     * as the third argument.
     */
    private void startVisitorActivity(int dataType) {
        if (childProfile != null) {
            BabyShowRecentVisitorsActivity.start(getActivity(), childProfile.getId(), 0L, dataType);
        }
    }

    /**
     * Starts loading the next page unless a request is already pending (footer not INVISIBLE) or
     * the list is empty, because the cursor is the record time of the last element of dataSource.
     * The request runs 150 ms later through the service. The footer returns to INVISIBLE when a
     * 3033 message reaches handleChildRecordData, which allows the next call here.
     */
    @Override
    public void onBottomLoadMore() {
        if (mFooterLoadingView.getVisibility() != View.INVISIBLE || CheckUtil.isEmpty(dataSource)) {
            return;
        }
        mFooterLoadingView.setVisibility(View.VISIBLE);
        mHeaderFooterGridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (childProfile != null) {
                        long time = dataSource.get(dataSource.size() - 1)
                                .getRecordTime();
                        getAIDLService().syncMoreChildRecord(time,
                                childProfile.getId());

                    }
                } catch (RemoteException e) {
                }
            }
        }, 150);
    }

    /**
     * Entry point once the view and the service are both ready; any exception from the first
     * refresh is logged rather than passed on.
     */
    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        try {
            refreshChildInfo();
        } catch (Exception e) {
            Log.e("TAG", "initData Exception", e);
        }
    }

    /**
     * A null page leaves the adapter and the empty-state image unchanged. An empty one is merged
     * too, so an empty list shows the empty-state image.
     */
    private void updateListData(List<ChildRecord> mData) {
        if (mData != null) {
            buildData(mData);
        }
    }

    /**
     * Merges a page into dataSource on a background thread and hands the full wrapped list to the
     * adapter on the UI thread. Records are keyed by id in a LinkedHashMap, old ones first, so a
     * page copy replaces the existing one. For example, old ids 5 and 3 plus page ids 3 and 7 give
     * 5, 3, 7 with the new copy of 3, and that list is then sorted by ChildRecord's own ordering.
     */
    private void buildData(final List<ChildRecord> records) {

        new AsyncTask<Void, Void, ArrayList<ChildRecordWrap>>() {

            @Override
            protected ArrayList<ChildRecordWrap> doInBackground(Void... params) {
                ArrayList<ChildRecordWrap> recordWraps = new ArrayList<ChildRecordWrap>();
                // The lock covers the whole merge so handleRecordRemoved cannot remove a record
                // between reading and rebuilding the list.
                synchronized (dataSourceLock) {
                    if (dataSource == null) {
                        dataSource = new ArrayList<ChildRecord>();
                    }

                    Map<Long, ChildRecord> map = new LinkedHashMap<Long, ChildRecord>();
                    for (ChildRecord childRecor : dataSource) {
                        if (childRecor != null)
                            map.put(childRecor.getId(), childRecor);
                    }

                    // records is non-null here because updateListData only calls buildData with a
                    // non-null list; null entries are skipped.
                    for (ChildRecord childRecor : records) {
                        if (childRecor != null) {
                            map.put(childRecor.getId(), childRecor);
                        }
                    }
                    // The list is refilled in place, so the field keeps referring to the same list
                    // object.
                    dataSource.clear();
                    for (ChildRecord childRecor : map.values()) {
                        dataSource.add(childRecor);
                    }

                    // Each record is wrapped with the current childProfile and its sender label
                    // for the adapter.
                    if (!CheckUtil.isEmpty(dataSource)) {
                        Collections.sort(dataSource);
                        for (ChildRecord childRecor : dataSource) {
                            recordWraps.add(new ChildRecordWrap(childRecor, childProfile, getSenderName(childRecor)));
                        }
                    }
                    return recordWraps;
                }
            }

            // Type 2 records get the teacher label; otherwise the label comes from the current
            // user's gender. A negative gender gives an empty string. A record by the current user
            // gets mother for gender 0 and father for any other value, and a record by someone
            // else gets the opposite, so a gender-0 user sees another recorder as father.
            // getXmlString yields null if the fragment is detached.
            private String getSenderName(ChildRecord childRecor) {
                String senderName ;
                // 2: 老师发布
                if (childRecor.getRecorderType() == 2) {
                    senderName = getXmlString(R.string.child_record_publish_teacher);
                } else {
                    int gender = currentUserProfile
                            .getGender();
                    if (gender < 0) {
                        senderName = "";
                    } else {
                        if (childRecor.getRecorderId() == currentUserProfile
                                .getId()) {
                            if (gender == 0) {
                                senderName = getXmlString(R.string.child_record_publish_mother);
                            } else {
                                senderName = getXmlString(R.string.child_record_publish_father);
                            }
                        } else {
                            if (gender == 0) {
                                senderName = getXmlString(R.string.child_record_publish_father);
                            } else {
                                senderName = getXmlString(R.string.child_record_publish_mother);
                            }
                        }
                    }
                }
                return senderName;
            }

            // Runs on the UI thread; the adapter content is replaced by the whole merged list, and
            // the empty-state image shows only when that list is empty.
            @Override
            protected void onPostExecute(ArrayList<ChildRecordWrap> listData) {
                mChildRecordAdapter.updateData(listData);

                if (!CheckUtil.isEmpty(listData)) {
                    mBodyNoRecordImage.setVisibility(View.GONE);
                } else {
                    mBodyNoRecordImage.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }

    /**
     * A successful empty page means there are no more records, so bottom loading is switched off;
     * a failed or non-empty page keeps it on so scrolling can ask again. Hiding the footer in both
     * cases lets onBottomLoadMore start the next request.
     */
    private void handleChildRecordData(boolean success,
                                       List<ChildRecord> childRecordList) {
        if (CheckUtil.isEmpty(childRecordList) && success) {
            mHeaderFooterGridView.setEnableBottomLoadMore(false);
        } else {
            mHeaderFooterGridView.setEnableBottomLoadMore(true);
        }
        mFooterLoadingView.setVisibility(View.INVISIBLE);
        updateListData(childRecordList);
    }

    /**
     * Fills the three header counters from the sum profile cached for the current child; with no
     * child or no cached row each counter shows 0. The like counter shows the flower count.
     */
    private void updateVisitorInfo() {
        int visitCount = 0;
        int likeCount = 0;
        int commentCount = 0;
        ChildRecordSumProfile childRecordSumProfile = null;
        if (childProfile != null) {
            childRecordSumProfile = ChildRecordSumProfileDAO.getInstance()
                    .getByChildId(childProfile.getId());
        }
        if (childRecordSumProfile != null) {
            visitCount = childRecordSumProfile.getVisitorCount();
            likeCount = childRecordSumProfile.getFlowerCount();
            commentCount = childRecordSumProfile.getReplyCount();
        }
        mHeaderVisitorCountText.setText(getXmlString(R.string.bs_home_visitor_count, visitCount));
        mHeaderLikeCountText.setText(getXmlString(R.string.bs_home_like_count, likeCount));
        mHeaderReplyCountText.setText(getXmlString(R.string.bs_home_reply_count, commentCount));
    }


    /**
     * Returns null while the fragment is not attached, instead of calling getString, which needs
     * an attached context; callers may therefore receive null text.
     */
    public String getXmlString(int xmlResId, Object... formatArgs) {
        if (!isAdded()) {
            return null;
        } else {
            return super.getString(xmlResId, formatArgs);
        }
    }

    /**
     * Messages 3025 and 3048 reload the child info. 3033 carries a record page, with success as
     * arg1 == 1 and the list in obj. 3038 carries an arg1 value and a record id in obj. 3039
     * refreshes the counters.
     */
    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 3025:
            case 3048:
                refreshChildInfo();
                break;
            case 3033:
                boolean success = msg.arg1 == 1;
                //noinspection unchecked
                List<ChildRecord> childRecordList = (List<ChildRecord>) msg.obj;
                // Pages arriving while there is no current child are dropped.
                if (childProfile != null) {
                    handleChildRecordData(success, childRecordList);
                }
                break;
            case 3038:
                // The dialog is hidden for any 3038 message, but the record is removed locally
                // only when arg1 is 200.
                hideDialog();
                if (msg.arg1 == 200)
                    handleRecordRemoved((Long) msg.obj);
                break;
            case 3039:
                updateVisitorInfo();
                break;
        }
    }

    /**
     * Removes the first record with that id from dataSource under the lock. The index is taken
     * inside the loop and the removal happens after break, so the list is not changed while it is
     * being iterated. The adapter keeps its own wrapped list, so it is told separately.
     */
    private void handleRecordRemoved(long recordId) {
        synchronized (dataSourceLock) {
            if (dataSource != null) {
                int removeIndex = -1;
                for (ChildRecord childRecor : dataSource) {
                    if (childRecor.getId() == recordId) {
                        removeIndex = dataSource.indexOf(childRecor);
                        break;
                    }
                }
                if (removeIndex != -1)
                    dataSource.remove(removeIndex);
            }
        }
        mChildRecordAdapter.removeRecordById(recordId);
    }

    /**
     * Requests the 16:9 variant of the cover URL, matching the maximum size set on the header
     * image in initView.
     */
    private void updateHeaderBgImage() {
        if (childProfile != null) {
            String displayUrl = ImageUtil.getImageUrlWidthMatchHeight16x9(childProfile.getRecordCover());
            ImageLoader.getInstance().displayImage(displayUrl, mHeaderCorverImageView, ImageLoaderOptions.OPTIONS_CHILD_RECORD_HEADER);
        }
    }

    /**
     * Returns null when the service is not yet bound or the remote call throws; callers then skip
     * their work.
     */
    public synchronized LoginResult getLoginResponse() {
        LoginResult loginResponse = null;
        if (getAIDLService() == null) {
            Log.e("UI", "Call BaseActivity.getLoginResponse() before onServiceReady exception!");
        } else {
            try {
                loginResponse = getAIDLService().getCurrentLoginResponse();
            } catch (RemoteException e) {
            }
        }

        return loginResponse;
    }

    /**
     * Chooses the current child from the cached children. With none, it shows the tab title and
     * clears the child; with one, it hides the spinner, shows the name and loads that child. With
     * several, it rebuilds the spinner with the preferred child first: the current spinner choice
     * if there is one, else the last checked child from GlobalSettings. For children 1, 2 and 3,
     * with 2 last checked and nothing selected, the list is 2, 1, 3. Nothing changes when there is
     * no login result.
     */
    private void refreshChildInfo() {
        LoginResult loginResponse = getLoginResponse();
        if (loginResponse != null) {
            currentUserProfile = loginResponse.getUserProfile();
            List<ChildProfile> availableChildren = LoginResultDAO.getInstance().getChildren();
            if (CheckUtil.isEmpty(availableChildren)) {
                mChildNameText.setText(R.string.tab_name_record);
                updateUIWithCurrentChild(-1);
            } else if (availableChildren.size() == 1) {
                mTitleMenu.setVisibility(View.GONE);
                ViewUtil.setVisibilityWithContent(mChildNameText, availableChildren
                        .get(0).getDisplayName());
                updateUIWithCurrentChild(availableChildren.get(0).getId());
            } else {
                // update children name spinner menu
                List<SelectableSpinnerAdapter.SelectableMenuItem> mItemList = new ArrayList<SelectableSpinnerAdapter.SelectableMenuItem>();

                long selectDataId = GlobalSettings.getLastCheckedChild();

                // getSelectedItemPosition is negative before any adapter is set, so the first
                // refresh falls back to the saved child.
                int selectedItem = mTitleMenu.getSelectedItemPosition();
                if (selectedItem >= 0) {
                    selectDataId = mTitleAdapter.getItem(selectedItem).dataId;
                }

                for (ChildProfile childProfile : availableChildren) {
                    SelectableSpinnerAdapter.SelectableMenuItem item = new SelectableSpinnerAdapter.SelectableMenuItem(
                            childProfile.getDisplayName(), childProfile.getId());
                    if (childProfile.getId() == selectDataId) {
                        mItemList.add(0, item);
                    } else {
                        mItemList.add(item);
                    }
                }

                // A fresh adapter resets the selection to position 0, which holds the preferred
                // child, and the item listener then loads it.
                mTitleAdapter = new SelectableSpinnerAdapter(getActivity());
                mTitleMenu.setAdapter(mTitleAdapter);
                mTitleAdapter.updateData(mItemList);

                mChildNameText.setVisibility(View.GONE);
                mTitleMenu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches the screen to a child id, where -1 means no child. A known id is saved as the last
     * checked child and its profile is looked up; an unknown id leaves everything else as it was.
     * Only a change of child clears the adapter and dataSource, asks the service for records with
     * Long.MAX_VALUE as the time cursor and refreshes the counters, while the same child only gets
     * its header redrawn. Exceptions are logged, not thrown.
     */
    private void updateUIWithCurrentChild(long childId) {
        try {
            ViewUtil.setVisibility(mCaptureChildRecord, childId != -1);
            if (childId == -1) {
                mHeaderChildCaptureImage.setImageResource(R.drawable.icon_child_invite_parent);
                mHeaderChildDespText.setText(R.string.child_name_age_format_no_child);
                // Even without a child the grid needs an adapter, created here with no child name.
                if (mChildRecordAdapter == null) {
                    mChildRecordAdapter = new ChildRecordAdapter(getActivity(), null);
                    mHeaderFooterGridView.setAdapter(mChildRecordAdapter);
                }
                childProfile= null;
            } else {
                GlobalSettings.setLastCheckedChild(childId);
                ChildProfile tempChildProfile = LoginResultDAO.getInstance().getChildById(childId);
                boolean differentChild = true;
                if (null != tempChildProfile) {

                    // 非当前的child，重新刷新列表数据
                    if (childProfile == null
                            || childProfile.getId() != tempChildProfile.getId()) {
                        differentChild = true;
                    }else {
                        differentChild = false;
                    }
                    childProfile = tempChildProfile;

                    if (mChildRecordAdapter == null) {
                        mChildRecordAdapter = new ChildRecordAdapter(getActivity(), childProfile.getDisplayName());
                        mHeaderFooterGridView.setAdapter(mChildRecordAdapter);
                    }
                    // The name is set again every time because the adapter may have been created
                    // for another child.
                    mChildRecordAdapter.setChildName(childProfile.getDisplayName());

                    if (differentChild) {
                        // 清空状态
                        mChildRecordAdapter.clearData();
                        dataSource.clear();
                        try {
                            getAIDLService()
                                    .syncMoreChildRecord(Long.MAX_VALUE,
                                            childProfile.getId());
                        } catch (RemoteException e) {
                        }
                        updateVisitorInfo();
                    }

                    updateHeaderBgImage();
                    CaptureImageLoader
                            .displayChildCapture(childProfile.getPicture(), mHeaderChildCaptureImage);
                    // The header text combines the display name with the age DateUtil computes
                    // from the birthday.
                    String displayName = getXmlString(R.string.child_name_age_format, childProfile.getDisplayName(), DateUtil.getChildAge(childProfile.getBirthday()));
                    mHeaderChildDespText.setText(displayName);
                }
            }
        } catch (Exception e) {
            Log.w("UI", "updateUIWithCurrentChild error.", e);
        }
    }

    /**
     * Offers camera and gallery; each option string carries its key after "::", and the keys 1 and
     * 2 added here are the ones onSelect checks.
     */
    public void selectCapture() {
        String[] contents = {getXmlString(R.string.from_camera) + "::" + 1, getXmlString(R.string.from_local_gallery) + "::" + 2};
        new PopupUpSelect(getActivity(), contents, new PopupUpSelect.PopupSelectListener() {
            @Override
            public void onSelect(int optionKey) {
                if (optionKey == 1) {
                    fromCamera();
                } else if (optionKey == 2) {
                    fromGallery();
                }
            }
        }, null);
    }

    /**
     * Camera and gallery results both go to the same cover crop, whose result is handled in
     * onActivityResult.
     */
    @Override
    protected void onCameraResult(String url) {
        CropUtils.cropRecordCover(this, Uri.parse(url));
    }

    @Override
    protected void onGalleryResult(String url) {
        CropUtils.cropRecordCover(this, Uri.parse(url));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203: 封面裁剪结果
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            // The cropped image comes through the static ImageUtil.resultBitmap rather than the
            // intent. It is cleared after reading so a later result cannot reuse it, and the
            // bitmap is recycled once converted to bytes.
            Bitmap bitmap = ImageUtil.resultBitmap;
            if (bitmap != null) {
                byte[] bytes = ImageUtil.bitmap2Bytes(bitmap);
                ImageUtil.resultBitmap = null;
                if (bytes != null) {
                    if (childProfile == null) {
                        Log.e("UI", "childProfile is null, why??");
                        return;
                    }
                    changeRecordCover(childProfile.getId(), bytes);
                }
                bitmap.recycle();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the image bytes to the child's cover URI. On success the callback reloads that child
     * by the captured id and stores the returned static URL as its cover through LoginResultDAO.
     * It then makes that profile the current childProfile and redraws the header; on failure it
     * only shows a toast.
     */
    public void changeRecordCover(final long childId, byte[] bytes) {
        URI putChildPhoto = Uris.getChildRecordCover(childId);
        Post post = new Post(putChildPhoto);
        post.setData(bytes);
        HttpUIExecuter.execute(post, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean success, String staticUrl) {
                if (success) {
                    ChildProfile _childProfile = LoginResultDAO.getInstance().getChildById(childId);
                    _childProfile.setRecordCover(staticUrl);
                    LoginResultDAO.getInstance().handleUpdateChildProfile(_childProfile);
                    childProfile = _childProfile;
                    updateHeaderBgImage();
                } else {
                    AlertUtil.toastText(R.string.upload_image_failure);
                }
            }
        });
    }
}
