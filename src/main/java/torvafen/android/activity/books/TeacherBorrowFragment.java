/*
 * Shows the current class's children split into those with borrowing opened and those without, and
 * lets the teacher invite the parents of the second group. initViews wires the error handler and
 * both adapters, shows the loading dialog and starts loadChildList off the UI thread;
 * loadChildListResult then sorts the returned children by vipOpen into the expandable VIP list and
 * the plain not-VIP list. Invitations use the same pair: sendInvite runs in the background and
 * sendInviteResult hides the dialog on the UI thread. Borrow and return screens report back
 * through onActivityResult, which patches the VIP adapter in place, and service messages refresh
 * the unread-message banner.
 */
package torvafen.android.activity.books;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.books.adapter.TeacherBorrowAdapter;
import torvafen.android.activity.books.adapter.TeacherBorrowNotVipAdapter;
import torvafen.android.activity.discover.UserMessageActivity_;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.LoginResultDAO;
import torvafen.android.db.dao.UserMessageDAO;
import torvafen.android.db.po.UserMessageCategory;
import torvafen.android.db.po.books.BorrowBookHistory;
import torvafen.android.db.po.books.PictureBookVip;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;
import torvafen.android.rest.client.BorrowBooksRestClient;

/***
 * 幼儿园老师-借阅首页Fragment
 */
@EFragment(resName = "fragment_teacher_borrow")
public class TeacherBorrowFragment extends BaseFragment {

    /** 借阅请求码 */
    public static final int REQ_CODE_BORROW = 99;
    /** 归还请求码 */
    public static final int REQ_CODE_RETURN = 98;

    @Bean
    RestClientErrorHandler mErrorHandling;//Rest异常处理

    @ViewById
    TextView mMessagesText; // 新消息数
    @ViewById
    TextView mNotVipLabel; // 未开通借阅label
    @ViewById
    ListView mNotVipDataListView; // 未开通借阅
    @ViewById
    TextView mVipLabel; //已开通借阅label
    @ViewById
    AnimatedExpandableListView mVipDataListView; //已开通借阅


    private TeacherBorrowAdapter mVipDataListAdapter;//已开通借阅适配器
    private TeacherBorrowNotVipAdapter mNotDataListAdapter;//未开通借阅适配器
    @RestService
    BorrowBooksRestClient mRestClient; //借阅Rest客户端


