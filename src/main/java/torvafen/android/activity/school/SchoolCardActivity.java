/*
 * Shows one kindergarten's profile card and lets the viewer act on it according to their role.
 * onCreate reads the school and child ids from the intent, binds every view and its click handler
 * in initializeViews, then calls loadSchoolInfo. loadSchoolInfo works out the viewer's role from
 * LoginDao, sets which edit controls are visible, and sends an asynchronous GET whose listener
 * fills the header, description, four picture sections and recruit details, keeping the response
 * in schoolInfo. Most child screens are started with request code 98, and onActivityResult reloads
 * the data when one of them returns RESULT_OK. The options menu offers sharing and, when the child
 * already belongs to this school, a quit action through the bound service, whose reply comes back
 * in onServiceMessage.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.hedone.api.BookLibraryApi;
import com.torvafen.hedone.api.BookLibraryApi.SchoolHomeCallback;
import com.torvafen.hedone.model.MicroWebsiteResponse;
import com.torvafen.hedone.model.PictruesDTO;
import com.torvafen.hedone.model.RecruitDTO;
import com.torvafen.hedone.model.SchoolDescriptionResponse;
import com.torvafen.hedone.model.SchoolResponse;
import com.torvafen.http.api.RecruitApi;
import com.torvafen.http.api.RecruitApi.JoinRecruitClassCallback;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.BindClassActivity;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.ClassChildStatus;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.SchoolDescriptionType;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.dialog.ShareSelectDialog;
import torvafen.android.share.ShareManager;
import torvafen.android.view.layout.ExpandableTextView;

/**
 * 幼儿园介绍页
 */
public class SchoolCardActivity extends BaseActivity {
	Button joinSchoolBtn;// 审请加入幼儿园按钮
	Button joinTrialBtn;// 申请试听按钮
	/**
	 * Shown only while childNotJoined is true; loadSchoolInfo sets this on every load.
	 */
	View buttonContainer;
	RoundedImageView schoolLogo;// 校徽
	TextView schoolNameView;// 校名
	TextView schoolAddressView;// 学校地址
	TextView childNumView;// 参与学生数
	ImageView rightIcon;// 右侧图标
	/**
	 * Set only from a successful school-home response and replaced on each reload. The join
	 * buttons and the share action test it for null before using it.
	 */
	MicroWebsiteResponse schoolInfo;
	View recruitObjectLayout;// 招生对象
	View recruitClassLayout;// 招生班级
	View recruitTimeLayout;// 招生时间
	View recruitCostLayout;// 收费标准
	View noRecruitInfoView;// 没有幼儿园招生信息
	/**
	 * Placeholder that takes the place of descriptionView when the description is empty. It is
	 * visible to every viewer, but its click handler acts only for a school master.
	 */
	View noEditView;
	// 幼儿园校徽编辑
	View editSchoolInfoView;

	// 幼儿园动态Layout
	View dynamicLayout;
	// 校区实景
	View scenesLayout;
	// 幼师风采
	View teachersLayout;
	// 绘本馆
	View picbooksLayout;

	/**
	 * Visible only to a school master. It opens the description editor, passing the current text
	 * so the editor starts from it.
	 */
	TextView editSchoolInfoButton;

	TextView recruitEditText;// 招生编辑布局
	/**
	 * Shows the school description; loadSchoolInfo swaps it with noEditView depending on whether
	 * the description is empty.
	 */
	ExpandableTextView descriptionView;// 幼儿园简介

	TextView recruitObjectView;// 招生对象
	TextView recruitClassesView;// 招生班级
	TextView recruitTimeView;// 招生时间
	TextView recruitCostView;// 收费标准
	TextView recruitPhoneView;// 咨询电话
	/**
	 * Hidden when the consult phone is empty; a click opens the dialer with that number.
	 */
	View phoneDialView;

	/**
	 * Shown when the response carries recruit data, and swapped with noRecruitInfoView when it
	 * does not.
	 */
	View recruitEditView;// 招生详情编辑布局
	/**
	 * Read from the "mSchoolId" extra, defaulting to 0. It is compared with the logged-in school
	 * ids to decide the viewer's role.
	 */
	long schoolId;
	/**
	 * Read from the "mChildId" extra, defaulting to 0. loadSchoolInfo uses the parent path only
	 * when this is above 0.
	 */
	long childId;
	/**
	 * Recomputed at the start of every loadSchoolInfo; it gates editing clicks and decides whether
	 * empty sections stay visible.
	 */
	boolean isSchoolMaster;

	// 以下的参数是为了面板布置
	View dynamicClickLayout;
	// 幼儿园动态
	TextView dynamicEditText;
	View dynamicHintsView;
	ImageView dynamicImg1;
	ImageView dynamicImg2;
	ImageView dynamicImg3;
	ImageView dynamicImg4;
	/**
	 * Four image slots for the section, filled in initializeViews from Img1 to Img4. The loader
	 * writes picture i into slot i, so a section never shows more than four pictures.
	 */
	ImageView[] dynamicImages = new ImageView[4];
	TextView dynamicEmptyText;

	// 校区实景
	TextView sceneEditText;
	View sceneClickLayout;
	View sceneHintsView;
	ImageView sceneImg1;
	ImageView sceneImg2;
	ImageView sceneImg3;
	ImageView sceneImg4;
	/**
	 * Scenery image slots, filled and used in the same way as dynamicImages.
	 */
	ImageView[] sceneImages = new ImageView[4];
	TextView sceneEmptyText;

	// 幼师风采
	TextView teacherEditText;
	View teacherClickLayout;
	View teacherHintsView;
	ImageView teacherImg1;
	ImageView teacherImg2;
	ImageView teacherImg3;
	ImageView teacherImg4;
	/**
	 * Teacher image slots, filled and used in the same way as dynamicImages.
	 */
	ImageView[] teacherImages = new ImageView[4];
	TextView teacherEmptyText;

