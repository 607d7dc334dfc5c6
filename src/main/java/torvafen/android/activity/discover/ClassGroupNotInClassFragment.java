/*
 * Shows a child who is not in a class either a list of nearby recommended schools or a
 * pending-application panel, chosen by the child's class status fetched from the server. After the
 * views are bound, initView wires the error handler into the REST client, builds the list adapter,
 * starts the location-based school query and then loads the child detail. getChildDetail runs on a
 * background thread and passes its result to getChildDetailResult on the UI thread, which stores
 * mCurrentChild and switches layouts. The cancel button and the wait text both read that field. A
 * SYNC_DATA_RESULT service message repeats the child lookup.
 */
package torvafen.android.activity.discover;

import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URI;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.me.SearchSchoolActivity;
import torvafen.android.activity.school.SchoolCardActivity;
import torvafen.android.adapter.SchoolRecommendAdapter;
import torvafen.android.db.po.ClassChildStatus;
import torvafen.android.db.po.relation.ChildDetailModel;
import torvafen.android.db.table.SchoolProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtil;
import torvafen.android.libary.utils.LocationUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.utils.http.request.Get;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.modules.business.TypeDefine;
import torvafen.android.rest.client.RelationRestClient;

@EFragment(resName = "fragment_recommend_school")
public class ClassGroupNotInClassFragment extends BaseFragment {
    /**
     * Filled from the fragment arguments and passed on as the child id to each screen this
     * fragment opens and to the cancel request.
     */
    @FragmentArg
    long mChildId;
    @ViewById
    ListView mRecommendList;
    @ViewById
    Button btnSearchSchool;

    @ViewById
    View mWattingApproveLayout;
    @ViewById
    View mCancelPadding;
    @ViewById
    View mRecommendLayout;
    @ViewById
    TextView mWattingApproveText;

    private SchoolRecommendAdapter mListAdapter;
    /**
     * Last child detail received; null until getChildDetailResult runs, and replaced on each
     * reload.
     */
    private ChildDetailModel mCurrentChild;

    @Bean
    RestClientErrorHandler mErrorHandling;

    @RestService
    RelationRestClient mRelationRestClient;

    @AfterViews
    void initView() {
        // Wiring happens before any REST call below, so getChildDetail already uses this handler,
        // which is given the fragment's loading dialog.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRelationRestClient.setRestErrorHandler(mErrorHandling);
        initFindView();
        initWaitView();
        // Needs mListAdapter, which initFindView creates, because the query result is pushed
        // straight into it.
        getRecommendSchoolList();
        updateView();
    }

