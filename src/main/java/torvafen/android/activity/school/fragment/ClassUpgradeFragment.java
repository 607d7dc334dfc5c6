/*
 * Lists the current school's classes in three groups (finished, unfinished and others) from one
 * GET request, and lets the user undo the upgrade of a finished class. onViewCreated builds one
 * ListView whose header holds two ExpandListViews, one for finished and one for unfinished
 * classes; the other classes are the main list's rows. It then calls loadUpgradeClasses, which
 * runs again on each BL_UPGRADECLASS_NITIFY service message. A recover tap goes through
 * itemClickListener: a confirm dialog, then a POST, and on success the class moves from the
 * finished adapter to the front of the unfinished one. finishedClasses is the list that the load
 * callback and the recover path share.
 */
package torvafen.android.activity.school.fragment;


import torvafen.android.activity.R;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.http.api.ClassApi;
import com.torvafen.http.api.ClassApi.ClassUpgradeCallback;
import com.torvafen.http.api.ClassApi.UpgradableClassesCallback;
import com.torvafen.http.model.ClassSimpleResponse;
import com.torvafen.http.model.GraduateClassesHolder;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.school.adapter.ClassUpgradeAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.ThemedAlertDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * <b>功能描述：</b>班级升级<br />
 */
public class ClassUpgradeFragment extends BaseFragment {
    /**
     * finishedAdapter feeds the finished ExpandListView in the header and unfinishedAdapter feeds
     * adjustClassListView; both are created in onViewCreated.
     */
    ClassUpgradeAdapter unfinishedAdapter, finishedAdapter;
    private ClassUpgradeAdapter otherAdapter;
    private ExpandListView finishedListView;
    TextView finishedTextView;
    /**
     * Same list object that was last passed to finishedAdapter, so positions from onRecover index
     * into it directly. It may be null or empty before the first load or after an empty result.
     */
    List<ClassSimpleResponse> finishedClasses;
    private TextView unfinishedTextView, topTitleView;
    private List<ClassSimpleResponse> unfinishedClasses;
    ListView otherClassListView;
    private LinearLayout otherClassTipLayout;
    private ExpandListView adjustClassListView;
    /**
     * Set on finishedAdapter only when a load returns finished classes. It asks for confirmation,
     * posts the recover request and then updates both header lists in place, without reloading.
     */
    ClassUpgradeAdapter.OnRecoverListener itemClickListener = new ClassUpgradeAdapter.OnRecoverListener() {

        @Override
        public void onRecover(int position) {
            // Guards against a callback before any load, or after a load that returned no finished
            // classes.
            if (!StringUtils.isEmpty(finishedClasses)) {
                final ClassSimpleResponse response = finishedClasses.get(position);
                View contentView = LayoutInflater.from(getHostActivity()).inflate(R.layout.dialog_recorevery_class_lay, null);
                TextView recoverContentView = (TextView) contentView.findViewById(R.id.mRecoreveryContent);
                String finishedClassTypeName = response.className + "";
                // The class type is appended to the current name unless classStatus is 2. The
                // former name always carries its type.
                if (response.classStatus != 2) {
                    finishedClassTypeName = response.className + "(" + ClassNumber.getClassTypeName(response.classType) + ")";
                }
                String formerlyClassType = response.oldClassName + "(" + ClassNumber.getClassTypeName(response.oldClassType) + ")";
                String recoreveryContent = String.format(getHostActivity().getResources().getString(R.string.recorevery_class_conten), finishedClassTypeName, formerlyClassType);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(recoreveryContent);
                //两个班级名称标红
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 4, 4 + finishedClassTypeName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                // Offsets are fixed: the first name is coloured from index 4 and the second from 5
                // characters after the first name ends. For a first name of length 6 and a second
                // of length 8, the spans are 4–10 and 15–23. These hold only if the format
                // resource places both arguments at those positions.
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 9 + finishedClassTypeName.length(), 9 + finishedClassTypeName.length() + formerlyClassType.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                recoverContentView.setText(spannableString);
                // Touching outside is disabled further down, so the dialog closes only through one
                // of its two buttons.
                Dialog alertDialog = new ThemedAlertDialog(getHostActivity()).setView(contentView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ClassApi api = ClassApi.getInstance();
                        HttpUIExecuter.ExecuteResultListener httpListener = new HttpUIExecuter.ExecuteResultListener() {
                            @Override
                            public void onHttpResult(boolean result, Object data) {
                                ClassSimpleResponse simpleResponse = (ClassSimpleResponse) data;
                                if (result) {
                                    // For a class with classStatus 2 the service is asked to
                                    // broadcast BL_UPGRADECLASS_CHANGED, which makes
                                    // GraduatedFragment reload its list.
                                    if (response.classStatus == 2) {
                                        try {
                                            serviceAidl.sendMsgToOtherActivity(Msg.BL.BL_UPGRADECLASS_CHANGED);//刷新已毕业
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    ToastHelper.showToast("");
                                    // Removes the very element fetched by position in onRecover,
                                    // so the shared list and the adapter stay in step.
                                    finishedClasses.remove(response);
                                    if (StringUtils.isEmpty(finishedClasses)) {
                                        finishedTextView.setVisibility(View.GONE);
                                    } else {
                                        finishedTextView.setText("" + finishedClasses.size() + "");
                                    }
                                    finishedAdapter.setItems(finishedClasses);
                                    // The server's returned class is put at the top of the
                                    // unfinished list; the unfinishedClasses field is not touched.
                                    unfinishedAdapter.addFirst(simpleResponse);
                                }
                            }
                        };
                        // loadingDialog comes from BaseFragment and may be null. It is shown
                        // before the request and handed to the callback with the listener.
                        LoadingHelper loadingHelper = loadingDialog;
                        // The sessionKey from Uris is sent with the classId on every request in
                        // this file.
                        String params = String.format(Locale.CHINA, "classId=%s&sessionKey=%s", String.valueOf(response.classId), Uris.getSessionKey());
                        PostRequest request = new PostRequest(Uris.buildRestURL("/school/class/classupgraderecover/do/v410", params));
                        if (loadingHelper != null) {
                            loadingHelper.show();
                        }
                        HttpUIExecuter.execute(request, new ClassUpgradeCallback(api, loadingHelper, httpListener));
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        }
    };

    /**
     * Only inflates the layout; all view lookups wait for onViewCreated.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_adjustclass, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        otherClassListView = (ListView) view.findViewById(R.id.mOtherClassLv);
        // Header and footer are inflated without a parent, so their own layout params are not
        // applied until they are added to the list.
        View footView = LayoutInflater.from(getHostActivity()).inflate(R.layout.footer_tip_textview, null);
        View headView = LayoutInflater.from(getHostActivity()).inflate(R.layout.header_classupgrade_fragment, null);
        finishedTextView = (TextView) headView.findViewById(R.id.class_upgrade_finish);
        finishedListView = (ExpandListView) headView.findViewById(R.id.class_upgrade_finished_lv);
        adjustClassListView = (ExpandListView) headView.findViewById(R.id.mAdjustClassLv);
        topTitleView = (TextView) headView.findViewById(R.id.mTopTitleView);
        unfinishedTextView = (TextView) headView.findViewById(R.id.class_upgrade_recovery);
        otherClassTipLayout = (LinearLayout) headView.findViewById(R.id.other_class_tip);
        // Header and footer go on before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set.
        otherClassListView.addHeaderView(headView);
        otherClassListView.addFooterView(footView);
        finishedAdapter = new ClassUpgradeAdapter(getHostActivity());
        unfinishedAdapter = new ClassUpgradeAdapter(getHostActivity());
        otherAdapter = new ClassUpgradeAdapter(getHostActivity());
        // The finished and other lists share mode 1 and the unfinished list uses mode 2; only the
        // two header adapters later get showActions set.
        otherAdapter.mode = 1;
        finishedAdapter.mode = 1;
        unfinishedAdapter.mode = 2;

        finishedListView.setAdapter(finishedAdapter);
        adjustClassListView.setAdapter(unfinishedAdapter);
        otherClassListView.setAdapter(otherAdapter);
        // Runs last, because the load callback writes to all three adapters and the header views
        // found above.
        loadUpgradeClasses();
    }

    /**
     * Final so that subclasses cannot change the reload-on-notify behaviour.
     */
    @Override protected final void onServiceMessage(Message msg) {
        super.onServiceMessage(msg);
        if (msg.what == Msg.BL.BL_UPGRADECLASS_NITIFY) {
            loadUpgradeClasses();
        }
    }

    private void loadUpgradeClasses() {
        long schoolId = LoginDao.getInstance().getCurrentSchoolId();
        ClassApi api = ClassApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean result, Object response) {
                // The cast happens before result is checked; on failure the holder is ignored, and
                // a null holder on success leaves every list as it was.
                GraduateClassesHolder resultHolder = (GraduateClassesHolder)response;
                if (result) {
                    if (resultHolder != null) {
                        // canUpgrade from the server controls actions on the finished and
                        // unfinished adapters, but not on otherAdapter.
                        finishedAdapter.showActions = resultHolder.canUpgrade;
                        unfinishedAdapter.showActions = resultHolder.canUpgrade;
                        topTitleView.setText(resultHolder.upgradeTip);
                        if (!StringUtils.isEmpty(resultHolder.finished)) {
                            finishedTextView.setVisibility(View.VISIBLE);
                            finishedClasses = resultHolder.finished;
                            finishedAdapter.setItems(resultHolder.finished);
                            // The recover listener is only attached when there is at least one
                            // finished class.
                            finishedAdapter.recoverListener = itemClickListener;
                            String finishedText = String.format(getHostActivity().getResources().getString(R.string.class_grade_finished), resultHolder.finished.size());
                            finishedTextView.setText(finishedText);
                        } else {
                            finishedTextView.setVisibility(View.GONE);
                            // Even when empty, the field and the adapter are replaced, so rows
                            // from a previous load are cleared.
                            finishedClasses = resultHolder.finished;
                            finishedAdapter.setItems(resultHolder.finished);
                        }
                        if (!StringUtils.isEmpty(resultHolder.unfinished)) {
                            unfinishedTextView.setVisibility(View.VISIBLE);
                            unfinishedClasses = resultHolder.unfinished;
                            unfinishedAdapter.setItems(resultHolder.unfinished);
                            String unfinishedText = String.format(getHostActivity().getResources().getString(R.string.class_grade_unfinish), resultHolder.unfinished.size());
                            unfinishedTextView.setText(unfinishedText);
                        } else {
                            // Hides the count header while still passing the empty list, so stale
                            // unfinished rows disappear.
                            unfinishedTextView.setVisibility(View.GONE);
                            unfinishedAdapter.setItems(resultHolder.unfinished);
                        }
                        if (!StringUtils.isEmpty(resultHolder.others)) {
                            otherClassTipLayout.setVisibility(View.VISIBLE);
                            otherAdapter.setItems(resultHolder.others);
                        } else {
                            // Hides the tip that heads the other classes, and clears that list the
                            // same way.
                            otherClassTipLayout.setVisibility(View.GONE);
                            otherAdapter.setItems(resultHolder.others);
                        }
                    }
                }
            }
        };
        LoadingHelper loadingHelper = loadingDialog;
        // The school id comes from the logged-in account in LoginDao at the time of each load.
        String params = String.format(Locale.CHINA, "schoolId=%s&sessionKey=%s", String.valueOf(schoolId), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL("/school/class/canupgradeclasses/get/v410", params));
        if (loadingHelper != null) {
            loadingHelper.show();
        }
        HttpUIExecuter.execute(request, new UpgradableClassesCallback(api, loadingHelper, listener));
    }
}
