/*
 * Shows one child's profile screen and lets the user open related screens from it: portrait, name,
 * gender, age, both zodiac signs, interests, school entry, three record pictures and the father
 * and mother entries. onCreate binds the views, reads the child id and the editable flag from the
 * launching intent, then calls refreshView, which calls loadChildDetail. That call fetches a
 * ChildDetailModel and fills every view from it. The fetched model is kept in childDetail and read
 * by the click listeners, the delete menu action, onRestart and onServiceMessage, and most of them
 * do nothing while it is still null. In editable mode the screen also offers editing, inviting a
 * parent by phone number and deleting the child.
 */
package torvafen.android.activity;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.RelationApi;
import com.torvafen.http.model.ChildDetailModel;
import com.torvafen.http.model.ChildRecordPicture;
import com.torvafen.http.model.SimpleUserModel;

import java.util.List;
import java.util.Map;

import torvafen.android.activity.babyshow.BabyShowHomePageActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.activity.me.SearchSchoolActivity;
import torvafen.android.activity.school.SchoolCardActivity;
import torvafen.android.activity.setting.UserProfileActivity;
import torvafen.android.adapter.InterestingTagAdapter;
import torvafen.android.adapter.SpinnerAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.ClassChildStatus;
import torvafen.android.db.po.login.LoginResult;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.types.po.ChildFamilyRelation;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.ZodiacUtils;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.InputDialog;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.modules.shopping.TypeTokens;

/**
 * 
 * 全家福
 * 
 */
public class ChildFamilyActivity extends BaseActivity {

    /**
     * Posted scrollTo(0, 0) calls on this view bring the screen back to the top after each
     * successful load fills in content.
     */
    ScrollView scrollView;
    ImageView childPortrait;
    TextView childNameView;
    TextView childSexView;
    TextView childAgeView;
    TextView chineseZodiacView;
    TextView zodiacView;
    View infoArrow;
    View infoLayout;
    // 学校入口
    View schoolRow;
    TextView schoolLabel;
    
    // 兴趣爱好
    View interestLayout;
    View interestArrow;
    GridView interestingGrid;
    /**
     * Filled on each successful load from the childDetail.interesting string via
     * setTagsFromString.
     */
    InterestingTagAdapter interestAdapter;

    // 亲子动态
    View recordLayout;
    ImageView recordPicture1;
    ImageView recordPicture2;
    ImageView recordPicture3;

    // family
    LinearLayout familyLayout;
    // father
    ImageView fatherPortrait;
    TextView fatherName;
    // mother
    ImageView motherPortrait;
    TextView motherName;
    // mom-dad layout
    View fatherLayout;
    View motherLayout;

    /**
     * Child id from the "mChildId" extra, or 0 when the extra is absent. It is only used for the
     * first load; later reloads use childDetail.id.
     */
    long childId;
    // 选中的孩子名字
    String childName;
    /**
     * From the "editAndSwitchEnable" extra, default false. It decides whether the edit arrows, the
     * school row, the edit listeners, the invite entries and the options menu appear, and whether
     * onRestart and service messages trigger reloads.
     */
    boolean editable;
    /**
     * Null until the first successful load, and replaced by each later one. Every handler that
     * needs the child checks it before use.
     */
    ChildDetailModel childDetail;
    /**
     * Holds the open invite dialog so its submit callback can dismiss it before validating the
     * input.
     */
    DialogFragment inviteDialog;
    /**
     * Logged-in user's profile, read once in onCreate. Its id is compared with a parent's userId
     * to decide whether tapping that parent opens the user's own profile screen or another user's
     * card.
     */
    UserProfile currentUser;