    private void initFindView() {
        btnSearchSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query screen receives the child under the extra key "childId", while the
                // school card below uses "mChildId".
                startActivity(new Intent(getActivity(), ParentQuerySchoolActivity.class).putExtra("childId", mChildId));
            }
        });
        mListAdapter = new SchoolRecommendAdapter(getActivity());
        mRecommendList.setAdapter(mListAdapter);

        mRecommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly to the adapter's items, so the tapped row's SchoolProfile
                // supplies the school id.
                SchoolProfile schoolProfile = (SchoolProfile) mListAdapter.getItem(position);
                startActivity(new Intent(getActivity(), SchoolCardActivity.class).putExtra("mSchoolId", schoolProfile.getId()).putExtra("mChildId", mChildId));
            }
        });
    }

    private void initWaitView() {
        mCancelPadding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.newInstance(getActivity().getFragmentManager(), new PromptDialog.DialogCallback() {
                    @Override
                    public void onButtonClicked() {
                        try {
                            // Shows the loading dialog, then asks the bound service to quit the
                            // child from the class stored in mCurrentChild, with reason "cancel"
                            // and status CANCEL_APPLY.
                            popupDialog();
                            getAIDLService().quitFromSchoolClass(mCurrentChild.getClassId(), mChildId, "cancel", ClassChildStatus.CANCEL_APPLY.getValue());
                        } catch (RemoteException e) {
                        }
                    }

                }, null, getString(R.string.dialog_alert_title), getString(R.string.cancel_request_bind_class), R.string.ok, R.string.cancel);
            }
        });
    }

    private void updateView() {
        // The dialog opened here is closed in getChildDetailResult, which runs whether or not a
        // detail came back.
        popupDialog();
        getChildDetail(mChildId);
    }

    @Background
    void getChildDetail(long childId) {
        // Blocking network call; it is allowed here only because the Background annotation moves
        // this method off the UI thread.
        ChildDetailModel childDetail = mRelationRestClient.getChildDetail(childId);
        getChildDetailResult(childDetail);
    }

    @UiThread
    void getChildDetailResult(ChildDetailModel childDetail) {
        hideDialog();
        // A null detail leaves both layouts as they were, though the dialog has already been
        // hidden above.
        mCurrentChild = childDetail;
        if (mCurrentChild != null) {
            // APPLY and AGREE both show the waiting panel; updateWaitText then tells the two
            // apart.
            if (mCurrentChild.getClassChildStatus() == ClassChildStatus.APPLY.getValue()) {
                mRecommendLayout.setVisibility(View.GONE);
                mWattingApproveLayout.setVisibility(View.VISIBLE);
                updateWaitText();
            } else if (mCurrentChild.getClassChildStatus() == ClassChildStatus.AGREE.getValue()) {
                mRecommendLayout.setVisibility(View.GONE);
                mWattingApproveLayout.setVisibility(View.VISIBLE);
                updateWaitText();
            } else {
                mRecommendLayout.setVisibility(View.VISIBLE);
                mWattingApproveLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateWaitText() {
        // The cancel button is visible only while the application is pending (APPLY).
        ViewUtil.setVisibility(mCancelPadding, mCurrentChild.getClassChildStatus() == ClassChildStatus.APPLY.getValue());
        if (mCurrentChild.getClassChildStatus() == ClassChildStatus.APPLY.getValue()) {
            // The class name is wrapped in a red font tag and formatted into the tip together with
            // the child's display name; Html.fromHtml then renders the tag as colour.
            String tipText = String.format(Locale.CHINA, getString(R.string.wait_bind_approve_tip), mCurrentChild.getDisplayName(), "<font  color='red'>("
                    + mCurrentChild.getClassName() + ")</font>");
            mWattingApproveText.setText(Html.fromHtml(tipText));
        } else {
            // Any status reaching this branch is AGREE, so the host is closed through its back
            // handler; the cast requires the fragment to sit in SearchSchoolActivity.
            SearchSchoolActivity searchSchoolActivity = (SearchSchoolActivity) getActivity();
            searchSchoolActivity.onBackButtonClicked();
        }
    }

    public void getRecommendSchoolList() {
        // The query uses an empty first argument and the current latitude and longitude converted
        // to strings.
        URI uri = Uris.getFindSchool("", "" + LocationUtil.getLatitude(), "" + LocationUtil.getLongitude());
        HttpUIExecuter.execute(new Get(uri), new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean succeed, String jsonData) {
                if (succeed) {
                    @SuppressWarnings("unchecked")
                    List<SchoolProfile> schoolProfiles = (List) JsonUtil.toObject(jsonData, TypeDefine.TYPE_SCHOOL_PROFILE.getType());
                    handleQuerySchoolResult(schoolProfiles);
                } else {
                    // A failed request passes null to the adapter rather than an empty list.
                    handleQuerySchoolResult(null);
                }
            };
        });
    }

    private void handleQuerySchoolResult(List<SchoolProfile> schoolList) {
        mListAdapter.updateListView(schoolList);
    }

    @Override
    protected void onServiceMessage(Message msg) {
        // This message reloads the child's state and redraws the layouts.
        if (Msg.BL.SYNC_DATA_RESULT == msg.what) {
            updateView();
        }
    }
}
