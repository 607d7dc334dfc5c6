/*
 * Lets a user publish a new class album or edit an existing one, either as a photo set or as one
 * recorded video, with a description that accepts emoji. onCreate reads intent extras to choose
 * the mode: intentType 1 means edit and albumType 1 means video. It then fills the screen from the
 * passed album detail or from a list of photo paths. Publishing from the options menu first
 * creates or edits the album record on the server. Photo albums then hand the remaining paths to
 * AlbumPublisher, whose onNothingToPublish callback completes the album; video albums upload the
 * video and cover as a multipart request and then call submitAlbum. Both completion paths
 * broadcast BL_RELOAD_CLASS_ALBUM and finish on success.
 */
package torvafen.android.activity.classgroup.album;


import torvafen.android.activity.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.lantemex.ImageLoader;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.sdk.FileUtils;
import com.duanqu.qupai.sdk.QuPaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.torvafen.hedone.api.ClassAlbumApi;
import com.torvafen.hedone.model.AttachDTO;
import com.torvafen.hedone.model.ClassAlbumDetailResponse;
import com.torvafen.hedone.model.ClassAlbumRequest;
import com.torvafen.hedone.model.VideoAttachFormRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.album.adapter.AlbumGridAdapter;
import torvafen.android.activity.classgroup.album.publish.AlbumPublisher;
import torvafen.android.activity.classgroup.album.selection.AlbumPhoto;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.activity.setting.VideoPlayActivity;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.upload.AlbumUploadTask;
import torvafen.android.libary.view.dialog.LoadingHelper;