    /**
     * All views are looked up first, because refreshView and the load callback write to them. If
     * there is no logged-in user the activity finishes. finish() does not return from onCreate, so
     * the click listeners below are still attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_family);
        scrollView = (ScrollView) findViewById(R.id.mScrollView);
        childPortrait = (ImageView) findViewById(R.id.mChildPortrait);
        childNameView = (TextView) findViewById(R.id.mChildName);
        childSexView = (TextView) findViewById(R.id.mChildSex);
        childAgeView = (TextView) findViewById(R.id.mChildAge);
        chineseZodiacView = (TextView) findViewById(R.id.mChildChinaZodiac);
        zodiacView = (TextView) findViewById(R.id.mChildZodiac);
        infoArrow = findViewById(R.id.mChildInfoArrow);
        infoLayout = findViewById(R.id.mChildInfoLayout);
        schoolRow = findViewById(R.id.mChildSchool);
        schoolLabel = (TextView) findViewById(R.id.mChildSchoolLabel);
        interestLayout = findViewById(R.id.mChildIntesLayout);
        interestArrow = findViewById(R.id.mChildIntesArrow);
        interestingGrid = (GridView) findViewById(R.id.mInterestingGrid);
        recordLayout = findViewById(R.id.mChildRecordLayout);
        recordPicture1 = (ImageView) findViewById(R.id.mChildRecord1);
        recordPicture2 = (ImageView) findViewById(R.id.mChildRecord2);
        recordPicture3 = (ImageView) findViewById(R.id.mChildRecord3);
        familyLayout = (LinearLayout) findViewById(R.id.mChildFamliyLay);
        fatherPortrait = (ImageView) findViewById(R.id.mChildFatherPortrait);
        fatherName = (TextView) findViewById(R.id.mChildFatherName);
        motherPortrait = (ImageView) findViewById(R.id.mChildMotherPortrait);
        motherName = (TextView) findViewById(R.id.mChildMotherName);
        fatherLayout = findViewById(R.id.mFatherLayout);
        motherLayout = findViewById(R.id.mMotherLayout);
        
        // 初始化头部名字
        Intent intent = getIntent();
        childName = intent.getStringExtra("mChildNameStr");
        // A missing extra yields 0, and that id is passed unchanged to the first loadChildDetail.
        childId = intent.getLongExtra("mChildId", 0);
        editable = intent.getBooleanExtra("editAndSwitchEnable", false);
        setTitle(childName);

        // tag
        interestAdapter = new InterestingTagAdapter(this, false);
        interestingGrid.setAdapter(interestAdapter);

        currentUser = LoginDao.getInstance().getUserProfile();
        if (currentUser == null) {
            finish();
        } else {
            refreshView();
        }
        // 学校
        schoolRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps before the first successful load are ignored.
                if (childDetail != null) {
                    AnalyticsTracker
                            .trackKeyValueEvent(ChildFamilyActivity.this, "childinfo_detail_mineschool", "OK");
                    // The school card opens only when the child has a class (classId > 0) and its
                    // class status equals ClassChildStatus.AGREE. Any other case, including a
                    // class whose status is not AGREE, opens the school search screen. The label
                    // set after loading checks only classId > 0, so such a child shows the "my
                    // school" label yet still reaches search.
                    if (childDetail.classId > 0 && childDetail.classChildStatus == ClassChildStatus.AGREE.getValue()) {
                        Intent intent = new Intent(ChildFamilyActivity.this, SchoolCardActivity.class);
                        intent.putExtra("mSchoolId", childDetail.schoolId);
                        intent.putExtra("mChildId", childDetail.id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ChildFamilyActivity.this, SearchSchoolActivity.class);
                        intent.putExtra("mChildName", childDetail.className);
                        intent.putExtra("mChildId", childDetail.id);
                        startActivity(intent);
                    }
                }
            }
        });

        // 亲子grid
        recordLayout.setOnClickListener(new View.OnClickListener() {

            // This listener is in effect only until the first successful load, which sets a
            // replacement listener on the same view.
            @Override
            public void onClick(View v) {
                if (childDetail == null) {
                    return;
                }
                // The baby show page opens here only for a child that is not in the logged-in
                // user's own children list; for one of the user's own children the tap does
                // nothing.
                if (!LoginDao.getInstance().hasChild(childDetail.id)) {
                    Intent intent = BabyShowHomePageActivity.newIntent(ChildFamilyActivity.this, childDetail.id,
                            childName);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Looks up the chosen item's id among the locally stored children and loads that child only if
     * it is found. The title and the childId field keep their onCreate values, while childDetail
     * and the views switch to the new child.
     */
    @Override
    public final void onMenuItemSelected(SpinnerAdapter.Item item) {
        ChildProfile childProfile = LoginDao.getInstance().getChildById(item.id);
        if (childProfile != null) {
            loadChildDetail(childProfile.getId());
        }
    }

    @Override
    public final void finishActivity() {
        super.finishActivity();
    }

