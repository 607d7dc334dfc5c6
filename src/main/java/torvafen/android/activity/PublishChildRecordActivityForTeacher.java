/*
 * Teacher-side screen for publishing a child record. onCreate loads the children of the current
 * class into a grid adapter, preselects the child from the "mChildId" extra, and closes if the
 * class has no children. publish() requires photos and at least one selected child, then sends the
 * record as a PUT with the selected ids joined into the URL path, handing the photos to
 * TeacherRecordCreatedListener.
 */
package torvafen.android.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.torvafen.http.api.RelationApi;
import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.api.WaWaShowApi.TeacherRecordCreatedCallback;
import com.torvafen.http.model.ChildRecord;
import com.torvafen.http.model.ChildRecordRequest;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.childrecord.ChildRecordSender.TeacherRecordCreatedListener;
import torvafen.android.adapter.SelectChildAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.PutRequest;

public class PublishChildRecordActivityForTeacher extends PublishChildRecordActivity {

	SelectChildAdapter childAdapter;
	
	/**
	 * 0 means no child is preselected.
	 */
	long childId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_child_record_for_teacher);
		super.initViews();
		childId = getIntent().getLongExtra("mChildId", 0);
		GridView gridView = (GridView)findViewById(R.id.gridview);
		childAdapter = new SelectChildAdapter(this);
		gridView.setAdapter(childAdapter);
		// Loading is shown until the class children arrive; the same dialog is also passed to the
		// API call.
		loadingDialog.showLoading();
		RelationApi.getInstance().getClassChildren(Uris.getCurrentClass(), new HttpUIExecuter.ExecuteResultListener(){

			@Override
			public void onHttpResult(boolean isSuccess, Object result) {
				List childresList = (List)result;
				if (isSuccess)
				{
					loadingDialog.dismissLoading();
					// A class with no children leaves no one to publish for, so the screen closes.
					if (StringUtils.isEmpty(childresList))
					{
						finish();
						return;
					}
					childAdapter.children = childresList;
					if (childId > 0)
					{
						// Added only after the list arrives, so the preselected child shows as
						// checked on the refresh below.
						childAdapter.selectedIds.add(childId);
					}
					childAdapter.notifyDataSetChanged();
				}
			}
			
		}, loadingDialog);
	}

	/**
	 * 发布时调用
	 */
	@Override
	protected void publish() {
		if (StringUtils.isEmpty(selectedPhotos)) {
			ToastHelper
					.showToast(R.string.child_record_toast_take_pic_for_child);
			return;
		}
		// At least one child must be selected in the grid.
		if (StringUtils.isEmpty(childAdapter.selectedIds)) {
			ToastHelper
					.showToast(R.string.child_record_toast_select_child);
			return;
		}
		String desp = recordText.getText().toString();
		ChildRecord record = new ChildRecord();
		record.content = desp;
		record.pictureCount = selectedPhotos.size();
		record.recordTime = startTime;

		// Ids are joined with a comma after each one, e.g. 5 and 12 give "5,12,", and the path
		// becomes "/wawa/show/v40/byteacher/5,12,".
		StringBuffer buffer = new StringBuffer();
		for (Long id : childAdapter.selectedIds) {
			buffer.append(id);
			buffer.append(",");
		}
		emojiHelper.hideInput(true);
		emojiHelper.setSending(true);
		String childIds = buffer.toString();
		childRecordHelper.progressDialog.showLoading(R.string.child_record_sending);
		ChildRecordRequest request = new ChildRecordRequest();
		// The children travel in the path; the record sets only content, picture count and time,
		// so childId, label and purview keep their default values here.
		request.childId = record.childId;
		request.content = record.content;
		request.pictureCount = record.pictureCount;
		request.recordTime = record.recordTime;
		request.label = record.label;
		request.purview = record.purview;
		WaWaShowApi api = WaWaShowApi.getInstance();
		TeacherRecordCreatedListener listener = new TeacherRecordCreatedListener(childRecordHelper, selectedPhotos);
		String path = "/wawa/show/v40/byteacher/{childIds}".replace("{childIds}", String.valueOf(childIds));
		String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
		PutRequest putRequest = new PutRequest(Uris.buildRestURL(path, query));
		putRequest.setBody(JsonUtils.toJson(request));
		// The server reply goes through TeacherRecordCreatedCallback to the listener, which holds
		// the photos.
		HttpUIExecuter.execute(putRequest, new TeacherRecordCreatedCallback(api, listener));
	}

}
