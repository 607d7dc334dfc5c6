/*
 * Manages a school's staff on one screen: a header with the masters list, an add-master button, an
 * add-class button and a summary text; an animated expandable list of classes with their teachers;
 * and a footer listing teachers who have no class. On start, loadMembers fills all three parts
 * from one request. Later actions send HTTP requests through HttpUIExecuter, each carrying the
 * session key as a query parameter. On success the adapters' lists are usually changed in place
 * rather than reloaded, and the class-less teacher list is fetched again. Adding teachers or
 * masters and editing a class run in other activities under request codes 137, 136 and 135, and
 * onActivityResult turns their results into requests. The shared loadingDialog is shown before
 * most requests and dismissed in the result handlers, and successful class changes call
 * serviceAidl.updateNewClassInfo.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.torvafen.http.api.ClassApi;
import com.torvafen.http.api.ClassApi.CancelMasterCallback;
import com.torvafen.http.api.ClassApi.ClassCreatedCallback;
import com.torvafen.http.api.ClassApi.RemoveClassTeacherCallback;
import com.torvafen.http.api.RecruitApi;
import com.torvafen.http.api.RecruitApi.ClassDeleteCallback;
import com.torvafen.http.api.RecruitApi.ClassEditCallback;
import com.torvafen.http.api.RelationApi;
import com.torvafen.http.api.RelationApi.NoClassTeachersCallback;
import com.torvafen.http.api.RelationApi.SchoolMembersCallback;
import com.torvafen.http.api.TeacherApi;
import com.torvafen.http.api.TeacherApi.TeacherDeletedCallback;
import com.torvafen.http.api.TeacherApi.TeachersCreatedCallback;
import com.torvafen.http.model.ClassProfile;
import com.torvafen.http.model.SchoolClassModel;
import com.torvafen.http.model.SchoolMemberResponse;
import com.torvafen.http.model.SimpleUserModel;
import com.torvafen.http.model.Teacher;
import com.torvafen.http.model.SingleClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.school.adapter.ClassTeacherAdapter;
import torvafen.android.activity.school.adapter.MasterListAdapter;
import torvafen.android.activity.school.adapter.TeacherDeleteAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.db.po.schoolmgmt.NewTeacherRequestPO;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.InputDialog;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;

/**
 * 添加老师（创建班级）
 */
public class SchoolManagementActivity extends BaseActivity {
    /**
     * 为 true 时不显示“完成”菜单
     */
    boolean finishWhenEnd;