    /**
     * Applies the editable flag to the arrows and the school row, attaches the edit listeners in
     * editable mode, then reloads. It also runs when a SYNC_DATA_RESULT service message arrives.
     */
    private void refreshView() {
        ViewUtils.setVisible(infoArrow, editable);
        ViewUtils.setVisible(interestArrow, editable);
        ViewUtils.setVisible(schoolRow, editable);
        long currentChildId = childId;
        if (editable) {
            List<ChildProfile> children = LoginDao.getInstance().getChildren();
            // In editable mode a user with no stored children has nothing to show or edit, so the
            // screen closes without loading.
            if (StringUtils.isEmpty(children)) {
                finish();
                return;
            }

            // The info and interest rows become tappable only in editable mode. Otherwise they
            // stay without click listeners.
            infoLayout.setOnClickListener(childInfoClickListener);
            interestLayout.setOnClickListener(interestClickListener);
        }
        // Always loads the id taken from the intent, not the id of the child shown last.
        loadChildDetail(currentChildId);
    }

    /**
     * 加载孩子信息
     *
     * @param childId
     */
    private void loadChildDetail(long childId) {
        // Every load shows the loading dialog. The callback dismisses it, on success or failure.
        loadingDialog.show();

        // The final null argument is passed straight to RelationApi.getChildDetail. All view
        // updates happen inside the callback.
        RelationApi.getInstance().getChildDetail(childId, new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean isSuccess, Object result) {
                // The cast happens before the success check. On failure the model is never read,
                // childDetail keeps its previous value and the views stay as they were.
                ChildDetailModel childDetailModel = (ChildDetailModel) result;
                // dismiss
                loadingDialog.dismiss();
                if (isSuccess) {
                    // 选中的孩子
                    childDetail = childDetailModel;
                    // A successful response without a model closes the screen instead of leaving
                    // empty views.
                    if (childDetail == null) {
                        finish();
                        return;
                    }
                    // set childDetail
                    if (childDetailModel.classId > 0) {
                        // 加入了学校
                        schoolLabel.setText(R.string.label_my_school);
                    } else {
                        schoolLabel.setText(R.string.label_join_school);
                    }
                    ImageLoadHelper.displayImage(childDetail.picture, childPortrait);
                    childNameView.setText(childDetailModel.displayName);
                    // A gender value of 1 shows the boy string. Every other value, including 0,
                    // shows the girl string.
                    childSexView.setText(childDetail.gender == 1 ? R.string.prompt_gender_boy
                            : R.string.prompt_gender_girl);
                    // Age, Chinese zodiac and zodiac sign are all derived from the same birthday
                    // field.
                    childAgeView.setText(DateUtils.getAge(childDetail.birthday));
                    // 生肖
                    chineseZodiacView.setText(ZodiacUtils.getChineseZodiac(childDetail.birthday));
                    // 星座
                    zodiacView.setText(DateUtils.getZodiac(childDetail.birthday));

                    // interest
                    interestAdapter.setTagsFromString(childDetail.interesting);
                    
                    List<ChildRecordPicture> pictures = childDetail.recordPictures;
                    // A null list leaves all three record slots showing whatever they showed
                    // before. A shorter list is padded with the placeholder by loadRecordPicture.
                    if (pictures != null) {
                        loadRecordPicture(pictures, 0, recordPicture1);
                        loadRecordPicture(pictures, 1, recordPicture2);
                        loadRecordPicture(pictures, 2, recordPicture3);
                    }
                    // load father & mother
                    final SimpleUserModel father = childDetail.father;
                    // In the parent build, a child with a father shows the family block when
                    // editable and the record block otherwise. With no father neither visibility
                    // is changed, so both keep their earlier state. Other builds always show the
                    // record block.
                    if (VersionDefine.isParentVersion()) {
                        if (father != null) {
                            // editable,family；else record
                            if (editable) {
                                recordLayout.setVisibility(View.GONE);
                                familyLayout.setVisibility(View.VISIBLE);
                            } else {
                                familyLayout.setVisibility(View.GONE);
                                recordLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        familyLayout.setVisibility(View.GONE);
                        recordLayout.setVisibility(View.VISIBLE);
                    }
                    // Replaces the onCreate listener on the same view. From now on a tap always
                    // opens the baby show page, with no check on whether the child belongs to the
                    // user.
                    recordLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = BabyShowHomePageActivity.newIntent(ChildFamilyActivity.this,
                                    childDetail.id, childDetail.className);
                            startActivity(intent);
                        }
                    });

                    // With no father, editable mode turns the slot into an invite entry using the
                    // invite icon and the father label. Read-only mode hides the whole father
                    // layout instead.
                    if (father == null) {
                        // edit,invite father
                        if (editable) {
                            fatherPortrait.setImageResource(R.drawable.icon_child_invite_parent);
                            fatherName.setText(R.string.father_label);
                            fatherPortrait.setOnClickListener(inviteFather);
                        } else {
                            fatherLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ImageLoadHelper.displayImageAlt(father.userPicture, fatherPortrait);
                        fatherName.setText(father.userName);
                        // The father captured here is final, so the listener keeps pointing at
                        // this load's father even after a later load replaces childDetail.
                        fatherPortrait.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Tapping your own entry as a parent opens the editable profile
                                // screen. Any other parent opens a user card with that user's id.
                                if (father.userId == currentUser.getId()) {
                                    startActivity(new Intent(ChildFamilyActivity.this, UserProfileActivity.class));
                                } else {
                                    Intent intent = new Intent(ChildFamilyActivity.this, UserCardActivity.class);
                                    intent.putExtra("mCurrentUserId", father.userId);
                                    startActivity(intent);
                                }
                            }
                        });
                    }

