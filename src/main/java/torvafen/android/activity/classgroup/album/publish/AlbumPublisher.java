/*
 * Turns a list of image paths or image-text records into attachment objects, numbers the
 * attachments that have no index, and runs one AlbumUploadTask at a time through TaskExecutor. The
 * upload callback handles the task's report. On a failure or a returned list it shows a retry/drop
 * prompt. Retry calls upload again with the stored or returned list, while drop or an empty
 * outcome goes to the listener's onNothingToPublish. The fields attachments, classId and
 * uploadTask carry state from one upload call into its callback and into later calls.
 */
package torvafen.android.activity.classgroup.album.publish;


import torvafen.android.activity.R;
import android.app.FragmentManager;
import android.content.Context;
import android.os.AsyncTask;

import com.torvafen.hedone.model.AttachDTO;

import java.util.ArrayList;

import torvafen.android.db.po.ImageTextPO;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.upload.AlbumUploadTask;
import torvafen.android.libary.utils.upload.TaskExecutor;
import torvafen.android.libary.utils.upload.UploadCallback;
import torvafen.android.libary.view.PromptDialog;

public final class AlbumPublisher {
	private Context context;

	PublishListener listener;

	long classId;

	/**
	 * Replaced by the list passed to each upload call. The callback reads it to size the failure
	 * message and to re-upload on retry.
	 */
	ArrayList<AttachDTO> attachments = new ArrayList<AttachDTO>();

	/**
	 * Kept so a new upload can be refused while the previous task is still running.
	 */
	private AlbumUploadTask uploadTask;

	private int groupId;

	private FragmentManager fragmentManager;

	public static interface PublishListener {
		public void onNothingToPublish();
	}

	public AlbumPublisher(Context context, int groupId, FragmentManager fm, PublishListener publishListener) {
		this.fragmentManager = fm;
		this.context = context;
		this.listener = publishListener;
		this.groupId = groupId;
	}

	/**
	 * 发布所提供的相册<br />
	 * 
	 * @param completeCount 未编号（index 为 0）的附件从此值之后依次编号
	 * @param attachs   要发布的相册
	 * @param classId   相册所属班级的 id
	 */
	public final void upload(int completeCount, ArrayList<AttachDTO> attachs, long classId) {
		// classId is stored before the empty check, so it is updated even when nothing is
		// uploaded.
		this.classId = classId;
		// When StringUtils.isEmpty reports the list empty, this returns silently and the listener
		// is not called, unlike publishPaths and publishImageTexts.
		if (StringUtils.isEmpty(attachs)) {
			return;
		}
		// Only one upload runs at a time, and a call made while the task is RUNNING is dropped.
		if (uploadTask != null && uploadTask.getStatus() == AsyncTask.Status.RUNNING) {
			return;
		}
		// Indexes are changed in place on the caller's objects. For example, completeCount 3 with
		// indexes [0, 0, 7] gives [4, 5, 7].
		for (AttachDTO att : attachs) {
			if (att.index == 0) {
				att.index = new Integer(++completeCount).shortValue();
			}
		}
		this.attachments = attachs;
		uploadTask = new AlbumUploadTask(classId, context, groupId, attachs, new UploadCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onResult(boolean ok, String message, final Object object) {
				// The result is treated as a failure unless ok is true and the object is an
				// ArrayList.
				if(!ok || object == null || !(object instanceof ArrayList<?>)) {
					// An empty stored list leaves nothing to retry, so the listener is told
					// directly.
					if(attachments.size() == 0) {
						listener.onNothingToPublish();
					} else {
						PromptDialog.showWithListeners(
								fragmentManager,
								new PromptDialog.PromptListener() {
									@Override
									public void onConfirm() {
										// 继续上传
										AlbumPublisher.this.upload(-1, attachments, AlbumPublisher.this.classId);
									}
								},
								new PromptDialog.PromptListener() {
									@Override
									public void onConfirm() {
										listener.onNothingToPublish();
									}
								},
								context.getString(R.string.dialog_alert_title),
								context.getString(R.string.album_publish_failed, attachments.size(), attachments.size()),
								R.string.btn_text_retry,
								R.string.btn_text_drop);
					}
					return;
				}

				// The object is taken as the list to offer for re-upload. Its size is the second
				// number in the message, next to the size of the full list.
				final ArrayList<AttachDTO> successAttachments = (ArrayList<AttachDTO>) object;
				if (successAttachments.size() == 0) {
					listener.onNothingToPublish();
				} else {
					// 显示上传出错提示
					PromptDialog.showWithListeners(
							fragmentManager,
							new PromptDialog.PromptListener() {
								@Override
								public void onConfirm() {
									// 继续上传剩余的图片
									AlbumPublisher.this.upload(-1, successAttachments, AlbumPublisher.this.classId);
								}
							},
							new PromptDialog.PromptListener() {
								@Override
								public void onConfirm() {
									listener.onNothingToPublish();
								}
							},
							context.getString(R.string.dialog_alert_title),
							context.getString(R.string.album_publish_failed, attachments.size(), successAttachments.size()),
							R.string.btn_text_retry,
							R.string.btn_text_drop);
				}
			}
		});
		// The task takes no parameters; everything it needs went into its constructor.
		TaskExecutor.executeTask(uploadTask, new Void[0]);
	}

	/**
	 * 以图片路径列表的形式发布相册
	 * 
	 * @param completeCount 未编号的附件从此值之后依次编号
	 * @param classId 相册所属班级的 id
	 * @param localImagePaths 图片路径列表
	 */
	public final void publishPaths(int completeCount, long classId, ArrayList<String> localImagePaths) {
		// Each path becomes an attachment with only addr set, and its id, description and index
		// are left at their defaults.
		if (!StringUtils.isEmpty(localImagePaths)) {
			ArrayList<AttachDTO> newAlbum = new ArrayList<AttachDTO>();
			for (String imgPath : localImagePaths) {
				AttachDTO attach = new AttachDTO();
				attach.addr = imgPath;
				newAlbum.add(attach);
			}
			upload(completeCount, newAlbum, classId);
		} else {
			this.listener.onNothingToPublish();
		}
	}

	/**
	 * 以图文 POJO 列表的形式发布相册
	 * 
	 * @param completeCount 未编号的附件从此值之后依次编号
	 * @param classId 相册所属班级的 id
	 * @param imageTextList 图文列表
	 */
	public final void publishImageTexts(int completeCount, long classId, ArrayList<ImageTextPO> imageTextList) {
		if (!StringUtils.isEmpty(imageTextList)) {
			ArrayList<AttachDTO>attachList = new ArrayList<AttachDTO>();
			for (ImageTextPO po : imageTextList) {
				AttachDTO attach = new AttachDTO();
				// With ignorePicture set, the attachment has no address but still carries the
				// record's id and description.
				attach.addr = po.ignorePicture ? null : po.picture;
				attach.id = po.dataId;
				attach.desp = po.description;
				attachList.add(attach);
			}
			upload(completeCount, attachList, classId);
		} else {
			this.listener.onNothingToPublish();
		}
	}
}