    @AfterViews
    public void initViews() {

        // The error handler is given the same loading dialog that popupDialog shows, so request
        // failures are handled against the dialog this screen opened.
        this.mErrorHandling.setLoadingDialog(loadingDialog);
        // 设置异常处理器
        this.mRestClient.setRestErrorHandler(mErrorHandling);
        mVipDataListView.setExpandedHeight(true);

        mVipDataListAdapter = new TeacherBorrowAdapter(getActivity(), getActivity().getFragmentManager());
        mNotDataListAdapter = new TeacherBorrowNotVipAdapter(getActivity());
        mVipDataListView.setAdapter(mVipDataListAdapter);
        mNotVipDataListView.setAdapter(mNotDataListAdapter);
        // With the default indicator removed, a group's open or closed state is shown only by the
        // animated expand and collapse in mOnGroupClickListener.
        mVipDataListView.setGroupIndicator(null);
        mVipDataListView.setOnGroupClickListener(mOnGroupClickListener);
        mNotDataListAdapter.setInviteListener(new TeacherBorrowNotVipAdapter.InviteListener() {
            @Override
            public void onInvite(final PictureBookVip info) {
                // With no logged-in user the invite tap does nothing, since the message needs the
                // teacher's display name.
                UserProfile userProfile = LoginResultDAO.getInstance().getLoginUser();
                if (userProfile != null) {
                    // The child's name fills the first placeholder and the teacher's display name
                    // the second; Locale.CHINA fixes the formatting locale whatever the device
                    // setting.
                    String content = String.format(Locale.CHINA,
                            "%s的家长您好，我是%s老师，我园现已提供绘本阅读服务，您只需要开通借阅就可以借阅啦，比购买绘本划算很多哦~",
                            info.childName, userProfile.getDisplayName());
                    PromptDialog.newInstance(getActivity().getFragmentManager(),
                            new PromptDialog.DialogCallback() {
                                @Override
                                public void onButtonClicked() {
                                    // The dialog is shown on the UI thread before the background
                                    // request starts, and sendInviteResult hides it once the
                                    // request returns, whether or not it succeeded.
                                    popupDialog();
                                    sendInvite(info.childId);
                                }
                            }, "邀请开通", content, R.string.send_invite, R.string.cancel);
                }
            }
        });

        mMessagesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picture-book category is passed as a Parcelable extra under the key
                // mCategory, so the message screen receives which category it was opened for.
                UserMessageActivity_.intent(getActivity()).extra("mCategory", (Parcelable) UserMessageCategory.PICTURE_BOOK).start();
            }
        });


        // The dialog opened here is hidden by loadChildListResult after the class list request
        // returns.
        popupDialog();
        loadChildList();
    }

    @Override
    protected void onViewAndServiceReady(IServiceAIDL service) {
        super.onViewAndServiceReady(service);
        // The banner is first filled once the view and the service are both ready, and refreshed
        // again on the matching service message.
        updateMessageLayout();
    }

    private void updateMessageLayout() {
        // The null check covers a call made before the view field is bound.
        if (this.mMessagesText != null) {
            long count = UserMessageDAO.getInstance().getUnreadMsgCount(UserMessageCategory.PICTURE_BOOK);
            // A count of 0 hides the banner; a count of 3 shows it with the text 3条新消息.
            ViewUtil.setVisibility(this.mMessagesText, count > 0);
            this.mMessagesText.setText(count + "条新消息");
        }
    }

    @Override
    protected void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        // Every message reaches the superclass first; only the 3191 code also refreshes the banner
        // here, and other codes are ignored by this fragment.
        switch (msg.what) {
            case 3191: {
                updateMessageLayout();
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip both branches and go only to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_BORROW) {
                //根据借阅的ID更新其Group的人数以及item
                long childId = data.getExtras().getLong("childId");
                BorrowBookHistory history = (BorrowBookHistory) data.getExtras().getSerializable("history");
                // The returned child id and history record update that child's group in the
                // adapter, so the whole class list is not requested again.
                mVipDataListAdapter.appendHistory(childId, history);

            } else if (requestCode == REQ_CODE_RETURN) {
                //根据归还的ID更新其Group的人数以及item
                long childId = data.getExtras().getLong("childId");
                long historyId = data.getExtras().getLong("historyId");
                // The return screen sends back the child id and the returned history id, which the
                // adapter uses to drop that record from the child's group.
                mVipDataListAdapter.removeHistory(childId, historyId);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ExpandableListView.OnGroupClickListener mOnGroupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Expanding and collapsing are done by hand with animation; returning true marks the
            // click as handled, so the list does not also run its own non-animated toggle.
            if (parent.isGroupExpanded(groupPosition)) {
                ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
            } else {
                ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
            }
            return true;
        }
    };

    /**
     * 发送邀请
     */
    @Background
    void sendInvite(long childId) {
        // Runs on a background thread; the raw string result goes to sendInviteResult, which tests
        // it with StringDefs.isHttpSucceed.
        String result = mRestClient.sendInvite(childId);
        sendInviteResult(result);
    }

    /**
     * 邀请结果
     */
    @UiThread
    void sendInviteResult(String result) {
        hideDialog();
        // A result that does not count as success shows no toast; only the dialog is hidden.
        if (StringDefs.isHttpSucceed(result)) {
            AlertUtil.toastText("√ 邀请已发送");
        }
    }

    /**
     * 加载班级孩子(包含已开通借阅和未开通借阅)
     */
    @Background
    void loadChildList() {
        // The class is taken from Uris.getCurrentClass() at call time, and the list is handed to
        // loadChildListResult on the UI thread.
        List<PictureBookVip> infos = mRestClient.getClassChildList(Uris.getCurrentClass());
        loadChildListResult(infos);
    }

    @UiThread
    void loadChildListResult(List<PictureBookVip> infos) {
        // The dialog is hidden before any check, so an empty or failed load still clears it.
        hideDialog();
        //已开通借阅
        int vipCount = 0;
        //未开通借阅
        int notVipCount = 0;

        // On a null or empty list nothing else changes, so labels, lists and adapters keep
        // whatever they showed before.
        if (!CheckUtil.isEmpty(infos)) {

            //已开通借阅
            List<PictureBookVip> vipInfo = new ArrayList<PictureBookVip>();
            //未开通借阅
            List<PictureBookVip> notVip = new ArrayList<PictureBookVip>();
            // Each child lands in exactly one list according to vipOpen, so vipCount plus
            // notVipCount equals infos.size(); 30 children with 12 opened give labels of 12 and
            // 18.
            for (PictureBookVip info : infos) {
                if (info.vipOpen) {
                    vipCount++;
                    vipInfo.add(info);
                } else {
                    notVipCount++;
                    notVip.add(info);
                }

            }

            //0人隐藏布局
            ViewUtil.setVisibility(mVipLabel, vipCount > 0);
            ViewUtil.setVisibility(mNotVipLabel, notVipCount > 0);
            ViewUtil.setVisibility(mVipDataListView, vipCount > 0);
            ViewUtil.setVisibility(mNotVipDataListView, notVipCount > 0);

            //label上角标显示总人数
            mVipLabel.setText("已开通借阅(" + vipCount + ")");
            mNotVipLabel.setText("未开通借阅(" + notVipCount + ")");

            // Both adapters receive the freshly split lists built in this call.
            mVipDataListAdapter.updateListView(vipInfo);
            mNotDataListAdapter.updateData(notVip);

        }

    }


}