                    // Mirrors the father branch: invite entry when editable, hidden layout
                    // otherwise, and otherwise a portrait that opens either the user's own profile
                    // or that parent's card.
                    final SimpleUserModel mother = childDetail.mother;
                    if (mother == null) {
                        // edit,invite mother
                        if (editable) {
                            motherPortrait.setImageResource(R.drawable.icon_child_invite_parent);
                            motherName.setText(R.string.mother_label);
                            motherPortrait.setOnClickListener(inviteMother);
                        } else {
                            motherLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ImageLoadHelper.displayImageAlt(mother.userPicture, motherPortrait);
                        motherName.setText(mother.userName);
                        motherPortrait.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (mother.userId == currentUser.getId()) {
                                    startActivity(new Intent(ChildFamilyActivity.this, UserProfileActivity.class));
                                } else {
                                    Intent intent = new Intent(ChildFamilyActivity.this, UserCardActivity.class);
                                    intent.putExtra("mCurrentUserId", mother.userId);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    // Posted rather than called directly, so it runs after the views changed above
                    // have been laid out; this load's content then starts at the top.
                    scrollView.post(new Runnable() {
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    });

                }
            }
        }, null);
    }

    /**
     * The "more" submenu with add-child (id 1) and delete-child (id 2) exists only in the parent
     * build and in editable mode. Otherwise the menu is cleared and left empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops the submenu from being added again when the menu is rebuilt.
        menu.clear();
        if (VersionDefine.isParentVersion()) {
            if (editable) {
                SubMenu subMenu = menu.addSubMenu(R.string.more);
                subMenu.add(0, 1, 0, getString(R.string.add_child));
                subMenu.add(0, 2, 0, getString(R.string.delete_child));
                MenuItem item = subMenu.getItem();
                item.setIcon(R.drawable.action_item_more);
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Ids 1 and 2 match the items added in onCreateOptionsMenu. Every path still returns the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            AnalyticsTracker.trackKeyValueEvent(ChildFamilyActivity.this, "childinfo_detail_addchild", "OK");
            Intent intent = new Intent(this, CreateChildActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == 2) {
            // Delete is ignored until a child has been loaded.
            if (null == childDetail) {
                return super.onOptionsItemSelected(item);
            }
            // The delete request is sent only after the user confirms the prompt.
            PromptDialog.showWithListenerDefaultButtons(getFragmentManager(), new PromptDialog.PromptListener() {
                @Override
                public void onConfirm() {
                    // Checked again because childDetail can change or be cleared between showing
                    // the prompt and the confirmation.
                    if (null == childDetail) {
                        return;
                    }

                    loadingDialog.show();
                    // The request URI comes from childDetail.id. On failure the loading dialog is
                    // dismissed and the screen stays open with no further action.
                    HttpUIExecuter.execute(new DeleteRequest(Uris.deleteChild(childDetail.id)),
                            new HttpUIExecuter.HttpExecuteResult() {
                                @Override
                                public void onHttpResult(boolean isSuccess, String result) {
                                    loadingDialog.dismiss();
                                    if (isSuccess) {
                                        AnalyticsTracker.trackKeyValueEvent(ChildFamilyActivity.this,
                                                "childinfo_detail_deletechild", "OK");
                                        ToastHelper.showToast("删除孩子成功");
                                        // The id is copied before the cache update so the later
                                        // removal compares against a fixed value.
                                        long childId = childDetail.id;
                                        LoginDao instance = LoginDao.getInstance();
                                        LoginResult loginResult = instance.getLoginResult();
                                        // The child is removed from the locally cached login
                                        // result, so other screens reading LoginDao stop listing
                                        // it. With no login result or no children list the cache
                                        // is left unchanged.
                                        if (loginResult != null) {
                                            List<ChildProfile> children = instance.getChildren();
                                            if (children != null) {
                                                int res_index = -1;
                                                // Finds the first child with the deleted id. If none
                                                // matches, res_index stays -1 and the list is saved
                                                // unchanged.
                                                for (ChildProfile child : children) {
                                                    if (child.getId() == childId) {
                                                        res_index = children.indexOf(child);
                                                        break;
                                                    }
                                                }
                                                if (res_index != -1) {
                                                    children.remove(res_index);
                                                }
                                                // The list, changed or not, is written back into the
                                                // login result and saved through LoginDao.
                                                loginResult.setChildren(children);
                                                instance.save(loginResult);
                                            }
                                        }
                                        if (serviceAidl != null) {
                                            try {
                                                // The code goes to serviceAidl before this screen
                                                // closes. A RemoteException is ignored, so finish
                                                // still runs.
                                                serviceAidl.sendMsgToOtherActivity(Msg.BL.BL_CHILD_PROFILE_UPDATE);
                                            } catch (RemoteException e) {
                                            }
                                        }
                                        // After a successful delete the screen closes, because the
                                        // child it shows no longer exists.
                                        finish();
                                    }
                                }
                            });
                }
            }, null, "您确定删除" + childDetail.className + "吗？删除操作不可恢复，请谨慎操作");
        }
        // Both menu ids and any other item reach this call, so the superclass always sees the
        // selection.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returning from the edit, interest or join screens reloads the current child so their changes
     * appear. Nothing reloads in read-only mode or before the first successful load.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // 如果支持操作 刷新view
        if (childDetail != null && editable) {
            loadChildDetail(childDetail.id);
        }
    }

    /**
     * Opens the child creation screen with the "mChildId" extra. The same activity is used for
     * adding a child, where no id is passed. It is attached only in editable mode.
     */
    private View.OnClickListener childInfoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (childDetail == null) {
                return;
            }
            AnalyticsTracker.trackKeyValueEvent(v.getContext(), "childinfo_detail_updatechildInfo", "OK");
            Intent intent = new Intent(ChildFamilyActivity.this, CreateChildActivity.class);
            intent.putExtra("mChildId", childDetail.id);

            startActivity(intent);
        }
    };

    /**
     * Passes the current interest string as "mSelected" and the child id as "mUpdatedChildId" to
     * the interest editing screen. It is attached only in editable mode.
     */
    private View.OnClickListener interestClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (childDetail == null) {
                return;
            }
            AnalyticsTracker.trackKeyValueEvent(v.getContext(), "childinfo_detail_updateinterest", "OK");
            Intent intent = new Intent(ChildFamilyActivity.this, ChildInterestingActivity.class);
            intent.putExtra("mSelected", childDetail.interesting);
            intent.putExtra("mUpdatedChildId", childDetail.id);
            startActivity(intent);
        }
    };

    /**
     * Tapping the father invite entry asks for a phone number and sends an invite request for it.
     * It is attached only when the loaded child has no father and the screen is editable.
     */
    private View.OnClickListener inviteFather = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AnalyticsTracker.trackKeyValueEvent(v.getContext(), "childinfo_detail_invite_famaily", "OK");
            inviteDialog = InputDialog.show(getFragmentManager(), new InputDialog.InputListener() {
                @Override
                public void submit(String value) {
                    // The dialog closes before validation, so a rejected number means opening the
                    // invite entry again.
                    inviteDialog.dismiss();
                    // Input that StringUtils.isPhoneNumber rejects shows an error toast and sends
                    // no request.
                    if (!StringUtils.isPhoneNumber(value)) {
                        ToastHelper.showToast(R.string.reg_error_phone);
                        return;
                    }
                    loadingDialog.show();
                    // Only the phone number goes into the invite URI. Failed requests just dismiss
                    // the loading dialog.
                    HttpUIExecuter.execute(new GetRequest(Uris.getInvite(value)), new HttpUIExecuter.HttpExecuteResult() {
                        @Override
                        public void onHttpResult(boolean isSuccess, String result) {
                            loadingDialog.dismiss();
                            if (!isSuccess) {
                                return;
                            }
                            Map<String, String> reponse = (Map<String, String>) JsonUtils.fromJson(result,
                                    TypeTokens.hashMapType);
                            // The response body is parsed as a string map, and its "result" value
                            // picks the toast.
                            String code = reponse.get("result");
                            // "ok" shows success, "gender" shows a failure with the gender
                            // conflict text, and "normal" shows a failure with the family complete
                            // text. Any other code shows nothing.
                            if ("ok".equals(code)) {
                                ToastHelper.showToast(R.string.invite_family_succeed);
                            } else if ("gender".equals(code)) {
                                ToastHelper.showToast(getString(R.string.new_child_fail)
                                        + getString(R.string.gender_conflict));
                            } else if ("normal".equals(code)) {
                                ToastHelper.showToast(getString(R.string.new_child_fail)
                                        + getString(R.string.family_complete));
                            }
                        }
                    });
                }
            }, null, ChildFamilyRelation.FATHER == ChildFamilyRelation.FATHER ? R.string.welcom_father
                    : R.string.welcom_mother, R.string.welcom_prompt, InputType.TYPE_CLASS_PHONE);
        }
    };

    /**
     * Same flow and response handling as inviteFather, attached to the mother slot when the child
     * has no mother and the screen is editable.
     */
    private View.OnClickListener inviteMother = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AnalyticsTracker.trackKeyValueEvent(v.getContext(), "childinfo_detail_invite_famaily", "OK");
            inviteDialog = InputDialog.show(getFragmentManager(), new InputDialog.InputListener() {
                @Override
                public void submit(String value) {
                    inviteDialog.dismiss();
                    if (!StringUtils.isPhoneNumber(value)) {
                        ToastHelper.showToast(R.string.reg_error_phone);
                        return;
                    }
                    loadingDialog.show();
                    HttpUIExecuter.execute(new GetRequest(Uris.getInvite(value)), new HttpUIExecuter.HttpExecuteResult() {
                        @Override
                        public void onHttpResult(boolean isSuccess, String result) {
                            loadingDialog.dismiss();
                            if (!isSuccess) {
                                return;
                            }
                            Map<String, String> reponse = (Map<String, String>) JsonUtils.fromJson(result,
                                    TypeTokens.hashMapType);
                            String code = reponse.get("result");
                            if ("ok".equals(code)) {
                                ToastHelper.showToast(R.string.invite_family_succeed);
                            } else if ("gender".equals(code)) {
                                ToastHelper.showToast(getString(R.string.new_child_fail)
                                        + getString(R.string.gender_conflict));
                            } else if ("normal".equals(code)) {
                                ToastHelper.showToast(getString(R.string.new_child_fail)
                                        + getString(R.string.family_complete));
                            }
                        }
                    });
                }
            }, null, ChildFamilyRelation.MOTHER == ChildFamilyRelation.FATHER ? R.string.welcom_father
                    : R.string.welcom_mother, R.string.welcom_prompt, InputType.TYPE_CLASS_PHONE);

        }
    };

    /**
     * Fills one record slot from the list position given by index. For example, with two pictures,
     * index 2 gives 2 <= 2 and the slot shows the logo placeholder, while index 1 loads the second
     * picture. An entry whose picture URL is null also gets the placeholder.
     */
    static void loadRecordPicture(List<ChildRecordPicture> pictures, int index, ImageView imageView) {
        if (pictures.size() <= index) {
            imageView.setImageResource(R.drawable.logo_light);
        } else {
            ChildRecordPicture childRecordPicture = pictures.get(index);
            String pictureUrl = childRecordPicture.picture;
            if (pictureUrl != null) {
                pictureUrl = ImageUtils.urlSquareQuarter(pictureUrl);

                ImageLoader.getInstance().display(pictureUrl, imageView);
            } else {
                // empty
                imageView.setImageResource(R.drawable.logo_light);
            }
        }
    }

    @Override
    public final void onServiceMessage(Message msg) {
        if (editable) {
            // Service messages are handled only in editable mode. BL_UPDATE_CHILD_RESPONSE and
            // BL_JOIN_SCHOOL_CLASS_RESP reload the child currently shown, and SYNC_DATA_RESULT
            // rebuilds the whole view.
            switch (msg.what) {
                case Msg.BL.BL_UPDATE_CHILD_RESPONSE:
                case Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP:
                    if (childDetail != null) {
                        loadChildDetail(childDetail.id);
                    }
                    break;
                // A full refresh may close the screen, because refreshView finishes the activity
                // when the user no longer has any children.
                case Msg.BL.SYNC_DATA_RESULT:
                    refreshView();
                    break;
            }
        }
    }
}