	// 绘本库
	TextView picbookEditText;
	View picbookClickLayout;
	View picbookHintsView;
	ImageView picbookImg1;
	ImageView picbookImg2;
	ImageView picbookImg3;
	ImageView picbookImg4;
	/**
	 * Picture-book image slots, filled and used in the same way as dynamicImages.
	 */
	ImageView[] picbookImages = new ImageView[4];
	TextView picbookEmptyText;
	// 孩子已加入当前幼儿园
	private boolean childInSchool;
	/**
	 * 孩子尚未加入任何幼儿园时为 true，显示“加入学校”按钮
	 */
	private boolean childNotJoined;
	/**
	 * Created once in onCreate. Its share fields are overwritten each time the share menu item is
	 * chosen.
	 */
	private ShareManager shareHelper;

	/**
	 * Views must be bound before loadSchoolInfo runs, because the load sets their visibility at
	 * once and the response listener writes into them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_card);
		// A missing extra leaves the id at 0. For childId, 0 sends loadSchoolInfo down the
		// non-parent branch.
		schoolId = getIntent().getLongExtra("mSchoolId", 0L);
		childId = getIntent().getLongExtra("mChildId", 0L);
		shareHelper = new ShareManager(this);
		initializeViews();
		loadSchoolInfo();
	}

	/**
	 * Finds every view and attaches every click handler; it must run exactly once, before any
	 * load. Handlers read schoolInfo and isSchoolMaster at click time, so they always see the
	 * latest load.
	 */
	private void initializeViews() {
		joinSchoolBtn = (Button) findViewById(R.id.mJoinSchoolBtn);
		joinTrialBtn = (Button) findViewById(R.id.mJoinTrialClass);
		buttonContainer = findViewById(R.id.mButtonContainer);
		editSchoolInfoView = findViewById(R.id.mEditSchoolInfo);
		schoolLogo = (RoundedImageView) findViewById(R.id.mSchoolLogo);
		schoolNameView = (TextView) findViewById(R.id.mSchoolName);
		schoolAddressView = (TextView) findViewById(R.id.mSchoolAddress);
		childNumView = (TextView) findViewById(R.id.mSchoolChildNum);
		rightIcon = (ImageView) findViewById(R.id.mSchoolIcRight);

		// The four section layouts include the same child layout, so their children share ids.
		// Each child is looked up inside its own section view rather than through the activity.
		dynamicLayout = findViewById(R.id.mViewSchoolDynamic);
		scenesLayout = findViewById(R.id.mViewSchoolScenes);
		teachersLayout = findViewById(R.id.mViewSchoolTeachers);
		picbooksLayout = findViewById(R.id.mViewSchoolPicbooks);

		// 幼儿园简介编辑
		editSchoolInfoButton = (TextView) findViewById(R.id.mEditSchoolInfoButton);
		// 招生编辑布局
		recruitEditText = (TextView) findViewById(R.id.mSchoolRecruitEdit);
		descriptionView = (ExpandableTextView) findViewById(R.id.mExpandableTextView);
		recruitObjectView = (TextView) findViewById(R.id.mSchoolRecruitObject);
		recruitClassesView = (TextView) findViewById(R.id.mSchoolRecruitClasses);
		recruitTimeView = (TextView) findViewById(R.id.mSchoolRecruitTime);
		recruitCostView = (TextView) findViewById(R.id.mSchoolRecruitCost);
		recruitPhoneView = (TextView) findViewById(R.id.mSchoolRecruitPhone);
		phoneDialView = findViewById(R.id.mSchoolPhoneDial);
		recruitObjectLayout = findViewById(R.id.mRecruitObjectRootLayout);
		recruitClassLayout = findViewById(R.id.mRecruitClassRootLayout);
		recruitTimeLayout = findViewById(R.id.mRecruitTimeRootLayout);
		recruitCostLayout = findViewById(R.id.mRecruitCostRootLayout);
		noRecruitInfoView = findViewById(R.id.mSchoolNoRecruitInfo);
		noEditView = findViewById(R.id.mSchoolNoEdit);
		recruitEditView = findViewById(R.id.mSchoolRecruitEditView);

		// 初始化无内容的布局板块
		// 幼儿园动态
		dynamicClickLayout = dynamicLayout.findViewById(R.id.mSchoolCommonClickLayout);
		// The dynamic section keeps its layout's default manager label; the other three sections
		// set theirs to "编辑" below.
		dynamicEditText = (TextView) dynamicLayout.findViewById(R.id.mSchoolCommonManager);
		TextView dynamicTitleView = (TextView) dynamicLayout.findViewById(R.id.mSchoolCommonTitle);
		dynamicHintsView = dynamicLayout.findViewById(R.id.mCommonHints);
		dynamicEmptyText = (TextView) dynamicLayout.findViewById(R.id.mSchoolNoContentHint);

		// Titles are set here because the shared section layout carries no per-section text.
		dynamicTitleView.setText("幼儿园动态");
		dynamicImg1 = (ImageView) dynamicLayout.findViewById(R.id.mSchoolCommonImg1);
		dynamicImg2 = (ImageView) dynamicLayout.findViewById(R.id.mSchoolCommonImg2);
		dynamicImg3 = (ImageView) dynamicLayout.findViewById(R.id.mSchoolCommonImg3);
		dynamicImg4 = (ImageView) dynamicLayout.findViewById(R.id.mSchoolCommonImg4);

		// 校区实景
		sceneClickLayout = scenesLayout.findViewById(R.id.mSchoolCommonClickLayout);
		TextView sceneTitleView = (TextView) scenesLayout.findViewById(R.id.mSchoolCommonTitle);
		sceneHintsView = scenesLayout.findViewById(R.id.mCommonHints);
		sceneEmptyText = (TextView) scenesLayout.findViewById(R.id.mSchoolNoContentHint);

		sceneTitleView.setText("园区实景");
		sceneEditText = (TextView) scenesLayout.findViewById(R.id.mSchoolCommonManager);
		sceneEditText.setText("编辑");
		sceneImg1 = (ImageView) scenesLayout.findViewById(R.id.mSchoolCommonImg1);
		sceneImg2 = (ImageView) scenesLayout.findViewById(R.id.mSchoolCommonImg2);
		sceneImg3 = (ImageView) scenesLayout.findViewById(R.id.mSchoolCommonImg3);
		sceneImg4 = (ImageView) scenesLayout.findViewById(R.id.mSchoolCommonImg4);

		// 幼师风采

		teacherClickLayout = teachersLayout.findViewById(R.id.mSchoolCommonClickLayout);
		TextView teacherTitleView = (TextView) teachersLayout.findViewById(R.id.mSchoolCommonTitle);
		teacherHintsView = teachersLayout.findViewById(R.id.mCommonHints);
		teacherTitleView.setText("幼师风采");
		teacherEmptyText = (TextView) teachersLayout.findViewById(R.id.mSchoolNoContentHint);
		teacherEditText = (TextView) teachersLayout.findViewById(R.id.mSchoolCommonManager);
		teacherEditText.setText("编辑");

		teacherImg1 = (ImageView) teachersLayout.findViewById(R.id.mSchoolCommonImg1);
		teacherImg2 = (ImageView) teachersLayout.findViewById(R.id.mSchoolCommonImg2);
		teacherImg3 = (ImageView) teachersLayout.findViewById(R.id.mSchoolCommonImg3);
		teacherImg4 = (ImageView) teachersLayout.findViewById(R.id.mSchoolCommonImg4);

		// 绘本库
		picbookClickLayout = picbooksLayout.findViewById(R.id.mSchoolCommonClickLayout);
		TextView picbookTitleView = (TextView) picbooksLayout.findViewById(R.id.mSchoolCommonTitle);
		picbookHintsView = picbooksLayout.findViewById(R.id.mCommonHints);

		picbookTitleView.setText("绘本馆");
		picbookEmptyText = (TextView) picbooksLayout.findViewById(R.id.mSchoolNoContentHint);
		picbookEditText = (TextView) picbooksLayout.findViewById(R.id.mSchoolCommonManager);
		picbookEditText.setText("编辑");
		picbookImg1 = (ImageView) picbooksLayout.findViewById(R.id.mSchoolCommonImg1);
		picbookImg2 = (ImageView) picbooksLayout.findViewById(R.id.mSchoolCommonImg2);
		picbookImg3 = (ImageView) picbooksLayout.findViewById(R.id.mSchoolCommonImg3);
		picbookImg4 = (ImageView) picbooksLayout.findViewById(R.id.mSchoolCommonImg4);

		// The arrays let the response listener index image slots in a loop instead of naming each
		// view.
		dynamicImages[0] = dynamicImg1;
		dynamicImages[1] = dynamicImg2;
		dynamicImages[2] = dynamicImg3;
		dynamicImages[3] = dynamicImg4;

		sceneImages[0] = sceneImg1;
		sceneImages[1] = sceneImg2;
		sceneImages[2] = sceneImg3;
		sceneImages[3] = sceneImg4;

		teacherImages[0] = teacherImg1;
		teacherImages[1] = teacherImg2;
		teacherImages[2] = teacherImg3;
		teacherImages[3] = teacherImg4;

		picbookImages[0] = picbookImg1;
		picbookImages[1] = picbookImg2;
		picbookImages[2] = picbookImg3;
		picbookImages[3] = picbookImg4;

		//幼儿园校徽编辑
		editSchoolInfoView.setOnClickListener(new OnClickListener() {
			// Only a school master can open the info editor. It receives schoolInfo as a
			// Parcelable, and a RESULT_OK return reloads the card.
			@Override
			public void onClick(View v) {
				if (isSchoolMaster) {
					Intent intent = new Intent(SchoolCardActivity.this, SchoolModifyInfoActivity.class);
					intent.putExtra("mSchoolProfile", (Parcelable) schoolInfo);
					startActivityForResult(intent, 98);
				}
			}
		});

		// 幼儿园动态列表
		dynamicClickLayout.setOnClickListener(new OnClickListener() {
			// Opens the school archive list; the archive screen receives the viewer's current
			// master flag.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolCardActivity.this, SchoolArchiveActivity.class);
				intent.putExtra("mSchoolId", schoolId);
				intent.putExtra("isSchoolMaster", isSchoolMaster);
				startActivityForResult(intent, 98);
			}
		});