    /**
     * Each group is one class from classAdapter and its children are that class's teachers; the
     * header and footer views added in onCreate scroll with these rows.
     */
    AnimatedExpandableListView classList;
    ClassTeacherAdapter classAdapter;
    /**
     * Backs the masters list in the header; its items list is replaced wholesale by loadMembers
     * and edited in place by master add and remove.
     */
    MasterListAdapter masterAdapter;
    /**
     * Backs the footer list of teachers without a class; it gets a fresh list from setItems on
     * every reload.
     */
    TeacherDeleteAdapter teacherAdapter;
    /**
     * Set only from the summary field of the members response in loadMembers.
     */
    TextView summaryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createschool_stepteacher);

        // Read once here; it only controls whether onCreateOptionsMenu adds the done item.
        finishWhenEnd = getIntent().getBooleanExtra("finishWhenEnd", false);

        classList = (AnimatedExpandableListView) findViewById(R.id.mClassTeacherList);
        teacherAdapter = new TeacherDeleteAdapter(this);
        classAdapter = new ClassTeacherAdapter(this);
        masterAdapter = new MasterListAdapter(this);
        // The listener fields are instance initialisers, so they are already non-null when
        // onCreate wires them into the adapters.
        masterAdapter.listener = masterRemoveListener;
        masterAdapter.fragmentManager = getFragmentManager();
        classAdapter.addListener = classActionListener;
        classAdapter.fragmentManager = getFragmentManager();
        classAdapter.removeListener = teacherRemoveListener;
        teacherAdapter.listener = noClassTeacherListener;
        teacherAdapter.fragmentManager = getFragmentManager();


        // Inflated without a parent because addHeaderView attaches it to the class list below.
        View headerView = LayoutInflater.from(this).inflate(R.layout.activity_createschool_stepteacher_header, null);

        masterList = (ExpandListView) headerView.findViewById(R.id.mMasterList);
        addMasterButton = (Button) headerView.findViewById(R.id.mMasterAddButton);
        summaryText = (TextView) headerView.findViewById(R.id.summaryText);

        addMasterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputMaster();
            }
        });
        // The add-class flow runs in three steps: pick a class type, type a name, then POST the
        // new class.
        addClassButton = (Button) headerView.findViewById(R.id.mMasterAddClassButton);

        addClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 各项的 id 即班级类型的值
                String[] items = {ActionListDialog.buildItem("托班", 1L),
                        ActionListDialog.buildItem("小班", 2L),
                        ActionListDialog.buildItem("中班", 3L),
                        ActionListDialog.buildItem("大班", 4L),
                        ActionListDialog.buildItem("后勤", 6L)};

                // The picked item's id arrives as select. For example, the fourth item was built
                // with 4L, so select is 4, which ClassNumber.ClassType.fromValue then maps to a
                // type.
                new ActionListDialog(SchoolManagementActivity.this, items, new ActionListDialog.ChildSelectListener() {
                    @Override
                    public void onSelect(final int select) {
                        InputDialog.InputListener listener = new InputDialog.InputListener() {
                            @Override
                            public void submit(final String content) {
                                // An empty name shows the name-required toast. Names longer than
                                // 10 characters are rejected before any request, so 11 characters
                                // gives the length toast and exactly 10 passes.
                                if (!StringUtils.isEmpty(content)) {
                                    if (content.length() > 10) {
                                        ToastHelper.showToast(R.string.validate_for_update_name_length);
                                        return;
                                    }

                                    loadingDialog.showLoading();
                                    ClassNumber.ClassType type = ClassNumber.ClassType.fromValue(select);
                                    SingleClass singleClass = new SingleClass();
                                    singleClass.className = content;
                                    // The server receives the type as the enum's toString, not as
                                    // the numeric id picked in the dialog.
                                    singleClass.classType = type.toString();
                                    ClassApi classApi = ClassApi.getInstance();
                                    // On success the bound service is told the classes changed. A
                                    // model built from the returned profile is then inserted at
                                    // index 0, so the new class appears first without a reload. A
                                    // null profile only skips the local insert.
                                    HttpUIExecuter.ExecuteResultListener resultListener = new HttpUIExecuter.ExecuteResultListener() {
                                        @Override
                                        public void onHttpResult(boolean success, Object data) {
                                            ClassProfile result = (ClassProfile) data;
                                            if (success) {
                                                ToastHelper.showToast("添加班级成功");
                                                try {
                                                    serviceAidl.updateNewClassInfo();
                                                } catch (RemoteException e) {
                                                    e.printStackTrace();
                                                }
                                                if (result != null) {
                                                    // The JSON round trip yields a separate ClassProfile
                                                    // instance; only className, status and id are
                                                    // carried into the list model.
                                                    ClassProfile copy = JsonUtils.fromJson(JsonUtils.toJson(result), ClassProfile.class);
                                                    SchoolClassModel model = new SchoolClassModel();
                                                    model.className = copy.className;
                                                    model.status = copy.status;
                                                    model.classId = copy.id;
                                                    classAdapter.classes.add(0, model);
                                                    classAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    };
                                    LoadingHelper loading = loadingDialog;
                                    // Every request in this activity sends the session key in this
                                    // query-string form.
                                    String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                                    PostRequest request = new PostRequest(Uris.buildRestURL("/school/class/single/create/v410", query));
                                    request.setBody(JsonUtils.toJson(singleClass));
                                    if (loading != null) {
                                        loading.showLoading();
                                    }
                                    // The callback receives the same loading helper, so ending the
                                    // indicator for this request is left to ClassCreatedCallback.
                                    HttpUIExecuter.execute(request, new ClassCreatedCallback(classApi, loading, resultListener));
                                } else {
                                    ToastHelper.showToast(R.string.validate_for_update_name);
                                }
                            }
                        };
                        // The input dialog opens only after a type is picked, and the captured
                        // select value reaches submit through the closure.
                        InputDialog.show(getFragmentManager(), listener, null, R.string.add_class, R.string.desp_for_update_name, InputType.TYPE_CLASS_TEXT);
                    }
                }, getString(R.string.desp_for_create_class_type));
            }
        });


        // The header and footer are added before setAdapter, which older ListView versions require
        // for header and footer views.
        classList.addHeaderView(headerView);

        View footerView = LayoutInflater.from(this).inflate(R.layout.activity_createschool_stepteacher_footer, null);

        // The footer holds its own list of class-less teachers, separate from the class groups.
        noClassTeacherList = (ExpandListView) footerView.findViewById(R.id.mNoClassTeachers);
        classList.addFooterView(footerView);

        classList.setAdapter(classAdapter);
        masterList.setAdapter(masterAdapter);
        noClassTeacherList.setAdapter(teacherAdapter);

        // Expanding and collapsing is done with the animated calls; returning true stops the
        // list's default toggle, so a group is not toggled twice per click.
        classList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (classList.isGroupExpanded(groupPosition)) {
                    classList.collapseGroupAnimated(groupPosition);
                } else {
                    classList.expandGroupAnimated(groupPosition);
                }
                return true;
            }
        });


        // Loading is shown here and dismissed in the loadMembers listener whether or not the
        // request succeeds.
        loadingDialog.showLoading();
        loadMembers();
    }

    /**
     * 管理员列表
     */
    private ExpandListView masterList;
    /**
     * 添加管理员按钮
     */
    private Button addMasterButton;
    /**
     * 添加班级
     */
    private Button addClassButton;

    /**
     * A per-class action menu whose item ids are the select values checked below: 1 adds teachers,
     * 2 edits the class, 3 deletes it.
     */
    private ClassTeacherAdapter.OnAddTeacherListener classActionListener = new ClassTeacherAdapter.OnAddTeacherListener() {
        @Override
        public void onAddTeacher(final SchoolClassModel clsz, final ArrayList<SimpleUserModel> users) {
            String[] items = {ActionListDialog.buildItem(getString(R.string.add_teacher), 1L),
                    ActionListDialog.buildItem(getString(R.string.class_edit_class), 2L),
                    ActionListDialog.buildItem(getString(R.string.delete_class), 3L)};

            new ActionListDialog(SchoolManagementActivity.this, items, new ActionListDialog.ChildSelectListener() {
                @Override
                public void onSelect(int select) {
                    if (select == 1) {
                        // The class's current users are passed on so the picker activities can
                        // show them as already selected.
                        inputTeacher(clsz, users);
                    } else if (select == 2) {
                        // Request code 135 brings the edited model back under the same
                        // "mClassProfile" key that onActivityResult reads. The cast requires
                        // SchoolClassModel to be Parcelable.
                        startActivityForResult(new Intent(SchoolManagementActivity.this,
                                EditClassInfoActivity.class)
                                .putExtra("mClassProfile", (Parcelable) clsz), 135);
                    } else if (select == 3) {
                        PromptDialog.showWithListenerDefaultButtons(getFragmentManager(), new PromptDialog.PromptListener() {
                            @Override
                            public void onConfirm() {
                                // Loading is shown before removeClass because removeClassItem
                                // dismisses it on both success and failure.
                                loadingDialog.showLoading();
                                removeClass(clsz);
                            }
                        }, getString(R.string.confirm), getString(R.string.remove_class_confirm, clsz.className));
                    }
                }
            }, clsz.className);
        }
    };
    /**
     * Cancels a master's role by member id and, on success, drops that member from the header
     * list.
     */
    private MasterListAdapter.OnMasterRemoveListener masterRemoveListener = new MasterListAdapter.OnMasterRemoveListener() {
        @Override
        public void onRemove(final long memberId) {
            ClassApi classApi = ClassApi.getInstance();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean success, Object data) {
                    if (success) {
                        ToastHelper.showToast("取消园长成功");
                        // The footer list is fetched again after a successful cancel, and its
                        // reload also ends the loading indicator.
                        loadNoClassTeachers();
                        if (masterAdapter.items != null) {
                            int index = -1;
                            // Only the first entry whose userId matches is removed; if none
                            // matches, the list is left as is. A failed request changes nothing
                            // locally.
                            for (SimpleUserModel master : masterAdapter.items) {
                                if (master.userId == memberId) {
                                    index = masterAdapter.items.indexOf(master);
                                    break;
                                }
                            }
                            if (index >= 0) {
                                masterAdapter.items.remove(index);
                                masterAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            };
            LoadingHelper loading = loadingDialog;
            // The member id is sent as masterId together with the session key.
            String query = String.format(Locale.CHINA, "masterId=%s&sessionKey=%s", String.valueOf(memberId), Uris.getSessionKey());
            DeleteRequest request = new DeleteRequest(Uris.buildRestURL("/school/class/cancelmaster/do/v410", query));
            if (loading != null) {
                loading.showLoading();
            }
            HttpUIExecuter.execute(request, new CancelMasterCallback(classApi, loading, listener));
        }
    };
    /**
     * Removes one teacher from one class, then updates that class's children in place.
     */
    private ClassTeacherAdapter.OnTeacherRemoveListener teacherRemoveListener = new ClassTeacherAdapter.OnTeacherRemoveListener() {
        @Override
        public void onRemoveTeacher(final int groupPosition, final long classId, final long userId) {
            loadingDialog.showLoading();
            ClassApi classApi = ClassApi.getInstance();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean success, Object data) {
                    // The outer loop breaks only after a teacher is removed. If a class matches
                    // but holds no such teacher, the scan goes on to the remaining classes.
                    if (success) {
                        loadNoClassTeachers();
                        for (SchoolClassModel model : classAdapter.classes) {
                            if (model.classId == classId) {
                                int index = -1;
                                for (SimpleUserModel teacher : model.teachers) {
                                    if (teacher.userId == userId) {
                                        index = model.teachers.indexOf(teacher);
                                        break;
                                    }
                                }
                                if (index >= 0) {
                                    model.teachers.remove(index);
                                    classAdapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                        // The group is collapsed and then expanded again, whether or not a match
                        // was found, so its child rows are rebuilt at their new count.
                        classList.collapseGroup(groupPosition);
                        classList.expandGroup(groupPosition);
                    }
                }
            };
            LoadingHelper loading = loadingDialog;
            String query = String.format(Locale.CHINA, "classId=%s&teacherId=%s&sessionKey=%s", String.valueOf(classId),
                    String.valueOf(userId), Uris.getSessionKey());
            DeleteRequest request = new DeleteRequest(Uris.buildRestURL("/school/class/removeteacher/do/v410", query));
            if (loading != null) {
                loading.showLoading();
            }
            HttpUIExecuter.execute(request, new RemoveClassTeacherCallback(classApi, loading, listener));
        }
    };

    /**
     * Deletes a class-less teacher entirely; on success the whole footer list is fetched again
     * instead of being edited locally.
     */
    private TeacherDeleteAdapter.OnTeacherDeleteListener noClassTeacherListener = new TeacherDeleteAdapter.OnTeacherDeleteListener() {
        @Override
        public void onDelete(SimpleUserModel schoolClassModel) {
            loadingDialog.showLoading();
            long userId = schoolClassModel.userId;
            TeacherApi teacherApi = TeacherApi.getInstance();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean success, Object data) {
                    if (success) {
                        loadNoClassTeachers();
                    } else {
                        loadingDialog.dismissLoading();
                    }
                }
            };
            // The id fills the path template; for example, teacher 42 gives
            // /v3/school/teacher/delete/42.
            String path = "/v3/school/teacher/delete/{teacherId}".replace("{teacherId}", String.valueOf(userId));
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            // No loading helper is passed here. Loading started at 339 ends in showNoClassTeachers
            // after the reload at 346, or in the listener when the delete fails.
            HttpUIExecuter.execute(new DeleteRequest(Uris.buildRestURL(path, query)), new TeacherDeletedCallback(teacherApi, listener));
        }
    };

    /**
     * Footer list bound to teacherAdapter in onCreate.
     */
    private ExpandListView noClassTeacherList;

    /**
     * 还没班级的老师们
     */
    final void loadNoClassTeachers() {
        // Shows no loading itself. On success, showNoClassTeachers dismisses any indicator the
        // caller started; on failure nothing is dismissed or changed.
        RelationApi relationApi = RelationApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean success, Object data) {
                List<SimpleUserModel> result = (List<SimpleUserModel>) data;
                if (success) {
                    showNoClassTeachers(result);
                }
            }
        };
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/v1/relation/school/noclass_teachers", query)), new NoClassTeachersCallback(relationApi, listener));
    }

    /**
     * 展示还没班级的老师们
     */
    final void showNoClassTeachers(List<SimpleUserModel> result) {
        // Dismisses loading before updating the list, so the footer reload also ends any indicator
        // left open by the caller. loadMembers shares this path for its initial fill.
        loadingDialog.dismissLoading();
        teacherAdapter.setItems(result);
    }

    /**
     * 从列表中移除班级
     *
     * @param classId 班级 id，找不到时不移除
     */
    final void removeClassItem(long classId) {
        // Loading is dismissed before the search, so it ends even when no class matches. The
        // failure paths in removeClass pass -1 to get just that; the list is left as is unless
        // some class carries id -1.
        loadingDialog.dismissLoading();
        int index = -1;
        for (SchoolClassModel model : classAdapter.classes) {
            if (model.classId == classId) {
                index = classAdapter.classes.indexOf(model);
                break;
            }
        }
        if (index >= 0) {
            classAdapter.classes.remove(index);
            classAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除班级
     *
     * @param profile 要删除的班级
     */
    final void removeClass(final SchoolClassModel profile) {
        // Copied into a final local so the listener can use it after the request returns.
        final long classId = profile.classId;
        RecruitApi recruitApi = RecruitApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean success, Object data) {
                String result = (String) data;
                if (success) {
                    // Two checks must pass: the transport-level success flag and the response body
                    // checked by StringDefs.isHttpSucceed. Only then is the row removed and the
                    // service told.
                    if (StringDefs.isHttpSucceed(result)) {
                        removeClassItem(classId);
                        try {
                            serviceAidl.updateNewClassInfo();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        removeClassItem(-1L);
                    }
                } else {
                    removeClassItem(-1L);
                }
            }
        };
        // For example, class 7 gives /v3/school/class/7/delete.
        String path = "/v3/school/class/{classId}/delete".replace("{classId}", String.valueOf(classId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new DeleteRequest(Uris.buildRestURL(path, query)), new ClassDeleteCallback(recruitApi, listener));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 135 to 137 need both RESULT_OK and result data; the later 134 check stands alone
        // and needs no data.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // 137：添加班级老师，136：添加园长
            if (requestCode == 137 ||
                    requestCode == 136) {
                // Defaults to 0 when the extra is absent; the master flow also sends classId 0.
                long classId = data.getLongExtra("classId", 0L);
                ArrayList teachers = data.getParcelableArrayListExtra("checked");

                // An empty or missing selection returns before loading is shown, so no indicator
                // is left open.
                if (StringUtils.isNullOrEmpty(teachers)) {
                    return;
                }

                loadingDialog.showLoading();
                // One flag decides both the master field in the request objects and whether the
                // created users go to the masters list or to a class.
                boolean isMaster = requestCode == 136;

                //全部保存
                TeacherApi teacherApi = TeacherApi.getInstance();
                // All selected people become request objects with the same classId and master
                // flag, and they are posted in one batch to the create endpoint.
                ArrayList<NewTeacherRequestPO> requests = NewTeacherRequestPO.convertUPList(teachers, classId, isMaster);
                HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean success, Object response) {
                        List<Teacher> teacherPOs = (List<Teacher>) response;
                        // Loading is dismissed before the success check, so a failed create also
                        // ends the indicator.
                        loadingDialog.dismissLoading();
                        if (success) {

                            List<SimpleUserModel> teachercontacts = NewTeacherRequestPO.convertList(teacherPOs);
                            if (isMaster) {
                                masterAdapter.addAll(teachercontacts);
                            } else {
                                // The created users are appended to the matching class, and a
                                // missing teachers list is created first. group stays -1 when no
                                // class matches, and then no group is expanded.
                                int group = -1;
                                if (!StringUtils.isNullOrEmpty(classAdapter.classes)) {
                                    for (SchoolClassModel model : classAdapter.classes) {
                                        if (model.classId == classId) {
                                            if (model.teachers == null) {
                                                model.teachers = new ArrayList<>();
                                            }
                                            model.teachers.addAll(teachercontacts);
                                            classAdapter.notifyDataSetChanged();
                                            group = classAdapter.classes.indexOf(model);
                                            break;
                                        }
                                    }
                                }
                                // Every group is collapsed before the target is expanded, so only
                                // the class that just received teachers is left open.
                                if (group >= 0) {
                                    for (int i = 0; i < classAdapter.classes.size(); i++) {
                                        classList.collapseGroup(i);
                                    }
                                    classList.expandGroup(group);
                                }
                            }
                            // Runs after both master and class additions, so the footer list is
                            // fetched again after any successful add.
                            loadNoClassTeachers();
                        }
                    }
                };
                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                PostRequest request = new PostRequest(Uris.buildRestURL("/v3/school/teacher/create", query));
                request.setBody(JsonUtils.toJson(requests));
                HttpUIExecuter.execute(request, new TeachersCreatedCallback(teacherApi, listener));
            } else if (requestCode == 135) {
                // 编辑班级信息后提交
                final SchoolClassModel editedClass = (SchoolClassModel) data.getParcelableExtra("mClassProfile");
                loadingDialog.showLoading();
                ClassProfile profile = new ClassProfile();
                profile.status = editedClass.status;
                profile.className = editedClass.className;
                profile.type = editedClass.classType;
                RecruitApi recruitApi = RecruitApi.getInstance();
                long classId = editedClass.classId;
                HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean success, Object response) {
                        String result = (String) response;
                        loadingDialog.dismissLoading();
                        if (success) {
                            // On full success the first local model with the same classId gets the
                            // new name, type and status; return then leaves the loop and the
                            // listener. A failure leaves the list unchanged.
                            if (StringDefs.isHttpSucceed(result)) {
                                try {
                                    serviceAidl.updateNewClassInfo();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                                for (SchoolClassModel model : classAdapter.classes) {
                                    if (model.classId == editedClass.classId) {
                                        model.className = editedClass.className;
                                        model.classType = editedClass.classType;
                                        model.status = editedClass.status;
                                        classAdapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                };
                // For example, class 7 gives /v3/school/class/7/edit; the edited fields travel as
                // the JSON body.
                String path = "/v3/school/class/{classId}/edit".replace("{classId}", String.valueOf(classId));
                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                PutRequest request = new PutRequest(Uris.buildRestURL(path, query));
                request.setBody(JsonUtils.toJson(profile));
                HttpUIExecuter.execute(request, new ClassEditCallback(recruitApi, listener));
            }
        }

        // A successful result for request 134 reloads the whole screen through loadMembers.
        if (resultCode == Activity.RESULT_OK && requestCode == 134) {
            loadMembers();
        }
    }

    /**
     * All three ways of adding teachers use request code 137 and send the class id. The contact
     * pickers also get the already-chosen users, and the third sets selectFromExistTeacher with
     * listType 137.
     */
    private void inputTeacher(SchoolClassModel schoolClassModel, ArrayList<SimpleUserModel> checks) {
        String[] items = {ActionListDialog.buildItem(getString(R.string.title_class_members_peer_input_teacher), 1L),
                ActionListDialog.buildItem(getString(R.string.title_input_teacher_from_address), 2L),
                ActionListDialog.buildItem(getString(R.string.title_input_teacher_from_teacher), 3L)};

        new ActionListDialog(this, items, new ActionListDialog.ChildSelectListener() {
            @Override
            public void onSelect(int select) {
                if (select == 1) {
                    startActivityForResult(new Intent(SchoolManagementActivity.this, InputMemberActivity.class).putExtra("classId", schoolClassModel.classId).putExtra("type", 137), 137);
                } else if (select == 2) {
                    startActivityForResult(new Intent(SchoolManagementActivity.this, SelectPhoneContactActivity.class).putExtra("mSelectedContacts", checks).putExtra("classId", schoolClassModel.classId), 137);
                } else if (select == 3) {
                    Intent intent = new Intent(SchoolManagementActivity.this, SelectPhoneContactActivity.class);
                    intent.putExtra("mSelectedContacts", checks);
                    intent.putExtra("classId", schoolClassModel.classId);
                    intent.putExtra("selectFromExistTeacher", true);
                    intent.putExtra("listType", 137);
                    startActivityForResult(intent, 137);
                }
            }
        }, "请选择添加老师的方式");
    }


    /**
     * Mirrors inputTeacher for masters, using request code 136 and classId 0. The raw cast
     * requires masterAdapter.items to be an ArrayList when the dialog is built.
     */
    private void inputMaster() {
        final ArrayList masters = (ArrayList) masterAdapter.items;
        String[] items = {ActionListDialog.buildItem(getString(R.string.title_class_members_peer_input_teacher), 1L),
                ActionListDialog.buildItem(getString(R.string.title_input_teacher_from_address), 2L),
                ActionListDialog.buildItem(getString(R.string.title_input_teacher_from_teacher), 3L)};

        new ActionListDialog(this, items, new ActionListDialog.ChildSelectListener() {
            @Override
            public void onSelect(int select) {
                if (select == 1) {
                    // The manual-entry activity gets type 136 to mark the request as a master
                    // addition, matching the request code it is started with.
                    startActivityForResult(new Intent(SchoolManagementActivity.this, InputMemberActivity.class).putExtra("classId", 0L).putExtra("type", 136), 136);
                } else if (select == 2) {
                    startActivityForResult(new Intent(SchoolManagementActivity.this, SelectPhoneContactActivity.class).putExtra("mSelectedContacts", masters).putExtra("classId", 0L), 136);
                } else if (select == 3) {
                    Intent intent = new Intent(SchoolManagementActivity.this, SelectPhoneContactActivity.class);
                    intent.putExtra("mSelectedContacts", masters);
                    intent.putExtra("classId", 0L);
                    intent.putExtra("selectFromExistTeacher", true);
                    intent.putExtra("listType", 136);
                    startActivityForResult(intent, 136);
                }
            }
        }, "请选择添加老师的方式");
    }


    /**
     * 加载学校成员
     */
    private void loadMembers() {
        // Fills the whole screen from one response. A successful but null response finishes the
        // activity, and a failed request only dismisses loading.
        RelationApi relationApi = RelationApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean success, Object data) {
                SchoolMemberResponse response = (SchoolMemberResponse) data;
                loadingDialog.dismissLoading();
                if (success) {
                    if (response == null) {
                        finish();
                    } else {
                        UserProfile me = LoginDao.getInstance().getUserProfile();
                        List<SimpleUserModel> masters = response.masters;
                        // The adapter is given the logged-in user's id from the local login
                        // profile before its list is refreshed.
                        masterAdapter.currentUserId = me.getId();
                        // A null masters list is replaced with an empty one, so later scans and
                        // addAll calls on the adapter's items have a list to work on.
                        if (masters != null) {
                            masterAdapter.items = masters;
                        } else {
                            masterAdapter.items = new ArrayList<>();
                        }
                        masterAdapter.notifyDataSetChanged();
                        // Classes are assigned as received, and the footer is filled from the same
                        // response without a separate request.
                        classAdapter.classes = response.schoolClasses;
                        classAdapter.notifyDataSetChanged();
                        summaryText.setText(response.summary);
                        showNoClassTeachers(response.noClassTeachers);
                    }
                }
            }
        };
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/v1/relation/school/members", query)), new SchoolMembersCallback(relationApi, listener));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The done item uses id 2, which onOptionsItemSelected checks for.
        if (!finishWhenEnd) {
            MenuItem item = menu.add(0, 2, Menu.NONE, R.string.done);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 2 calls goHome, and the item is still passed on to the superclass.
        if (item.getItemId() == 2) {
            goHome();
        }
        return super.onOptionsItemSelected(item);
    }
}
