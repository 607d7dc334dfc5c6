/*
 * Lists either the teachers or the children of a graduated class, chosen by the mTeacherOrChild
 * intent flag, under a header showing the class name. onCreate wraps a GraduatedMemberAdapter in a
 * LoadMoreAdapter, adds the header, then requests the graduated teachers or the graduated children
 * for classId. Tapping a child reported by the adapter fetches a class list from the
 * teacherclasses endpoint, shows it in a pick list, and after a confirmation dialog posts a
 * request moving that child from this class to the chosen one. On success the matching entry in
 * graduatedMembers is edited in place and the adapter is refreshed.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrerix.scroll.LoadMoreAdapter;
import com.syrerix.widget.InflatableRelativeLayout;
import com.torvafen.http.api.ClassApi;
import com.torvafen.http.api.ClassChangeListener;
import com.torvafen.http.api.GraduatedChildrenListener;
import com.torvafen.http.api.GraduatedTeachersListener;
import com.torvafen.http.api.RecruitApi;
import com.torvafen.http.api.TeacherClassesListener;
import com.torvafen.http.model.ClassSimpleResponse;
import com.torvafen.http.model.GraduatedClassChildResponse;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.school.adapter.GraduatedMemberAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.ThemedAlertDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.view.decoration.ItemSpaceDecoration;

public class GraduatedMembersActivity extends BaseActivity{

    /**
     * Class whose members are listed and the source class of any move; it is 0 when the intent has
     * no mClassId.
     */
    long  classId;
    /**
     * True shows teachers and false shows children; the flag sets the title and the adapter mode,
     * and picks which list is requested.
     */
    boolean isTeacher;
    /**
     * Shown in the header and used as the source name in the move confirmation text, where its
     * length positions the red spans.
     */
    String className;
    RecyclerView recyclerView ;

    /**
     * Wraps memberAdapter so header views can sit above the member rows.
     */
    private LoadMoreAdapter headerAdapter = null;
    GraduatedMemberAdapter memberAdapter;
    /**
     * Children returned by the graduatedchilds request. It stays null in teacher mode and until
     * that request succeeds, and the move callback edits its entries and hands the same list back
     * to the adapter.
     */
    List<GraduatedClassChildResponse> graduatedMembers = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_layout);
        classId = getIntent().getLongExtra("mClassId", 0);
        isTeacher = getIntent().getBooleanExtra("mTeacherOrChild", false);
        className = getIntent().getStringExtra("mClassName");
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        setTitle(isTeacher?"班级老师":"班级孩子");

        memberAdapter = new GraduatedMemberAdapter(this, isTeacher, new GraduatedMemberAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(final GraduatedClassChildResponse graduatedClassChildResponse) {
                // A fresh class-list request is made on every tap, so the choices reflect the
                // server at the time of the tap.
                ClassApi classApi = ClassApi.getInstance();

                LoadingHelper loadingHelper = loadingDialog;
                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                GetRequest getRequest=new GetRequest(Uris.buildRestURL("/school/class/teacherclasses/get/v410",query));
                if(loadingHelper != null){
                    loadingHelper.showLoading();
                }
                HttpUIExecuter.execute(getRequest, new TeacherClassesListener(classApi, loadingHelper, new ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean success, Object result) {
                        // The cast happens before the success check, and the list is used only
                        // when the request succeeded and returned non-null data.
                        final List<ClassSimpleResponse> list = (List<ClassSimpleResponse>) result;
                        if(success && list != null){

                            // Labels are built by index so the position picked in the dialog maps
                            // straight back to list.get(position).
                            String[] nameList = new String[list.size()];
                            for (int i=0,size=list.size();i<size;++i){
                                nameList[i] = ActionListDialog.buildItemLabel(list.get(i).className,i);
                            }
                            new ActionListDialog(GraduatedMembersActivity.this, nameList, new ActionListDialog.ChildSelectListener() {
                                @Override
                                public void onClassChosen(final int position) {
                                    // list is final and captured, so the class picked here is the
                                    // same object whose classId the confirm button later puts in
                                    // the path.
                                    final ClassSimpleResponse selectedClass = list.get(position);
                                    View view = LayoutInflater.from(GraduatedMembersActivity.this).inflate(R.layout.dialog_recorevery_class_lay, null, false);
                                    TextView contentText = (TextView) view.findViewById(R.id.mRecoreveryContent);
                                    String fromClassName = className;
                                    String toClassName = selectedClass.className;
                                    // The resource is formatted with the source class name as the
                                    // first argument and the target as the second.
                                    String content = String.format(getResources().getString(R.string.adjust_class_conten),
                                            fromClassName, toClassName);
                                    // Highlight the source and target class names in red
                                    SpannableStringBuilder contentBuilder = new SpannableStringBuilder(content);
                                    // The offsets assume the formatted text puts fromClassName at
                                    // index 8 and toClassName three characters after its end. For
                                    // a 4-character source and a 5-character target, the spans
                                    // cover 8..12 and 15..20, so editing the string resource
                                    // without these numbers colours the wrong characters.
                                    contentBuilder.setSpan(new ForegroundColorSpan(0xffff0000), 8, fromClassName.length()+8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    contentBuilder.setSpan(new ForegroundColorSpan(0xffff0000), fromClassName.length()+11, fromClassName.length()+11+toClassName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                    contentText.setText(contentBuilder);

                                    // Outside touches are disabled below, so the user must press
                                    // OK or cancel to close this dialog.
                                    Dialog dialog = new ThemedAlertDialog(GraduatedMembersActivity.this)
                                            .setView(view)
                                            .setPositiveButton(R.string.ok,new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // The confirmation dialog is dismissed first, and
                                                    // the move request then runs under the shared
                                                    // loading helper.
                                                    final RecruitApi sayHiApi = RecruitApi.getInstance();
                                                    // Placeholders are filled by plain string
                                                    // replacement; for class 12, child 7 and target
                                                    // class 30 the path becomes
                                                    // /v3/school/class/12/change/7/30.
                                                    String urlString = "/v3/school/class/{fromClassId}/change/{childId}/{toClassId}"
                                                            .replace("{fromClassId}", String.valueOf(classId)).replace("{childId}", String.valueOf(graduatedClassChildResponse.childId))
                                                            .replace("{toClassId}", String.valueOf(selectedClass.classId));
                                                    String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                                                    PostRequest postRequest = new PostRequest(Uris.buildRestURL(urlString, query));


                                                    LoadingHelper loadingHelper = loadingDialog;
                                                    if(loadingHelper != null){
                                                        loadingHelper.showLoading();
                                                    }
                                                    HttpUIExecuter.execute(postRequest, new ClassChangeListener(sayHiApi, loadingHelper, new ExecuteResultListener() {

                                                        @Override
                                                        public void onHttpResult(boolean success, Object result) {
                                                            // The result is cast to String and shown first, and
                                                            // a fixed success or failure toast follows it.
                                                            ToastHelper.showToast((String) result);
                                                            if (success) {
                                                              ToastHelper.showToast("调整班级成功");
                                                                // Only the first entry whose childId matches the
                                                                // moved child is updated before the loop stops, and
                                                                // then the whole list goes back to the adapter for
                                                                // redrawing.
                                                                for(GraduatedClassChildResponse g : graduatedMembers){
                                                                    if(g.childId == graduatedClassChildResponse.childId){
                                                                        // Only the local object changes here; no reload from
                                                                        // the server follows the move.
                                                                        g.type = 2;
                                                                        break;
                                                                    }
                                                                }
                                                                memberAdapter.setChildList(graduatedMembers);
                                                            }
                                                            else
                                                                ToastHelper.showToast("调整班级失败");
                                                        }
                                                    }));


                                                }
                                            })
                                            .setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();

                                }
                            }, getString(R.string.choose_class));
                        }
                    }
                }));
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        int space = getResources().getDimensionPixelSize(R.dimen.gap_1dp);
        recyclerView.addItemDecoration(new ItemSpaceDecoration(space));
        // memberAdapter must already exist, because the wrapper receives it at construction.
        headerAdapter = new LoadMoreAdapter(memberAdapter);
        recyclerView.setAdapter(headerAdapter);
        // Add the class name header only once
        GraduatedHeaderHolder headerHolder = new GraduatedHeaderHolder(this, className);
        // The adapter is read back from the RecyclerView, and the instanceof check passes because
        // headerAdapter was set just above.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter != null && adapter instanceof LoadMoreAdapter) {
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) adapter;
            if (loadMoreAdapter.headerViews.size() == 0) {
                loadMoreAdapter.headerViews.add(headerHolder);
                // Redraws the wrapper so the header row appears even before any member data has
                // arrived.
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
        // Only one of the two lists is requested, chosen by isTeacher, and each branch shows the
        // loading helper before executing.
        if(isTeacher) {
            ClassApi classApi = ClassApi.getInstance();
            GraduatedTeachersListener graduatedTeachersListener = new GraduatedTeachersListener(classApi, loadingDialog, new ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean success, Object result) {
                    List list = (List) result;
                    if (success && list != null) {
                        // Teacher rows are assigned straight to the adapter's field, so
                        // graduatedMembers stays null in this mode.
                        memberAdapter.teacherList = list;
                        memberAdapter.notifyDataSetChanged();
                    }
                }
            });
            LoadingHelper loadingHelper = loadingDialog;
            // Both classId and the session key go in the query string; for classId 12 it begins
            // classId=12&sessionKey=.
            String query = String.format(Locale.CHINA, "classId=%s&sessionKey=%s", String.valueOf(classId), Uris.getSessionKey());
            GetRequest getRequest=new GetRequest(Uris.buildRestURL("/school/class/graduatedteachers/get/v410",query));
            if(loadingHelper != null){
                loadingHelper.showLoading();
            }
            HttpUIExecuter.execute(getRequest, graduatedTeachersListener);
        }
        else {
            ClassApi classApi = ClassApi.getInstance();
            GraduatedChildrenListener graduatedChildrenListener = new GraduatedChildrenListener(classApi, loadingDialog, new ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean success, Object result) {
                    List<GraduatedClassChildResponse> list = (List<GraduatedClassChildResponse>) result;
                    if (success && list != null) {
                        // Keeping this reference lets the move callback find and edit the same
                        // objects the adapter displays.
                        graduatedMembers = list;
                        memberAdapter.setChildList(graduatedMembers);
                    }
                }
            });
            LoadingHelper loadingHelper = loadingDialog;
            String query = String.format(Locale.CHINA, "classId=%s&sessionKey=%s", String.valueOf(classId), Uris.getSessionKey());
            GetRequest getRequest=new GetRequest(Uris.buildRestURL("/school/class/graduatedchilds/get/v410",query));
            if(loadingHelper != null){
                loadingHelper.showLoading();
            }
            HttpUIExecuter.execute(getRequest, graduatedChildrenListener);
        }
    }

    /**
     * A header view inflated from header_graduated_member whose only set content is the class
     * name; being static, it holds no reference to the activity beyond the Context passed in.
     */
    private final static class GraduatedHeaderHolder extends InflatableRelativeLayout {

        public GraduatedHeaderHolder(Context context, String className) {
            super(context, R.layout.header_graduated_member);
            TextView classNameText = (TextView) findViewById(R.id.classNameText);
            classNameText.setText(className);
        }
    }
}