		// 幼儿园动态管理
		dynamicEditText.setOnClickListener(new OnClickListener() {
			// This handler always passes true for the master flag. The control itself is visible
			// only when isSchoolMaster is true, because loadSchoolInfo sets its visibility from
			// that flag.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolCardActivity.this, SchoolArchiveActivity.class);
				intent.putExtra("mSchoolId", schoolId);
				intent.putExtra("isSchoolMaster", true);
				startActivityForResult(intent, 98);
			}
		});

		// 幼儿园动态空态提示
		dynamicHintsView.setOnClickListener(new OnClickListener() {
			// The empty-state hint opens the same archive screen as the section body, passing the
			// real master flag.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolCardActivity.this, SchoolArchiveActivity.class);
				intent.putExtra("mSchoolId", schoolId);
				intent.putExtra("isSchoolMaster", isSchoolMaster);
				startActivityForResult(intent, 98);
			}

		});

		// 编辑简介
		editSchoolInfoButton.setOnClickListener(new OnClickListener() {
			// Passes the current description as "content" so the editor opens pre-filled; a
			// RESULT_OK return reloads the card.
			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(SchoolCardActivity.this, CommonSchoolEditActivity.class)
								.putExtra("mSchoolId", schoolId).putExtra("content", schoolInfo.desp), 98);
			}
		});

		// 简介为空时编辑
		noEditView.setOnClickListener(new OnClickListener() {
			// Because noEditView is shown to everyone when the description is empty, the master
			// check here keeps other viewers from opening the editor.
			@Override
			public void onClick(View v) {
				if (isSchoolMaster) {
					startActivityForResult(
							new Intent(SchoolCardActivity.this, CommonSchoolEditActivity.class)
									.putExtra("mSchoolId", schoolId)
									.putExtra("content", schoolInfo.desp), 98);
				}
			}
		});

		// Opens the scenery detail screen with the whole profile, editable only for a master. The
		// null test on scenAttachs leads to the same intent either way.
		sceneClickLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 没有图片或者有图片
				if (schoolInfo.scenAttachs == null) {
					Intent intent = new Intent(SchoolCardActivity.this, SchoolInfoDetailActivity.class);
					intent.putExtra("mCurrentSchoolProfile", (Parcelable) schoolInfo);
					intent.putExtra("mEditable", isSchoolMaster);
					intent.putExtra("type", SchoolDescriptionType.SCHOOL_SCENERY);
					startActivityForResult(intent, 98);
				}
				else {
					Intent intent = new Intent(SchoolCardActivity.this, SchoolInfoDetailActivity.class);
					intent.putExtra("mCurrentSchoolProfile", (Parcelable) schoolInfo);
					intent.putExtra("mEditable", isSchoolMaster);
					intent.putExtra("type", SchoolDescriptionType.SCHOOL_SCENERY);
					startActivityForResult(intent, 98);
				}
			}
		});
		// With no scenery record yet, it opens the publish screen with a new
		// SchoolDescriptionResponse carrying only the scenery type and the school id. With a
		// record, it opens the detail screen instead.
		sceneEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有图片和图片
				if (schoolInfo.scenAttachs == null) {
					SchoolDescriptionResponse response = new SchoolDescriptionResponse();
					response.type = SchoolDescriptionType.SCHOOL_SCENERY.value;
					response.schoolId = schoolId;
					Intent intent = new Intent(SchoolCardActivity.this, PublishSchoolInfoActivity.class);
					intent.putExtra("mSchoolResponse", (Parcelable) response);
					intent.putExtra("subtitleName", "园区实景");
					startActivityForResult(intent, 98);
				} else {
					Intent intent = new Intent(SchoolCardActivity.this, SchoolInfoDetailActivity.class);
					intent.putExtra("mCurrentSchoolProfile", (Parcelable) schoolInfo);
					intent.putExtra("mEditable", isSchoolMaster);
					intent.putExtra("type", SchoolDescriptionType.SCHOOL_SCENERY);
					startActivityForResult(intent, 98);
				}
			}
		});
		// Acts only when a scenery record exists but its picture list is empty. When the record is
		// null, a click on the hint does nothing and the master uses the edit label instead.
		sceneHintsView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 图片无效
				if (schoolInfo.scenAttachs != null && StringUtils.isEmpty(schoolInfo.scenAttachs.pictures)) {
					Intent intent = new Intent(SchoolCardActivity.this, SchoolInfoDetailActivity.class);
					intent.putExtra("mCurrentSchoolProfile", (Parcelable) schoolInfo);
					intent.putExtra("mEditable", isSchoolMaster);
					intent.putExtra("type", SchoolDescriptionType.SCHOOL_SCENERY);
					startActivityForResult(intent, 98);
				}
			}
		});

		// 老师风采
		teacherClickLayout.setOnClickListener(new OnClickListener() {
			// Opens the teacher detail screen with the whole profile, editable only for a master.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolCardActivity.this, SchoolInfoDetailActivity.class);
				intent.putExtra("mCurrentSchoolProfile", (Parcelable) schoolInfo);
				intent.putExtra("mEditable", isSchoolMaster);
				intent.putExtra("type", SchoolDescriptionType.SCHOOL_TRACHER);
				startActivityForResult(intent, 98);
			}
		});
		// Follows the same rule as the scenery edit label: no record opens the publish screen for
		// the teacher type, and an existing record opens the detail screen.
		teacherEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有图片或者有图片
				if (schoolInfo.teacherAttachs == null) {
					SchoolDescriptionResponse response = new SchoolDescriptionResponse();
					response.type = SchoolDescriptionType.SCHOOL_TRACHER.value;
					response.schoolId = schoolId;
					Intent intent = new Intent(SchoolCardActivity.this, PublishSchoolInfoActivity.class);
					intent.putExtra("mSchoolResponse", (Parcelable) response);
					intent.putExtra("subtitleName", "幼师风采");
					startActivityForResult(intent, 98);
				} else {
					Intent intent = new Intent(SchoolCardActivity.this, SchoolInfoDetailActivity.class);
					intent.putExtra("mCurrentSchoolProfile", (Parcelable) schoolInfo);
					intent.putExtra("mEditable", isSchoolMaster);
					intent.putExtra("type", SchoolDescriptionType.SCHOOL_TRACHER);
					startActivityForResult(intent, 98);
				}
			}
		});
		// Like the scenery hint, it responds only when a teacher record exists with an empty
		// picture list.
		teacherHintsView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (schoolInfo.teacherAttachs != null && StringUtils.isEmpty(schoolInfo.teacherAttachs.pictures)) {
					Intent intent = new Intent(SchoolCardActivity.this, SchoolInfoDetailActivity.class);
					intent.putExtra("mCurrentSchoolProfile", (Parcelable) schoolInfo);
					intent.putExtra("mEditable", isSchoolMaster);
					intent.putExtra("type", SchoolDescriptionType.SCHOOL_TRACHER);
					startActivityForResult(intent, 98);
				}
			}
		});
		// 绘本库
		picbookClickLayout.setOnClickListener(new OnClickListener() {

			// Opens the picture-book display for the record's dataId, which is read from
			// bookLibraryAttachs at click time.
			@Override
			public void onClick(View v) {
				startActivityForResult(
						new Intent(SchoolCardActivity.this, SchoolPicbookShowActivity.class)
								.putExtra("mSchoolId", schoolId)
								.putExtra("dataId", schoolInfo.bookLibraryAttachs.dataId), 98);
			}
		});
		// Opens the picture-book manager. It passes 0 as dataId when the school has no
		// picture-book record, so the manager gets a number in every case.
		picbookEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 没有绘本库数据时传 0
				long dataId = 0;
				if (schoolInfo.bookLibraryAttachs!=null) {
					 dataId = schoolInfo.bookLibraryAttachs.dataId;
				}
				Intent intent = new Intent(SchoolCardActivity.this, SchoolPicbookActivity.class);
				intent.putExtra("mSchoolId", schoolId);
				intent.putExtra("dataId", dataId);
				startActivityForResult(intent, 98);
			}
		});

		// 招生空白布局
		noRecruitInfoView.setOnClickListener(new OnClickListener() {
			// This view is shown only when the response has no recruit data, so the recruit parcel
			// passed here is null. Only a master can open the recruit editor from it.
			@Override
			public void onClick(View v) {
				if (isSchoolMaster) {
					Intent intent = new Intent(SchoolCardActivity.this, EditRecruitInfoActivity.class);
					intent.putExtra("mSchoolId", schoolId);
					intent.putExtra("mRecruitResponse", (Parcelable) schoolInfo.recruit);
					startActivityForResult(intent, 98);
				}
			}
		});
		/*
		 * 拨打电话
		 */
		phoneDialView.setOnClickListener(new OnClickListener() {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call. For example, consultPhone "12345" becomes the URI "tel:12345".
			@Override
			public void onClick(View view) {
				String phoneNum = schoolInfo.recruit.consultPhone;
				Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
				startActivity(dial);
			}
		});
		// 招生详细编辑布局
		recruitEditText.setOnClickListener(new OnClickListener() {
			// Visible only to a master. It sends the current recruit data to the editor so the
			// editor can start from the existing values.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolCardActivity.this, EditRecruitInfoActivity.class);
				intent.putExtra("mSchoolId", schoolId);
				intent.putExtra("mRecruitResponse", (Parcelable) schoolInfo.recruit);
				startActivityForResult(intent, 98);
			}
		});

		// 申请加入幼儿园
		joinSchoolBtn.setOnClickListener(new OnClickListener() {
			// Opens class binding with the loaded profile and the child id. It uses startActivity,
			// not startActivityForResult, so returning from it does not reload this card.
			@Override
			public void onClick(View v) {
				if (schoolInfo != null) {
					Intent intent = new Intent(SchoolCardActivity.this, BindClassActivity.class);
					intent.putExtra("schoolProfile", (Parcelable) schoolInfo);
					intent.putExtra("childId", childId);
					startActivity(intent);
				}

			}
		});
		// 申请加入招生班
		joinTrialBtn.setOnClickListener(new OnClickListener() {
			// Joins the child to the school's recruit class with a PUT request. The button is
			// visible only when recruitClassId is above 0, and the whole action is skipped until
			// schoolInfo has loaded.
			@Override
			public void onClick(View v) {
				if (schoolInfo != null) {
					loadingDialog.showLoading();
					RecruitApi recruitApi = RecruitApi.getInstance();
					long recruitClassId = schoolInfo.recruitClassId;
					// The listener acts only on success: it shows a toast, reports RESULT_OK to
					// the caller and closes this screen.
					HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
						@Override
						public void onHttpResult(boolean isOk, Object data) {
							String jsonResp = (String) data;
							if (isOk) {
								ToastHelper.showToast("您已经成功加入招生班");
								setResult(RESULT_OK);
								finish();
								StringDefs.isHttpSucceed(jsonResp);
							}
						}

					};
					// Both placeholders are filled by plain text replacement; for example, classId
					// 7 and childId 42 give "/v3/school/class/7/join/42/recruit".
					String path = "/v3/school/class/{classId}/join/{childId}/recruit"
							.replace("{classId}", String.valueOf(recruitClassId))
							.replace("{childId}", String.valueOf(childId));
					// The session key goes into the query string. Locale.CHINA fixes the
					// formatting locale so the output does not depend on the device settings.
					String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
					HttpUIExecuter.execute(new PutRequest(Uris.buildRestURL(path, query)),
							new JoinRecruitClassCallback(recruitApi, listener));
				}
			}
		});
	}

	/**
	 * Recomputes the viewer's role, applies role-based visibility, then fetches the school home
	 * data asynchronously. It runs from onCreate and again after any child screen returns
	 * RESULT_OK with request code 98.
	 */
	private void loadSchoolInfo() {
		// All three flags are reset first, so a reload never keeps a role from an earlier load. If
		// no user profile is stored, every flag stays false.
		isSchoolMaster = false;
		childNotJoined = false;
		childInSchool = false;
		UserProfile userProfile = LoginDao.getInstance().getUserProfile();
		if (userProfile != null) {
			// Parent path, taken only in the parent build with a real child. If the child's school
			// is 5 and this card is school 5, childInSchool becomes true. If the card is school 8,
			// both flags stay false. If the child has no school (id 0 or less), childNotJoined
			// becomes true.
			if (VersionDefine.isParentVersion() && childId > 0) {
				long joinSchoolId = LoginDao.getInstance().getSchoolIdOfChild(childId);
				if (joinSchoolId > 0) {
					childInSchool = joinSchoolId == schoolId;
				} else {
					childNotJoined = true;
				}
			} else {
				// Non-parent path: the viewer is a master only when the profile says so and the
				// currently selected school is the school on this card.
				long currentSchoolId = LoginDao.getInstance().getCurrentSchoolId();
				isSchoolMaster = userProfile.isSchoolMaster() && (currentSchoolId == schoolId);
			}
		}
		// 显示或隐藏“加入学校”
		ViewUtils.setVisible(buttonContainer, childNotJoined);
		// Every edit control follows isSchoolMaster, so non-masters never see them. The click
		// handlers still check the flag where the view behind them is shown to everyone.
		ViewUtils.setVisible(rightIcon, isSchoolMaster);
		ViewUtils.setVisible(editSchoolInfoButton, isSchoolMaster);
		ViewUtils.setVisible(recruitEditText, isSchoolMaster);
		ViewUtils.setVisible(dynamicEditText, isSchoolMaster);
		ViewUtils.setVisible(sceneEditText, isSchoolMaster);
		ViewUtils.setVisible(teacherEditText, isSchoolMaster);
		ViewUtils.setVisible(picbookEditText, isSchoolMaster);
		// Rebuilds the options menu so onPrepareOptionsMenu picks up the new childInSchool value.
		invalidateOptionsMenu();
		BookLibraryApi api = BookLibraryApi.getInstance();
		long requestSchoolId = schoolId;
		HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
			// On failure the activity closes. On success with a null body nothing changes, and
			// schoolInfo keeps its previous value.
			@Override
			public void onHttpResult(boolean isOk, Object data) {
				MicroWebsiteResponse response = (MicroWebsiteResponse) data;
				if (isOk) {
					if (response != null) {
						setTitle(response.name);
						schoolInfo = response;
						// The child count is formatted into the school_child_num string resource
						// from response.size.
						childNumView.setText(getString(R.string.school_child_num, response.size));
						// 设置幼儿园校徽
						ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(response.logo), schoolLogo);
						// Name and address go into the header; the title bar was already set to
						// the same name above.
						schoolNameView.setText(response.name);
						// An empty address shows the empty_text resource, so the line is never
						// blank.
						schoolAddressView.setText(StringUtils.isEmpty((CharSequence) response.address) ? getString(R.string.empty_text) : response.address);
						// 当前幼儿园有招生班时
						ViewUtils.setVisible(joinTrialBtn, response.recruitClassId > 0);
						// 幼儿园简介，没有或者有
						String desp = schoolInfo.desp;
						// Exactly one of descriptionView and noEditView is visible after this
						// branch.
						if (!StringUtils.isEmpty(desp)) {
							descriptionView.setVisibility(View.VISIBLE);
							noEditView.setVisibility(View.GONE);
							descriptionView.setText(desp);
						} else {
							descriptionView.setVisibility(View.GONE);
							noEditView.setVisibility(View.VISIBLE);
						}

						// 幼儿园动态
						// 有图片或者没图片
						PictruesDTO dynaAttachs = schoolInfo.dynaAttachs;
						// Here only a null record counts as missing, whereas the other picture
						// sections also treat dataId 0 or less as missing. A missing record is
						// shown only to a master, with the no_content_hint text. An existing
						// record is shown to everyone, and an empty picture list swaps in the
						// no_pic_hint text.
						if (dynaAttachs == null) {
							if (isSchoolMaster) {
								dynamicLayout.setVisibility(View.VISIBLE);

								dynamicHintsView.setVisibility(View.VISIBLE);
								dynamicClickLayout.setVisibility(View.GONE);
								dynamicEmptyText.setText(getString(R.string.no_content_hint));
							} else {
								dynamicLayout.setVisibility(View.GONE);
							}

						} else {
							List<String> pictures = dynaAttachs.pictures;
							dynamicLayout.setVisibility(View.VISIBLE);
							if (!StringUtils.isEmpty(pictures)) {
								dynamicHintsView.setVisibility(View.GONE);
								dynamicClickLayout.setVisibility(View.VISIBLE);

								// The loop stops at the smaller of the list size and the four
								// slots. With 6 pictures it fills 4 slots; with 2 it fills slots 0
								// and 1 and leaves slots 2 and 3 as they were.
								int len = Math.min(pictures.size(), dynamicImages.length);
								for (int i = 0; i < len; i++) {
									String pic = pictures.get(i);
									ImageLoader.getInstance().displayWithResId(ImageUtils.urlWidthMatchHeight(pic),
											dynamicImages[i], R.drawable.image_not_found);
								}
							} else {
								dynamicHintsView.setVisibility(View.VISIBLE);
								dynamicClickLayout.setVisibility(View.GONE);
								dynamicEmptyText.setText(getString(R.string.no_pic_hint));
							}
						}

						// 校区实景
						PictruesDTO scenAttachs = schoolInfo.scenAttachs;
						// A record with dataId 0 or less counts as missing. Only a master then
						// sees the section, in its empty state.
						if (scenAttachs == null || scenAttachs.dataId <= 0) {
							if (isSchoolMaster) {
								scenesLayout.setVisibility(View.VISIBLE);

								sceneHintsView.setVisibility(View.VISIBLE);
								sceneClickLayout.setVisibility(View.GONE);
								sceneEmptyText.setText(getString(R.string.no_content_hint));
							} else {
								scenesLayout.setVisibility(View.GONE);
							}

						} else {
							List<String> pictures = scenAttachs.pictures;
							scenesLayout.setVisibility(View.VISIBLE);
							if (!StringUtils.isEmpty(pictures)) {
								sceneHintsView.setVisibility(View.GONE);
								sceneClickLayout.setVisibility(View.VISIBLE);

								int len = Math.min(pictures.size(), sceneImages.length);
								for (int i = 0; i < len; i++) {
									String pic = pictures.get(i);
									ImageLoader.getInstance().displayWithResId(ImageUtils.urlWidthMatchHeight(pic),
											sceneImages[i], R.drawable.image_not_found);
								}
							} else {
								sceneHintsView.setVisibility(View.VISIBLE);
								sceneClickLayout.setVisibility(View.GONE);
								sceneEmptyText.setText(getString(R.string.no_pic_hint));
							}
						}

						// 幼师风采
						PictruesDTO teacherAttachs = schoolInfo.teacherAttachs;
						// Same rules as scenery: a missing record or a dataId of 0 or less hides
						// the section from non-masters.
						if (teacherAttachs == null || teacherAttachs.dataId <= 0) {
							if (isSchoolMaster) {
								teachersLayout.setVisibility(View.VISIBLE);

								teacherHintsView.setVisibility(View.VISIBLE);
								teacherClickLayout.setVisibility(View.GONE);
								teacherEmptyText.setText(getString(R.string.no_content_hint));
							} else {
								teachersLayout.setVisibility(View.GONE);
							}

						} else {
							List<String> pictures = teacherAttachs.pictures;
							teachersLayout.setVisibility(View.VISIBLE);
							if (!StringUtils.isEmpty(pictures)) {
								teacherHintsView.setVisibility(View.GONE);
								teacherClickLayout.setVisibility(View.VISIBLE);

								int len = Math.min(pictures.size(), teacherImages.length);
								for (int i = 0; i < len; i++) {
									String pic = pictures.get(i);
									ImageLoader.getInstance().displayWithResId(ImageUtils.urlWidthMatchHeight(pic),
											teacherImages[i], R.drawable.image_not_found);
								}
							} else {
								teacherHintsView.setVisibility(View.VISIBLE);
								teacherClickLayout.setVisibility(View.GONE);
								teacherEmptyText.setText(getString(R.string.no_pic_hint));
							}
						}

						// 绘本库
						PictruesDTO bookLibraryAttachs = schoolInfo.bookLibraryAttachs;

						// openedBookLibrary gates the whole section. When it is true, the section
						// is made visible first, and the inner checks may hide it again for
						// non-masters when no valid record exists.
						if (response.openedBookLibrary) {
							picbooksLayout.setVisibility(View.VISIBLE);
							if (bookLibraryAttachs == null || bookLibraryAttachs.dataId <= 0) {
								if (isSchoolMaster) {
									picbooksLayout.setVisibility(View.VISIBLE);

									picbookHintsView.setVisibility(View.VISIBLE);
									picbookClickLayout.setVisibility(View.GONE);
									picbookEmptyText.setText(getString(R.string.no_content_hint));
								} else {
									picbooksLayout.setVisibility(View.GONE);
								}

							} else {
								List<String> pictures = bookLibraryAttachs.pictures;
								picbooksLayout.setVisibility(View.VISIBLE);
								if (!StringUtils.isEmpty(pictures)) {
									picbookHintsView.setVisibility(View.GONE);
									picbookClickLayout.setVisibility(View.VISIBLE);

									int len = Math.min(pictures.size(), picbookImages.length);
									for (int i = 0; i < len; i++) {
										String pic = pictures.get(i);
										ImageLoader.getInstance().displayWithResId(
												ImageUtils.urlWidthMatchHeight(pic), picbookImages[i],
												R.drawable.image_not_found);
									}
								} else {
									picbookHintsView.setVisibility(View.VISIBLE);
									picbookClickLayout.setVisibility(View.GONE);
									picbookEmptyText.setText(getString(R.string.no_pic_hint));
								}
							}

						} else {
							picbooksLayout.setVisibility(View.GONE);
						}

						// 招生信息
						RecruitDTO recruit = schoolInfo.recruit;
						// Each recruit row is hidden when its text is empty, so only the filled
						// fields appear. noRecruitInfoView and recruitEditView swap with each
						// other depending on whether recruit data exists.
						if (recruit != null) {
							noRecruitInfoView.setVisibility(View.GONE);
							recruitEditView.setVisibility(View.VISIBLE);
							if (StringUtils.isEmpty((CharSequence) recruit.toWho)) {
								recruitObjectLayout.setVisibility(View.GONE);
							} else {
								recruitObjectLayout.setVisibility(View.VISIBLE);
								recruitObjectView.setText(recruit.toWho);
							}
							if (StringUtils.isEmpty((CharSequence) recruit.classes)) {
								recruitClassLayout.setVisibility(View.GONE);
							} else {
								recruitClassLayout.setVisibility(View.VISIBLE);
								recruitClassesView.setText(recruit.classes);
							}
							if (StringUtils.isEmpty((CharSequence) recruit.date)) {
								recruitTimeLayout.setVisibility(View.GONE);
							} else {
								recruitTimeLayout.setVisibility(View.VISIBLE);
								recruitTimeView.setText(recruit.date);
							}
							if (StringUtils.isEmpty((CharSequence) recruit.chargeStand)) {
								recruitCostLayout.setVisibility(View.GONE);
							} else {
								recruitCostLayout.setVisibility(View.VISIBLE);
								recruitCostView.setText(recruit.chargeStand);
							}
							// The phone row is hidden when the number is empty, and the dial
							// handler reads the same field when clicked.
							if (StringUtils.isEmpty((CharSequence) recruit.consultPhone)) {
								phoneDialView.setVisibility(View.GONE);
							} else {
								phoneDialView.setVisibility(View.VISIBLE);
								recruitPhoneView.setText(recruit.consultPhone);
							}
						} else {
							noRecruitInfoView.setVisibility(View.VISIBLE);
							recruitEditView.setVisibility(View.GONE);
						}
					}
				}
				else {
					finish();
				}
			}
		};
		// loadingDialog comes from BaseActivity and may be null. The spinner is shown only when it
		// exists, and the same reference is handed to SchoolHomeCallback.
		LoadingHelper loading = loadingDialog;
		// For schoolId 12 the path becomes "/school/microwebsite/home/get/v43/12". This request
		// uses buildRestURLForNewAPI, while the recruit join request uses buildRestURL.
		String path = "/school/microwebsite/home/get/v43/{schoolId}".replace("{schoolId}", String.valueOf(requestSchoolId));
		String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
		GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI(path, query));
		if (loading != null) {
			loading.showLoading();
		}
		// SchoolHomeCallback wraps the listener and receives the loading helper; the listener
		// above runs with the parsed MicroWebsiteResponse.
		HttpUIExecuter.execute(request, new SchoolHomeCallback(api, loading, listener));
	}

	/**
	 * Runs again after each invalidateOptionsMenu, so the menu always matches the latest
	 * childInSchool value.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clearing first keeps repeated preparation from adding duplicate items.
		menu.clear();
		// When the child is in this school, a "more" submenu shown as an icon holds share (id 1)
		// and quit school (id 3). Otherwise a single share item with the same id 1 is shown.
		// onOptionsItemSelected dispatches on these ids.
		if (childInSchool) {
			SubMenu newSub = menu.addSubMenu(R.string.more);
			newSub.add(0, 1, 0, getString(R.string.share));
			newSub.add(0, 3, 0, getString(R.string.exist_school));
			MenuItem menuItem = newSub.getItem();
			menuItem.setIcon(R.drawable.action_item_more);
			menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu.add(Menu.NONE, 1, Menu.NONE, "分享").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 3 asks for confirmation before quitting the school.
		if (item.getItemId() == 3) {
			PromptDialog.showWithListenerDefaultButtons(getFragmentManager(), new PromptDialog.PromptListener() {
				@Override
				public void onConfirm() {
					// Nothing is sent if the service is not bound or the child is not found
					// locally. The quit request carries the child's class id and the QUIT status;
					// its result arrives in onServiceMessage, and an exception is only logged.
					ChildProfile childBean = LoginDao.getInstance().getChildById(childId);
					if (serviceAidl != null && childBean != null) {
						try {
							loadingDialog.showLoading();
							serviceAidl.quitFromSchoolClass(childBean.getClassId(), childId, "quit"
									.toString(), ClassChildStatus.QUIT.getValue());
						} catch (Exception e) {
							Log.e("UI", "quit school exceptin", e);
						}
					}
				}
			}, getString(R.string.dialog_alert_title), getString(R.string.exist_school_confirm));
		} else if (item.getItemId() == 1 && this.schoolInfo != null) {
			// Share builds a SchoolResponse to carry the name, logo and id. Its address field
			// holds the description, cut to at most 50 characters: an 80-character description
			// keeps its first 50 characters, and an empty one leaves address unset.
			if (this.schoolInfo != null) {
				SchoolResponse mBindSchoolResponse = new SchoolResponse();
				mBindSchoolResponse.name = this.schoolInfo.name;
				mBindSchoolResponse.logo = this.schoolInfo.logo;
				mBindSchoolResponse.schoolId = this.schoolId;
				if (!StringUtils.isEmpty(this.schoolInfo.desp)) {
					if (this.schoolInfo.desp.length() <= 50) {
						mBindSchoolResponse.address = this.schoolInfo.desp;
					} else {
						mBindSchoolResponse.address = this.schoolInfo.desp.substring(0, 50);
					}
				}

				ShareManager helper = shareHelper;

				// shareChannel is cleared just before the test below, so the path taken here is
				// the one that opens the channel selection dialog. The fields set next become the
				// share payload.
				helper.shareChannel = null;
				// 需要分享的数据ID
				helper.shareDataId = mBindSchoolResponse.schoolId;
				// 分享的类型
				helper.shareType = ShareManager.ShareType.SCHOOL_CARD;
				// 分享标题
				helper.shareTitle = mBindSchoolResponse.name;
				// 分享内容
				helper.shareContent = mBindSchoolResponse.address;
				// 分享图片
				helper.pictureUrl = mBindSchoolResponse.logo;
				// 分享缩略图地址
				helper.bitmapUrl = ImageUtils.urlSquareQuarter(helper.pictureUrl);

				// 已有分享渠道时直接分享
				if (helper.shareChannel != null) {
					helper.loadingDialog.showLoading();
					if (helper.shareType == ShareManager.ShareType.CHILD_SONG) {
						helper.shareSong();
					} else {
						helper.shareRemote();
					}
				} else {
					// 创建share dialog
					ShareSelectDialog mShareSelectDialog = new ShareSelectDialog(helper.hostActivity, helper.channelListener,
							helper.shareTitle, helper.shareContent, "预览分享内容", ImageUtils
							.urlSquareQuarter(helper.pictureUrl));
					// The dialog is built from the helper's activity, listeners, title, text and a
					// quarter-square thumbnail of the logo; the helper's URL listener is attached
					// before it is shown.
					mShareSelectDialog.shareListener = helper.urlListener;
					mShareSelectDialog.present();
				}

			}
		}
		// The base class still handles every item, including ids 1 and 3 after the work above.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Final, so subclasses cannot change how this screen handles service replies.
	 */
	@Override
	protected final void onServiceMessage(Message msg) {
		super.onServiceMessage(msg);
		// 退出幼儿园的结果
		if (msg.what == Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP) {
			// BL_JOIN_SCHOOL_CLASS_RESP is handled here as the reply to the quit request. When
			// arg1 is 200, the screen reports RESULT_OK, shows the message text from msg.obj and
			// closes. Any other value shows a failure toast, but only when the child was in this
			// school.
			if (msg.arg1 == 200) {
				setResult(RESULT_OK);
				ToastHelper.showToast(String.valueOf(msg.obj));
				finish();
			} else if (childInSchool) {
				ToastHelper.showToast(R.string.exist_school_failed);
			}
		}
	}

	/**
	 * Every child screen started for a result uses request code 98, so this single check covers
	 * all of them.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 子页面返回成功后刷新
		if (resultCode == RESULT_OK && requestCode == 98) {
			// Reloading recomputes the role and replaces schoolInfo, so every section shows the
			// edited data.
			loadSchoolInfo();
		}
	}
}
