/*
 * Shows the signed-in user's name, phone and picture, and routes edits. Tapping the name, password
 * or phone row opens the matching editing screen. The picture row, or the picture itself when none
 * is stored, opens the choice between camera and gallery. refreshProfile reads the user from the
 * service once it is bound. A new picture flows from onPhotoTaken or onImagePicked into a crop.
 * onActivityResult then encodes the bitmap left in ImageUtils.cachedBitmap as JPEG for
 * serviceAidl.changeProfilePicture, and BL_UPLOAD_PROFILE_PICTURE_RESPONSE shows the new image or
 * a failure toast.
 */
package torvafen.android.activity.setting;


import torvafen.android.activity.R;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.common.ImageActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.CropHelper;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.util.CropUtils;

public class UserProfileActivity extends BaseActivity {

	private TextView nameText;
	private TextView phoneText;
	private ImageView pictureView;
	/**
	 * Last profile read from the service. It stays null until refreshProfile gets one, and tapping
	 * the picture does nothing while it is null.
	 */
	private UserProfile currentUser = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile);

		// set listeners
		findViewById(R.id.layout_profile_pic).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectCapture();
			}
		});

		findViewById(R.id.user_profile_picture).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentUser != null) {
					// With a stored picture URL, the tap opens ImageActivity on that URL passed
					// through ImageUtils.urlWidthMatchHeight. Without one, it goes straight to
					// choosing a new picture.
					if (!StringUtils.isEmpty((CharSequence) currentUser.getPicture())) {
						ImageActivity.start(UserProfileActivity.this,
								ImageUtils.urlWidthMatchHeight(currentUser.getPicture()));
					} else {
						selectCapture();
					}
				}
			}
		});
		findViewById(R.id.layout_profile_name).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserProfileActivity.this, InputChangedNameActivity.class));
			}
		});
		findViewById(R.id.layout_profile_password).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserProfileActivity.this, InputChangedPwdActivity.class));
			}
		});
		findViewById(R.id.layout_profile_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserProfileActivity.this, PhoneNumberUpdateActivity.class));
			}
		});

		// init view objects
		this.nameText = (TextView) findViewById(R.id.profile_name);
		this.phoneText = (TextView) findViewById(R.id.profile_phone);
		this.pictureView = (ImageView) findViewById(R.id.user_profile_picture);
	}

	@Override
	protected final void onServiceReady(IServiceAIDL aidl) {
		// Also rerun on BL_CHANGE_NAME_RESPONSE with arg1 200, so a name change made in
		// InputChangedNameActivity shows up here.
		refreshProfile();
	}

	private void refreshProfile() {
		// Does nothing until the service is bound. If getCurrentUser throws, currentUser keeps its
		// previous value and the views are redrawn from it.
		if (serviceAidl != null) {
			try {
				currentUser = serviceAidl.getCurrentUser();
			} catch (RemoteException e) {
			}
			if (currentUser != null) {
				this.nameText.setText(currentUser.getDisplayName());
				this.phoneText.setText(currentUser.getCellphone());
				ImageLoadHelper.displayImageAlt(currentUser.getPicture(), this.pictureView);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected final void onServiceMessage(Message msg) {
		if (msg.what == Msg.BL.BL_CHANGE_NAME_RESPONSE) {
			if (msg.arg1 == 200) {
				refreshProfile();
			}
		} else if (msg.what == Msg.BL.BL_UPLOAD_PROFILE_PICTURE_RESPONSE) {
			loadingDialog.dismissLoading();
			if (msg.arg1 == 200) {
				// msg.obj's string form is the new picture URL. It is shown at once and written
				// into the freshly fetched profile, so a later tap on the picture opens the new
				// image.
				ImageLoadHelper.displayImageAlt(msg.obj.toString(), this.pictureView);
				try {
					currentUser = serviceAidl.getCurrentUser();
					if (currentUser != null) {
						currentUser.setPicture(msg.obj.toString());
						AnalyticsTracker.trackEventSimple(this, "mine_grouplist_userinfo_update_logo");
					}
				} catch (RemoteException e) {
				}
			} else {
				ToastHelper.showToast(R.string.upload_picture_failure);
			}
		}
		// Every message, handled here or not, is passed on to BaseActivity.
		super.onServiceMessage(msg);
	}

	@Override
	protected final void onPhotoTaken(String filePath) {
		// Camera and gallery paths feed the same crop step, with the file path parsed as a Uri.
		CropHelper.startCropForResult(this, Uri.parse(filePath));
	}

	@Override
	protected final void onImagePicked(String filePath) {
		CropHelper.startCropForResult(this, Uri.parse(filePath));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CropUtils.REQUEST_CROP && resultCode == RESULT_OK) {
			// The cropped image is read from the static ImageUtils.cachedBitmap, not from data.
			// Clearing that field right after encoding keeps a later result from reusing the same
			// bitmap.
			Bitmap bitmap = ImageUtils.cachedBitmap;
			if (bitmap != null) {
				byte[] photoData = ImageUtils.toJpegBytes(bitmap);
				ImageUtils.cachedBitmap = null;
				if (photoData == null || serviceAidl == null) {
					ToastHelper.showToast(R.string.upload_picture_failure);
				} else {
					try {
						// 状态更改为启动
						showMessageRes(R.string.uploading_picture);
						serviceAidl.changeProfilePicture(photoData);
					} catch (RemoteException e) {
					}
				}
				// The bitmap is recycled on both branches once its JPEG bytes exist, so it must
				// not be drawn afterwards.
				bitmap.recycle();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 选择图片的渠道 */
	public void selectCapture() {
		// Each label carries a "::1" or "::2" suffix matching the cid values tested below: 1 takes
		// a photo with the camera, 2 picks an image from the gallery.
		String[] strings = new String[] {
				getResources().getString(R.string.from_camera) + "::1",
				getResources().getString(R.string.from_local_gallery) + "::2", };
		new ActionListDialog(this, strings, new ActionListDialog.SelectListener() {
			@Override
			public void onItemSelected(int cid) {
				if (cid == 1) {
					UserProfileActivity.this.takePhoto();
				} else if (cid == 2) {
					UserProfileActivity.this.pickImage();
				}
			}
		}, null);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
