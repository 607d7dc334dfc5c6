/*
 * Creates a child or edits an existing one. With no positive "mChildId" extra the screen is in
 * create mode: the birthday starts at today and the relation defaults from the user's
 * father/mother role. With an id, the child's details are fetched and the form is filled. The
 * "done" item validates the form and then either PUTs a JSON create request or POSTs a multipart
 * update carrying the profile JSON and an optional cropped JPEG. Interests come back from
 * ChildInterestingActivity under request code 112, and photos come back from the crop step. The
 * year, month and day fields are shared by the date picker, setBirthday, updateBirthdayText and
 * the request.
 */
package torvafen.android.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.http.api.RelationApi;
import com.torvafen.http.model.ChildDetailModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.InterestingTagAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.relation.CreateChildRequest;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.CropHelper;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.po.ChildFamilyRelation;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.HttpRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.util.CropUtils;

public class CreateChildActivity extends BaseActivity {

    /**
     * Shown only when editing an existing child.
     */
    private View childNameLayout;
    TextView nameInput;
    private TextView birthdayInput;
    RadioGroup genderGroup;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private TextView relationDisplay;
    private View relationSelect;
    private View relationArrow;
    /**
     * Comma-separated interest names. They are passed to ChildInterestingActivity as its
     * preselection and sent unchanged in the create or update request.
     */
    String interesting;
    private GridView interestingGrid;
    private View interestingSelect;
    private DatePickerDialog.OnDateSetListener dateSetListener;
    InterestingTagAdapter interestingAdapter;
    private boolean disableBackButton;
    RoundedImageView capture;
    /**
     * JPEG bytes of the last cropped photo; only the update request carries them.
     */
    private byte[] picture;
    /**
     * A positive value means edit mode; 0 or less means create mode.
     */
    private long childId;
    private int year;
    /**
     * Zero-based, as in Calendar.MONTH, so it is passed straight to Calendar.set and
     * DatePickerDialog.
     */
    private int month;
    private int day;
    /**
     * Stays null until the profile role or the chooser sets it; create mode refuses to submit
     * while it is null.
     */
    private ChildFamilyRelation relation;
    /**
     * Only value 0 makes a successful create route on to the home screen or the join-school guide.
     */
    int startType;

    /**
     * The birthday text is written and parsed with this one pattern, so the two stay in step. For
     * example, year 2015, month 2, day 7 formats as "2015年3月7日".
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA);

    /**
     * The date listener is built here so it exists before onCreateDialog needs it. It stores the
     * picked date and redraws the birthday text.
     */
    public CreateChildActivity() {
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                CreateChildActivity.this.year = year;
                CreateChildActivity.this.month = monthOfYear;
                CreateChildActivity.this.day = dayOfMonth;
                updateBirthdayText();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_child);

        nameInput = (TextView) findViewById(R.id.text_input_name);
        birthdayInput = (TextView) findViewById(R.id.text_input_birthday);
        capture = (RoundedImageView) findViewById(R.id.reg_user_capture);
        genderGroup = (RadioGroup) findViewById(R.id.radioGroup_gender);
        femaleButton = (RadioButton) findViewById(R.id.radioButton_female);
        maleButton = (RadioButton) findViewById(R.id.radioButton_male);
        relationSelect = findViewById(R.id.relation_select);
        relationDisplay = (TextView) findViewById(R.id.relation_display);
        relationArrow = findViewById(R.id.relation_arrow);
        interestingSelect = findViewById(R.id.interesting_select);
        interestingGrid = (GridView) findViewById(R.id.mInterestingGrid);
        childNameLayout = findViewById(R.id.mChildNameLayout);

        interestingAdapter = new InterestingTagAdapter(this, false);
        interestingGrid.setAdapter(interestingAdapter);

        birthdayInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Id 1 is the only id handled by onCreateDialog and onPrepareDialog.
                showDialog(1);
            }
        });

        interestingSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackKeyValueEvent(v.getContext(), "childinfo_detail_updatechildInfo_updateinterest", "OK");
                Intent intent = new Intent(CreateChildActivity.this, ChildInterestingActivity.class);
                intent.putExtra("mSelected", interesting);
                // No child id is sent, so ChildInterestingActivity returns the selection instead
                // of posting it. Request code 112 is matched in onActivityResult.
                startActivityForResult(intent, 112);
            }
        });

        Intent intent = getIntent();

        disableBackButton = intent.getBooleanExtra("disableBackButton", false);
        startType = intent.getIntExtra("startType", 0);
        // Callers that set "disableBackButton" get no back button in the bar.
        setBackButtonEnabled(!disableBackButton);

        // show default relation by roles
        UserProfile profile = LoginDao.getInstance().getUserProfile();
        // A father or mother role fixes the relation. Any other role leaves it null and enables
        // the chooser.
        if (profile != null) {
            if (profile.isFather()) {
                showRelation(ChildFamilyRelation.FATHER);
            } else if (profile.isMother()) {
                showRelation(ChildFamilyRelation.MOTHER);
            } else {
                showRelation((ChildFamilyRelation) null);
            }
        }

        childId = intent.getLongExtra("mChildId", 0);
        // Decided before the fetch starts, from the extra alone.
        ViewUtils.setVisible(childNameLayout, childId > 0);

        if (childId > 0) {
            loadingDialog.show();

            // edit child
            long detailId=childId;
            // The form is filled asynchronously. Until the response arrives, the fields keep their
            // layout defaults and year, month and day keep their initial values.
            RelationApi.getInstance().getChildDetail(detailId, new HttpUIExecuter.ExecuteResultListener<ChildDetailModel>() {
                @Override
                public void onHttpResult(boolean success, ChildDetailModel childDetail) {
                    if (success) {
                        if (childDetail == null) {
                            // 根据ID未查询到孩子信息
                            finish();
                        } else if (!LoginDao.getInstance().hasChild(childDetail.id)) {
                            // A child that is not among the logged-in user's stored children
                            // closes the screen instead of being edited.
                            finish();
                        } else {
                            setTitle(childDetail.displayName);
                            nameInput.setText(childDetail.displayName);
                            setBirthday(childDetail.birthday);
                            ImageLoadHelper.displayImage(childDetail.picture, capture);
                            genderGroup.check(childDetail.gender == 1 ? R.id.radioButton_male : R.id.radioButton_female);
                            interestingAdapter.setTagsFromString(childDetail.interesting);
                            // Kept so that "done" and the interests screen use the fetched
                            // interests.
                            interesting = childDetail.interesting;
                        }
                    }
                }
            }, loadingDialog);
        } else {
            // 0 means "no birthday", which setBirthday turns into today's date.
            setBirthday(0L);
        }
    }

    /**
     * Father and mother show a fixed label with the arrow hidden, and no click listener is set. A
     * null relation shows the arrow and makes the row open a chooser. After a choice, this method
     * runs again with that relation. The listener set here is not removed, so the chooser can be
     * reopened to switch.
     */
    private void showRelation(ChildFamilyRelation relation) {
        this.relation = relation;
        if (relation == ChildFamilyRelation.FATHER) {
            ViewUtils.setTextOrHide(relationDisplay, getString(R.string.father));
            ViewUtils.setVisible(relationArrow, false);
        } else if (relation == ChildFamilyRelation.MOTHER) {
            ViewUtils.setTextOrHide(relationDisplay, getString(R.string.mother));
            ViewUtils.setVisible(relationArrow, false);
        } else {
            ViewUtils.setVisible(relationArrow, true);
            relationSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] actions = new String[] { //
                            getString(R.string.father) + "::1", getString(R.string.mother)
                                    + "::2" };
                    new ActionListDialog(CreateChildActivity.this, actions, new ActionListDialog.ChildSelectListener() {
                        @Override
                        public void onActionSelected(int index) {
                            // Index 1 picks father; every other index picks mother.
                            showRelation(index == 1 ? ChildFamilyRelation.FATHER : ChildFamilyRelation.MOTHER);
                        }
                    }, getString(R.string.child_relation));
                }
            });
        }
    }

    @Override
    protected final void onPhotoTaken(String photoFilePath) {
        // Both the camera and the gallery lead into cropping, and the cropped result comes back to
        // onActivityResult with CropUtils.REQUEST_CROP.
        CropHelper.startCropForResult(this, Uri.parse(photoFilePath));
    }

    @Override
    protected final void onImagePicked(String photoFilePath) {
        CropHelper.startCropForResult(this, Uri.parse(photoFilePath));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 1, 0, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Checks run in a fixed order: name present, no symbols in the name, birthday not in the
        // future, gender chosen, and relation chosen when creating. The first failure shows a
        // toast and returns without sending anything.
        if (item.getItemId() == 1) {
            // 完成
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                ToastHelper.showToast(R.string.please_input_name);
                return super.onOptionsItemSelected(item);
            }
            if (StringUtils.containsSymbols(nameInput.getText().toString().trim())) {
                ToastHelper.showToast(R.string.please_do_not_input_symbols);
                return super.onOptionsItemSelected(item);
            }
            Date date = null;
            try {
                // The birthday is parsed back from the displayed text, so the text must match
                // dateFormat.
                date = dateFormat.parse(birthdayInput.getText().toString().trim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The parsed date is midnight of the shown day. Today's date therefore passes, while
            // tomorrow's is rejected.
            if (date.getTime() > System.currentTimeMillis()) {
                ToastHelper.showToast(R.string.new_child_input_birthday);
                return super.onOptionsItemSelected(item);
            }
            if (!femaleButton.isChecked() && !maleButton.isChecked()) {
                ToastHelper.showToast(R.string.please_input_gender);
                return super.onOptionsItemSelected(item);
            }
            boolean isCreate = childId <= 0;

            // Only creation needs a relation; an edit leaves the stored relation alone.
            if (isCreate && relation == null) {
                ToastHelper.showToast(R.string.please_select_relation);
                return super.onOptionsItemSelected(item);
            }

            Calendar cal = Calendar.getInstance();
            // The Calendar keeps the current time of day, so the sent birthday is the chosen date
            // at the current hour and minute. It is built from the fields, not from the parsed
            // text.
            cal.set(year, month, day);

            CreateChildRequest request = new CreateChildRequest();
            request.setInteresting(interesting);
            request.setDisplayName(nameInput.getText().toString());
            request.setGender(genderGroup.getCheckedRadioButtonId() == R.id.radioButton_male ? 1 : 0);
            request.setBirthday(cal.getTimeInMillis());
            if (isCreate) {
                // Create requests name the creator by the enum constant's name and carry no id.
                // Update requests carry the id instead.
                request.setCreateBy(relation.name());
            } else {
                request.setId(childId);
            }

            if (isCreate) {
                // create child
                HttpRequest putRequest = new PutRequest(Uris.getUpdateChild(true));
                putRequest.setData(JsonUtils.toJson(request));
                HttpUIExecuter.HttpExecuteResult httpExecuteResult = new HttpUIExecuter.HttpExecuteResult() {
                    @Override
                    public void onHttpResult(boolean success, String resultlt) {
                        loadingDialog.dismiss();
                        if (success) {
                            try {
                                // Other screens are told the child profile changed, and the
                                // response is stored as the new login result. Remote failures are
                                // ignored.
                                serviceAidl.sendMsgToOtherActivity(Msg.BL.BL_CHILD_PROFILE_UPDATE);
                                serviceAidl.saveLoginResultJson(resultlt);
                            } catch (RemoteException e) {
                            }

                            if (startType == 0) {
                                LoginDao dao = LoginDao.getInstance();
                                ChildProfile newChild = null;
                                List<ChildProfile> list = dao.getChildren();
                                if (list != null) {
                                    // The child with the largest id is taken to be the new one.
                                    // For example, ids 3, 7 and 5 pick child 7.
                                    long maxId = 0;
                                    for (ChildProfile pp : list) {
                                        maxId = pp.getId() > maxId ? pp.getId() : maxId;
                                    }
                                    newChild = dao.getChildById(maxId);
                                }

                                if (newChild != null) {
                                    // A child that already has a class goes straight home and
                                    // returns before finish. One without a class gets the
                                    // join-school guide.
                                    if (newChild.getClassId() > 0) {
                                        goHome();
                                        return;
                                    } else {
                                        Intent intent = new Intent(CreateChildActivity.this, ChildJoinSchoolGuideActivity.class);
                                        intent.putExtra("childId", newChild.getId());
                                        startActivity(intent);
                                    }
                                }
                            }
                            // Reached on every successful create that did not go home, including
                            // any startType other than 0.
                            finish();
                        }
                    }
                };
                HttpUIExecuter.execute(putRequest, httpExecuteResult);
            } else {
                // update child
                Map<String, byte[]> requestData = new HashMap<String, byte[]>();
                try {
                    // The update is sent as named multipart parts: "ChildProfile" holds the UTF-8
                    // JSON, and "Picture" holds the JPEG and is added only after a crop.
                    requestData.put("ChildProfile", JsonUtils.toJson(request).getBytes("UTF-8"));
                    if (picture != null) {
                        requestData.put("Picture", picture);
                    }
                } catch (Exception e) {
                    // do nothing
                }

                PostRequest postRequest = new PostRequest(Uris.getUpdateChild(false));
                HttpUIExecuter.HttpExecuteResult httpExecuteResult = new HttpUIExecuter.HttpExecuteResult() {
                    @Override
                    public void onHttpResult(boolean success, String httpResultString) {
                        if (success) {
                            // The local copy is replaced only when the response parses into a
                            // profile. The toast and finish happen either way.
                            ChildProfile profile = JsonUtils.fromJson(httpResultString, ChildProfile.class);
                            if (profile != null) {
                                LoginDao.getInstance().saveChild(profile, false);
                            }
                            ToastHelper.showToast(R.string.update_child_succeed);
                            finish();
                        }
                    }
                };
                HttpUIExecuter.multipartExecute(postRequest, requestData, httpExecuteResult);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled crops and cancelled interest picks change nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == CropUtils.REQUEST_CROP) {
                // cropped image
                Bitmap bitmap = ImageUtils.cachedBitmap;
                capture.setImageBitmap(bitmap);
                picture = ImageUtils.toJpegBytes(bitmap);
                ImageUtils.cachedBitmap = null;
            } else if (requestCode == 112) {
                // Reads the key that ChildInterestingActivity writes and redraws the tag grid from
                // it.
                interesting = intent.getStringExtra("common.def.unique.key");
                interestingAdapter.setTagsFromString(interesting);
            }
        }
    }

    public void selectCapture(View view) {
        String[] actions = new String[] { //
                getResources().getString(R.string.from_camera) + "::1",
                getResources().getString(R.string.from_local_gallery) + "::2" };

        new ActionListDialog(this, actions, new ActionListDialog.ChildSelectListener() {
            @Override
            public void onActionSelected(int index) {
                // Index 1 opens the camera and index 2 opens the gallery; any other index does
                // nothing.
                if (index == 1) {
                    takePhoto();
                } else if (index == 2) {
                    pickImage();
                }
            }
        }, null);
    }

    /**
     * A time of 0 or less keeps today's date.
     */
    final void setBirthday(long time) {
        Calendar date = Calendar.getInstance();
        if (time > 0) {
            date.setTimeInMillis(time);
        }

        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH);
        day = date.get(Calendar.DAY_OF_MONTH);
        updateBirthdayText();
    }

    private void updateBirthdayText() {
        Calendar date = Calendar.getInstance();
        // Calendar.set keeps the current time of day, but only the date part is formatted.
        date.set(year, month, day);
        birthdayInput.setText(dateFormat.format(date.getTime()));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only id 1 builds a dialog; any other id yields null.
        switch (id) {
            case 1:
                dialog = new DatePickerDialog(this, dateSetListener, year, month, day);
                break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Re-syncs the date picker with the current fields each time the dialog is shown,
            // because after its first creation the dialog instance is reused instead of rebuilt.
            case 1:
                ((DatePickerDialog) dialog).updateDate(year, month, day);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Any finishActivity call sends the user to the home screen.
     */
    @Override
    public final void finishActivity() {
        goHome();
    }

    /**
     * The back key is ignored because super is not called, so pressing it neither finishes nor
     * leaves this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
