/*
 * Adds a save button to the photo-swipe viewer, and what the button does depends on
 * VersionDefine.isParentVersion(). In the parent version, a tap opens an ActionListDialog built
 * from the options array. From it the user can save the photo locally or open the child-record
 * publishing screen with the current photo. In the other version, the button saves locally at
 * once. The options array is read only when the button is tapped, so it just has to be filled
 * before the first tap.
 */
package torvafen.android.activity.classgroup.album;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import torvafen.android.activity.PublishChildRecordActivityForParent;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.aidl.PreviewModel;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.ActionListDialog;

public class SeeAlbumPhotoSwapActivity extends BasePhotoSwapActivity {
	private String options[] = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// each entry is "label::actionId"
		options = new String[] {
				getString(R.string.save_to_local) + "::" + Action.SAVE_TO_LOCAL,
				getString(R.string.save_to_childrecord) + "::" + Action.SAVE_TO_CHILDRECORD};
	}

	@Override
	public void setupSaveButton(ImageView saveButton) {
		if (VersionDefine.isParentVersion()) {
			saveButton.setImageResource(R.drawable.ic_save_to_childrecord);
			saveButton.setVisibility(View.VISIBLE);
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new ActionListDialog(SeeAlbumPhotoSwapActivity.this, options, new ActionListDialog.ChildSelectListener() {
						@Override
						public void onSelected(int action) {
							if (action == Action.SAVE_TO_LOCAL) {
								saveToLocal();
							} else if (action == Action.SAVE_TO_CHILDRECORD) {
								// models and position are fields of the base class, and together
								// they pick the photo that is currently shown.
								PreviewModel model = models.get(position);
								// If the image has not finished loading, the user gets a toast and
								// nothing is published.
								if(model.isDataLoaded() == false) {
									ToastHelper.showToast(R.string.toast_image_not_loaded);
									return;
								}
								Intent intent = new Intent(SeeAlbumPhotoSwapActivity.this, PublishChildRecordActivityForParent.class);
								// The URL gets the same width-matching transform as toDisplayPath,
								// so the publish screen receives the form shown in the viewer.
								intent.putExtra("default_image", ImageUtils.urlWidthMatchHeight(model.getDataUrl()));
								startActivity(intent);
								// finish() takes this viewer off the back stack, so leaving the
								// publish screen does not return to it.
								finish();
							}
						}
					}, null);
				}
			});
		} else {
			saveButton.setImageResource(R.drawable.save_local);
			saveButton.setVisibility(View.VISIBLE);
			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					saveToLocal();
				}
			});
		}
	}

	/**
	 * These ids are appended after "::" to each option label and compared in onSelected, so the
	 * two places must use the same values.
	 */
	private static class Action {
		public static final int SAVE_TO_LOCAL = 1;
		public static final int SAVE_TO_CHILDRECORD = 2;
	}

	@Override
	public String toDisplayPath(String dataUrl) {
		return ImageUtils.urlWidthMatchHeight(dataUrl);
	}
}