public class PublishAlbumActivity extends BaseActivity implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	private GridView photoGridView;
	private AlbumGridAdapter photoAdapter;
	private EditText descEditText;
	private TextView countView;
	/**
	 * Grid items built by AlbumPhoto.fromPaths, which also yields the add entry; setPhotoList
	 * replaces the list, and toPaths turns it back into paths for the picker, the preview and
	 * publishing.
	 */
	List<AlbumPhoto> photoItems = new ArrayList<AlbumPhoto>();
	/**
	 * Set only in edit mode; whether it is null chooses the "create" or "edit" operator when the
	 * album is completed.
	 */
	ClassAlbumDetailResponse albumDetail = null;
	AlbumPublisher albumPublisher;
	/**
	 * Written by the photo publish flow just before publishPaths, so onNothingToPublish completes
	 * the right album.
	 */
	long albumId;
	View commentLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_album);
		commentLayout = findViewById(R.id.mAlbumCommentLay);
		videoImage = (ImageView) findViewById(R.id.mAlbumVideoImage);
		videoTimeView = (TextView) findViewById(R.id.mAlbumVideoTime);
		videoDeleteButton = (ImageView) findViewById(R.id.mAlbumVideoDelete);
		videoLayout = findViewById(R.id.mAlbumVideoLay);
		videoButton = (ImageView) findViewById(R.id.mImageVideoBtn);
		emojiconButton = (ImageView) findViewById(R.id.mEmojiconBtn);
		videoPlayLayout = (RelativeLayout) findViewById(R.id.mAlbumVideoPlay);
		// Defaults of 0 mean a photo album in publish mode with no class id; a class id of 0 makes
		// publishing fall back to Uris.getCurrentClass.
		albumType = getIntent().getIntExtra("mAlbumType", 0);
		intentType = getIntent().getIntExtra("mIntentType", 0);
		classId = getIntent().getLongExtra("mClassId", 0);
		// Played on the video layout when the video is deleted; the 300 ms hide delay in onClick
		// lets it finish first.
		fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.left_move_fade_300);
		// Resizes the window when the soft keyboard opens, so the description field stays visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		photoGridView = (GridView) findViewById(R.id.select_photo_gridview);
		descEditText = (EditText) findViewById(R.id.text_album_desp);
		countView = (TextView) findViewById(R.id.text_album_count);
		photoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		photoAdapter = new AlbumGridAdapter(this, new AlbumGridAdapter.ItemClickListener() {
			@Override
			public void onItemClick(int position, AlbumPhoto photo) {
				// The add entry opens the photo picker preloaded with the current paths; its
				// result comes back under request code 3.
				if (photo.type == AlbumPhoto.PhotoItemType.ADD) {
					Intent photoSelectIntent = PhotoGroupActivity.createIntent(PublishAlbumActivity.this, AlbumPhoto.toPaths(photoItems));
					startActivityForResult(photoSelectIntent, 3);
				} else if (photo.type == AlbumPhoto.PhotoItemType.PICTURE) {
					// A picture entry opens the deletable viewer at the tapped position, also with
					// request code 3, so edits there come back through loadPhotosFromIntent.
					BasePhotoSwapActivity.launchForResult(PublishAlbumActivity.this, DeletablePhotoSwapActivity.class,
							BasePhotoSwapActivity.fromUrls(AlbumPhoto.toPaths(photoItems)), position,
							3);
				}
			}
		});

		if (getIntent() != null) {
			intentType = getIntent().getIntExtra("mIntentType", 0);
			if (intentType == 1) {
                albumDetail = getIntent().getParcelableExtra("mEditProfile");
				// In edit mode the type is read again with default -1, so a missing extra is
				// neither photo (0) nor video (1) and restoreEditState loads no photos.
				albumType = getIntent().getIntExtra("mAlbumType", -1);
				restoreEditState();
				setTitle(R.string.edit_album);
			} else {
				loadPhotosFromIntent(getIntent());
				setTitle(R.string.publish_album);
			}
		}
		// Video mode hides the grid; editing shows the existing cover and keeps the server video
		// address in videoPath, while a new video album opens the recorder at once.
		if (albumType == 1) {
			photoGridView.setVisibility(View.GONE);
			videoButton.setVisibility(View.VISIBLE);
			if (intentType == 1) {
				videoPath = albumDetail.video;
				ImageLoader.getInstance().display(ImageUtils.url16x9(albumDetail.cover), videoImage);
				videoLayout.setVisibility(View.VISIBLE);
			} else {
				QuPaiManager.startRecordActivity(getApplicationContext(), this, REQUEST_RECODE);
			}
		} else {
			photoGridView.setVisibility(View.VISIBLE);
			videoLayout.setVisibility(View.GONE);
		}

		emojiconsPopup = new com.rockerhieu.emojicon.emoji.a_2(getSupportFragmentManager(), findViewById(R.id.emojicons), emojiconButton, null, this);
		// Every touch on the description goes through touchListener before the field itself
		// handles it.
		descEditText.setOnTouchListener(touchListener);

		photoGridView.setAdapter(photoAdapter);
		// One publisher per screen, set up for album picture uploads; its onNothingToPublish is
		// where the photo flow ends.
		albumPublisher = new AlbumPublisher(this, AlbumUploadTask.UploadType.ALBUM_PICTURE, getFragmentManager(),
				new AlbumPublisher.PublishListener() {

					@Override
					public void onNothingToPublish() {
						String operator = albumDetail == null ? "create" : "edit";
						ClassAlbumApi.getInstance().completeAlbum(albumId, operator, new ExecuteResultListener() {
							@Override
							public void onHttpResult(boolean result, Object data) {
								if (result) {
									ToastHelper.showToast(R.string.album_publish_succeed);
									try {
										// A RemoteException is ignored, so finish still runs after
										// the success toast.
										serviceAidl.sendMsgToOtherActivity(Msg.BL.BL_RELOAD_CLASS_ALBUM);
									} catch (RemoteException e) {
									}
									finish();
								}

							}
						}, loadingDialog);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Playback opens only when a video path exists, in preview mode.
		if (v.getId() == R.id.mAlbumVideoPlay) {
			if (!StringUtils.isEmpty(videoPath)) {
				Intent intent = new Intent(this, VideoPlayActivity.class);
				intent.putExtra("mVideoPath", videoPath);
				intent.putExtra("mPreviewRecord", true);
				startActivity(intent);
			}
		} else if (v.getId() == R.id.mAlbumVideoDelete) {
			// Deleting sets videoDeleted, which later makes editing report the old attachments as
			// deleted and upload a new video; it also clears both paths and enables recording
			// again.
			videoDeleted = true;
			videoTimeView.setText("");
			videoButton.setEnabled(true);
			videoPath = "";
			coverPath = "";
			videoLayout.startAnimation(fadeAnimation);
			videoLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					videoLayout.setVisibility(View.GONE);
				}
			}, 300);
		} else if (v.getId() == R.id.mImageVideoBtn) {
			// Recording is allowed only when there is no video or the old one was deleted.
			if (videoDeleted || StringUtils.isEmpty(videoPath)) {
				QuPaiManager.startRecordActivity(getApplicationContext(), this, REQUEST_RECODE);
			} else {
				ToastHelper.showToast("已有视频");
			}
		}

	}

	private boolean videoDeleted;
	private String videoPath;
	private int albumType;
	private int intentType;
	private long classId;
	private ImageView videoImage;
	private TextView videoTimeView;
	private Animation fadeAnimation;
	private String coverPath;
	/**
	 * Request code that tells recorder results apart from the photo results under code 3.
	 */
	private static final int REQUEST_RECODE = 119;
	private ImageView videoDeleteButton;
	View videoLayout;
	ImageView videoButton;
	ImageView emojiconButton;
	private RelativeLayout videoPlayLayout;

	/**
	 * Fills the description from the album; for photo albums the attachment addresses become the
	 * grid paths, and a null attachment list leaves only the add entry.
	 */
	private void restoreEditState() {
		if (albumDetail != null) {
			descEditText.setText(albumDetail.content);
			if (albumType == 0) {
				List<AttachDTO> attachs = albumDetail.attachs;
				ArrayList<String> paths = new ArrayList<String>();
				if (attachs != null) {
					for (AttachDTO attachDTO : attachs) {
						paths.add(attachDTO.addr);
					}
				}
				setPhotoList(paths);
			}
		}

	}

	protected com.rockerhieu.emojicon.emoji.a_2 emojiconsPopup;
	/**
	 * Returns false, so the touch is not consumed and the field still takes focus and places its
	 * cursor.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			emojiconsPopup.b(true);
			return false;
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		// Results other than RESULT_OK are ignored; code 3 replaces the whole photo list with the
		// returned paths.
		if (resultCode == RESULT_OK) {
			if (requestCode == 3) {
				loadPhotosFromIntent(data);
			} else if (requestCode == REQUEST_RECODE) {
				// Showing the video disables the record button until the video is deleted.
				videoLayout.setVisibility(View.VISIBLE);
				videoButton.setEnabled(false);
				EditorResult result = new EditorResult(data);
				// The recording and its first thumbnail are copied to fresh temp paths, with the
				// cover path derived from the video path; the cover appears only if its copy
				// exists.
				videoPath = ImageLoader.getInstance().newTempFilePath(".mp4");
				coverPath = ImageUtils.thumbUrl(videoPath);
				FileUtils.copyFile(result.getPath(), videoPath, true);
				FileUtils.copyFile(result.getThumbnail()[0], coverPath, true);
				if (new File(coverPath).exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
					videoImage.setImageBitmap(bitmap);
				}
				DecimalFormat df = new DecimalFormat(".##");
				// The editor duration is divided three times by 1000 before formatting with at
				// most two fraction digits.
				String time = df.format(result.getDuration() / 1000 / 1000 / 1000);
				videoTimeView.setText(time + "秒");
				QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
				// The recorder draft is deleted only after both files have been copied out of it.
				qupaiService.deleteDraft(getApplicationContext(), data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadPhotosFromIntent(Intent intent) {
		// A null intent or a missing path extra resets the grid to the add entry alone.
		if (intent == null || !intent.hasExtra("common.def.unique.key")) {
			setPhotoList((ArrayList<String>) null);
		} else {
			setPhotoList(intent.getStringArrayListExtra("common.def.unique.key"));
		}
	}

	/**
	 * The count leaves out the add entry: three photos give four items and the text shows 3, while
	 * zero photos hide the count.
	 */
	private void setPhotoList(ArrayList<String> listItems) {
		if (StringUtils.isEmpty(listItems)) {
			//create add entry only
			photoItems = AlbumPhoto.fromPaths(new ArrayList<String>());
			photoAdapter.setItems(photoItems);
		} else {
			photoItems = AlbumPhoto.fromPaths(listItems);
			photoAdapter.setItems(photoItems);
		}
		if (photoItems.size() > 1) {
			countView.setText(getString(R.string.hint_count, photoItems.size() - 1));
			countView.setVisibility(View.VISIBLE);
		} else {
			countView.setVisibility(View.GONE);
		}

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id Menu.FIRST + 1 is what onOptionsItemSelected matches to start publishing.
		menu.add(0, Menu.FIRST + 1, 0, R.string.class_album_publish).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Publishing needs a current user from the service; if it is null or the call fails, nothing
	 * happens and true is still returned. An empty description stops both modes with a toast.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if (item.getItemId() == Menu.FIRST + 1) {
			UserProfile user = null;
			try {
				user = serviceAidl.getCurrentUser();
			} catch (RemoteException e) {
			}
			if (user != null) {
				if (StringUtils.isEmpty(descEditText.getText())) {
					ToastHelper.showToast(R.string.toast_input_desp);
					return result;
				}
				if (albumType == 1) {
					final ClassAlbumRequest request = new ClassAlbumRequest();
					request.albumType = 1;
					// A class id of zero or less from the intent falls back to the current class.
					if(classId<=0){
						request.classId = Uris.getCurrentClass();
					}else{
						request.classId = classId;
					}
					request.content = descEditText.getText().toString();
					// A video album is blocked only when both the video and the cover paths are
					// empty.
					if (StringUtils.isEmpty(videoPath) && StringUtils.isEmpty(coverPath)) {
						ToastHelper.showToast("请录制您要发布的视频相册内容");
						return result;
					}
					DeviceUtils.hideKeyboard(this);
					// Creating a video album returns the new id as a string; the upload starts
					// only for a positive id, and an empty id shows a failure toast.
					if (albumDetail == null) {
						showMessageRes(R.string.video_progress_create);
						ClassAlbumApi.getInstance().createAlbum(request, new ExecuteResultListener() {
							@Override
							public void onHttpResult(boolean result, Object data) {
								String albumId = (String) data;
								loadingDialog.dismissLoading();
								if (!StringUtils.isEmpty(albumId)) {
									long id = Long.parseLong(albumId);
									if (id > 0) {
										uploadVideo(id);
									}
								} else {
									PublishAlbumActivity.showToast("发布失败，请重新发布");
								}
							}

						});
					} else {
						request.id = albumDetail.id;
						// When the video was deleted, every existing attachment that has an
						// address is reported as deleted.
						String deletedAttachIds = videoDeleted ? buildDeletedAttachIds(new ArrayList<String>()) : "";
						showMessageRes(R.string.album_progress_create);
						// When editing succeeds, a deleted video leads to a new upload followed by
						// submitAlbum; otherwise the album is completed at once.
						ClassAlbumApi.getInstance().editAlbum(request, albumDetail.id, deletedAttachIds, new ExecuteResultListener() {

							@Override
							public void onHttpResult(boolean result, Object data) {
								loadingDialog.dismissLoading();
								if (result) {
									if (videoDeleted) {
										uploadVideo(albumDetail.id);
									} else {
										loadingDialog.dismissLoading();
										submitAlbum(albumDetail.id);
									}
								}
							}
						});
					}
				} else {
					// Photo albums need at least one path besides the add entry.
					final ArrayList<String> images = AlbumPhoto.toPaths(photoItems);
					if (images.size() == 0) {
						ToastHelper.showToast(R.string.toast_select_images);
						return result;
					}

					final ClassAlbumRequest request = new ClassAlbumRequest();
					// Editing keeps the server's type, class and id; a new album uses type 0 and
					// the intent or current class.
					if (albumDetail != null) {
						request.albumType = albumDetail.attachType;
						request.classId = albumDetail.classId;
						request.id = albumDetail.id;
					} else {
						request.albumType = 0;
						if(classId<=0){
							request.classId = Uris.getCurrentClass();
						}else{
							request.classId = classId;
						}
					}

					request.content = descEditText.getText().toString();
					DeviceUtils.hideKeyboard(this);
					// A positive request id selects edit; the ids sent as deleted are those of
					// attachments whose address is gone from the current path list.
					if (request.id > 0) {
						String deletedAttachIds = buildDeletedAttachIds(images);
						showMessageRes(R.string.album_progress_create);
						ClassAlbumApi.getInstance().editAlbum(request, request.id, deletedAttachIds, new ExecuteResultListener() {
							@Override
							public void onHttpResult(boolean result, Object data) {
								loadingDialog.dismissLoading();
								if (result) {
									long albumId = request.id;
									if (albumId > 0) {
										// Only paths that ImageUtils.isLocalPath does not accept
										// are handed to the publisher.
										ArrayList<String> needUploads = new ArrayList<String>();
										for (String filePath : images) {
											if (!ImageUtils.isLocalPath(filePath)) {
												needUploads.add(filePath);
											}
										}
										// Stored before publishing so onNothingToPublish completes
										// this album.
										PublishAlbumActivity.this.albumId = albumId;
										// Numbering continues from the index of the last existing
										// attachment, or 0 when there is none.
										short index = (short) 0;
										if (PublishAlbumActivity.this.albumDetail != null && !StringUtils.isEmpty(PublishAlbumActivity.this.albumDetail.attachs)) {
											index = PublishAlbumActivity.this.albumDetail.attachs
													.get(PublishAlbumActivity.this.albumDetail.attachs.size() - 1).index;
										}
										PublishAlbumActivity.this.albumPublisher.publishPaths(index, albumId, needUploads);
									}
								}
							}
						});
					} else {
						showMessageRes(R.string.album_progress_create);
						ClassAlbumApi.getInstance().createAlbum(request, new ExecuteResultListener() {
							@Override
							public void onHttpResult(boolean result, Object data) {
								String albumId = (String) data;
								loadingDialog.dismissLoading();
								if (result) {
									long id = StringUtils.toLong(albumId);
									if (id > 0) {
										ArrayList<String> needUploads = new ArrayList<String>();
										for (String filePath : images) {
											if (!ImageUtils.isLocalPath(filePath)) {
												needUploads.add(filePath);
											}
										}
										// Same hand-off as in the edit branch, using the id the
										// server returned for the new album.
										PublishAlbumActivity.this.albumId = id;
										short index = (short) 0;
										if (PublishAlbumActivity.this.albumDetail != null && !StringUtils.isEmpty(PublishAlbumActivity.this.albumDetail.attachs)) {
											index = PublishAlbumActivity.this.albumDetail.attachs
													.get(PublishAlbumActivity.this.albumDetail.attachs.size() - 1).index;
										}
										PublishAlbumActivity.this.albumPublisher.publishPaths(index, id, needUploads);
									}
								}
							}
						});

					}
				}
			}
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Builds a comma-terminated list of the ids of attachments whose address is not in images,
	 * skipping attachments with a null address; albumDetail and its attachment list must be
	 * non-null. Example: attachments 7 (a), 8 (b) and 9 (null address) with images [a] give "8,",
	 * while an empty list gives "7,8,".
	 */
	private String buildDeletedAttachIds(ArrayList<String> images) {
		StringBuffer saveUrls = new StringBuffer();
		Set<String> urlSet = new HashSet<String>();
		for (String value : images) {
			urlSet.add(value);
		}
		for (AttachDTO attach : albumDetail.attachs) {
			if (attach.addr == null) {
				continue;
			}
			if (!urlSet.contains(attach.addr)) { // 从相册详情中选出未在当前列表中的附件ID
				saveUrls.append(attach.id).append(",");
			}
		}
		return saveUrls.toString();
	}

	/**
	 * Static helper used by the anonymous create listener for its failure toast.
	 */
	static void showToast(String message) {
		ToastHelper.showToast(message);
	}

	/**
	 * Reads the whole video and cover files into memory and posts them as one multipart request to
	 * the album's video upload path with the session key. A successful upload goes on to
	 * submitAlbum.
	 */
	final void uploadVideo(final long albumId) {
		VideoAttachFormRequest request = new VideoAttachFormRequest();
		request.attachBytes = ImageUtils.readFileBytes(videoPath);
		request.cover = ImageUtils.readFileBytes(coverPath);
		final ExecuteResultListener listener = new ExecuteResultListener() {
			@Override
			public void onHttpResult(boolean result, Object data) {
				if (result) {
					submitAlbum(albumId);
				}
			}
		};
		final LoadingHelper dialog = loadingDialog;
		// The album id fills the path template, so id 42 gives ".../video/upload/42".
		String path = "/classsquare/album/video/upload/{albumId}".replace("{albumId}", String.valueOf(albumId));
		String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
		PostRequest postRequest = new PostRequest(Uris.buildRestURLForNewAPI(path, query));
		if (dialog != null) {
			dialog.showLoading();
		}
		// desp, index and type come from a freshly built VideoAttachFormRequest; only the two byte
		// arrays are set here, and each is added only when non-null.
		Map params = new HashMap();
		if (request.attachBytes != null) {
			params.put("attachBytes", request.attachBytes);
		}
		if (request.desp != null) {
			params.put("desp", String.valueOf(request.desp).getBytes());
		}
		params.put("index", String.valueOf(request.index).getBytes());
		// The type is sent as its JSON text in bytes, unlike index, which is sent as plain text.
		params.put("type", JsonUtils.toJson(Integer.valueOf(request.type)).getBytes());
		if (request.cover != null) {
			params.put("cover", request.cover);
		}
		// hides the loading dialog, then passes the upload result on
		HttpUIExecuter.multipartExecute(postRequest, params, new HttpUIExecuter.HttpExecuteResult() {
			@Override
			public void onHttpResult(boolean result, String data) {
				if (dialog != null) {
					dialog.dismissLoading();
				}
				listener.onHttpResult(result, data);
			}
		});

	}

	/**
	 * Marks the album complete with "create" or "edit"; on failure the screen stays open so the
	 * user can retry.
	 */
	final void submitAlbum(final long albumId) {
		String operator = albumDetail == null ? "create" : "edit";
		ClassAlbumApi.getInstance().completeAlbum(albumId, operator, new ExecuteResultListener() {

			@Override
			public void onHttpResult(boolean result, Object data) {
				if (result) {
					ToastHelper.showToast(getResources().getString(R.string.send_video_success));
					try {
						serviceAidl.sendMsgToOtherActivity(Msg.BL.BL_RELOAD_CLASS_ALBUM);
					} catch (RemoteException e) {
					}
					finish();
				}

			}
		}, this.loadingDialog);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		// Backspace acts only while an EmojiconEditText has focus, and it always edits the
		// description field.
		View view = getWindow().getDecorView().findFocus();
		if (view == null || !(view instanceof EmojiconEditText)) {
			return;
		}
		if (descEditText != null) {
			EmojiconsFragment.backspace(descEditText);
		}
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		// An emoji is inserted into whichever EmojiconEditText has focus; other focused views are
		// ignored.
		View view = getWindow().getDecorView().findFocus();
		if (view == null || !(view instanceof EmojiconEditText)) {
			return;
		}
		EmojiconsFragment.input((EmojiconEditText) view, emojicon);
	}
}
