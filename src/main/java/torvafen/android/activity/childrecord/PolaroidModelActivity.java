/*
 * Lets a teacher take one photo per child of the current class and publish each photo as a child
 * record. onCreate loads the class children into a grid. Tapping a child stores its id in
 * selectedId and starts takePhoto, and onPhotoTaken maps that id to the returned file path in
 * selectedPictures, which the adapter redraws from. The publish menu item sends every selected
 * entry on a background task: a PUT that creates the record, then a PUT of the JPEG bytes to an
 * upload URI built from the record id the server returns. Children that were sent leave the
 * selection, and the screen closes only when all of them succeeded.
 */
package torvafen.android.activity.childrecord;


import torvafen.android.activity.R;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lantemex.ImageLoader;
import com.torvafen.http.api.RelationApi;
import com.torvafen.http.model.ChildRecord;
import com.torvafen.http.model.SimpleChildModel;

import java.net.URI;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.net.HttpConnector;
import torvafen.android.libary.utils.request.DeleteRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.utils.response.HttpResponse;
import torvafen.android.libary.view.ActionListDialog;

@SuppressWarnings({"rawtypes", "unchecked"})
public class PolaroidModelActivity extends BaseActivity {

    // Built in onCreate with a callback that, on success, issues a delete request for the returned
    // picture id and, on failure, asks the service to notify other screens; in both cases the
    // activity finishes.
    protected ChildRecordSender pickerHelper;
    // Grid contents in display order; the click position indexes this list directly. The whole
    // list is replaced once the class children load.
    List<SimpleChildModel> children = new ArrayList<SimpleChildModel>();
    // Child id to local photo path. A child has at most one photo, because put replaces the
    // earlier path. An empty map means there is nothing to publish.
    Map<Long, String> selectedPictures = new HashMap<Long, String>();
    // The child the next onPhotoTaken result belongs to. It is set on every tap before takePhoto,
    // so a photo is filed under the most recently tapped child.
    long selectedId;
    GridView gridView;
    ChildPictureAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_polaroidmodel);
        gridView = (GridView) findViewById(R.id.gridview_polaroid_model);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final SimpleChildModel model = children.get(position);
                selectedId = model.id;
                String path = selectedPictures.get(model.id);
                if (path != null) {
                    // Each entry is a label, then "::", then a number; the numbers 1 and 2 are the
                    // ids that onSelect tests below.
                    String[] array = new String[] {
                            getString(R.string.reTake) + "::" + 1,
                            getString(R.string.remove) + "::" + 2 };
                    new ActionListDialog(PolaroidModelActivity.this, array, new ActionListDialog.ChildSelectListener() {

                        @Override
                        public void onSelect(int childId) {
                            if (childId == 1) {
                                // The old entry stays until onPhotoTaken stores the new path, so
                                // a retake that yields no photo keeps the existing one.
                                takePhoto();
                            } else if (childId == 2) {
                                // Dropping the entry and calling setData redraws the child without
                                // a photo.
                                selectedPictures.remove(model.id);
                                adapter.setData(children, selectedPictures);
                            }
                        }
                    }, null);
                } else {
                    // A child without a photo goes straight to the camera, with no action menu.
                    takePhoto();
                }
            }
        });
        pickerHelper = new ChildRecordSender(this, loadingDialog, getFragmentManager(),
                new ChildRecordSender.SendCallback() {
                    @Override
                    public void onSendResult(boolean succeed, String childRecordPictureId) {
                        if (succeed) {
                            URI uri = Uris.deleteChildRecord(StringUtils.toLong(childRecordPictureId));
                            HttpUIExecuter.execute(new DeleteRequest(uri), null);
                        } else {
                            try {
                                // asks the record list screen to reload
                                serviceAidl.sendMsgToOtherActivity(Msg.BL.BL_SYNC_TEACHER_RECORD_SUM);
                            } catch (RemoteException e) {
                            }
                        }
                        finish();
                    }
                });
        // The dialog is shown before the request. The listener dismisses it on success, and it is
        // also passed to getClassChildren as the last argument.
        loadingDialog.show();
        RelationApi.getInstance().getClassChildren(Uris.getCurrentClass(),
                new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean httpOK, Object result) {
                        // The result is only read when httpOK is true.
                        List<SimpleChildModel> children = (List<SimpleChildModel>) result;
                        if (httpOK) {
                            loadingDialog.dismiss();
                            // A class with no children leaves nothing to photograph, so the screen
                            // closes.
                            if (StringUtils.isEmpty(children)) {
                                finish();
                            } else {
                                PolaroidModelActivity.this.children = children;
                                // The adapter is first created here, after the children arrive;
                                // the grid shows nothing until then.
                                PolaroidModelActivity.this.adapter =new ChildPictureAdapter(
                                        PolaroidModelActivity.this,
                                        PolaroidModelActivity.this.children);
                                gridView.setAdapter(PolaroidModelActivity.this.adapter);
                            }
                        }
                    }
                }, loadingDialog);
    }

    @Override
    protected final void onPhotoTaken(String fileName) {
        // Storing under an existing id overwrites the path, which is how a retake replaces the old
        // photo.
        selectedPictures.put(selectedId, fileName);
        adapter.setData(children, selectedPictures);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id that onOptionsItemSelected checks for publishing.
        menu.add(0, 1, 0, R.string.button_text_publish).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            if (selectedPictures.isEmpty()) {
                ToastHelper.showToast(R.string.child_record_toast_select_child);
            } else {
                // The background loop reads this same map, not a copy. onPostExecute removes the
                // sent keys from it after the loop has finished.
                final Map<Long, String> pictures = selectedPictures;
                showMessageRes(R.string.child_record_sending);
                new AsyncTask()
                {
                    // Children whose record and picture were sent; they leave the selection, so a
                    // retry after a failure sends only the others.
                    private final List<Long> sent = new ArrayList<Long>();

                    @Override
                    protected Object doInBackground(Object... params) {
                        return sendAll();
                    }

                    private Boolean sendAll() {
                        try {
                            // One ChildRecord body serves every child in the batch, so all records
                            // get pictureCount 1 and the same recordTime.
                            ChildRecord record = new ChildRecord();
                            record.pictureCount = 1;
                            record.recordTime = new Date().getTime();
                            boolean allSent = true;
                            for (Map.Entry<Long, String> entry : pictures.entrySet()) {
                                String folder = entry.getValue();
                                // The child id as decimal text; for example, 42L becomes "42" in
                                // the record URI.
                                String url = String.valueOf(entry.getKey());
                                // create the record for this child, then upload its picture
                                PutRequest recordRequest = new PutRequest(
                                        Uris.getChildRecordByTeacher(url));
                                recordRequest.setBody(JsonUtils.toJson(record));
                                boolean childSent = false;
                                try {
                                    HttpResponse response = HttpConnector.execute(recordRequest);
                                    // The child counts as sent once its record exists. The flag is
                                    // cleared again if the picture upload fails or throws.
                                    if (response != null && response.isSuccess()) {
                                        childSent = true;
                                        // The body of the record response is used as the record id
                                        // in the upload URI.
                                        String recordId = response.jsonData;
                                        URI uri = Uris.getChildRecordUpload(recordId);
                                        // Reads the local photo at SMALL_SIZE. If no bitmap comes
                                        // back, the upload is skipped and childSent keeps its true
                                        // value.
                                        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(folder,
                                                ImageUtils.SMALL_SIZE);
                                        if (bitmap != null) {
                                            PutRequest pictureRequest = new PutRequest(uri);
                                            pictureRequest.setBody(ImageUtils.toJpegBytes(bitmap));
                                            HttpResponse pictureResponse = HttpConnector.execute(pictureRequest);
                                            if (!pictureResponse.isSuccess()) {
                                                Log.w("UI", "syncSendChildRecordForPolaroidMode failed, "
                                                        + pictureResponse.toString());
                                                childSent = false;
                                            }
                                            // Frees the bitmap's pixel memory after the upload,
                                            // one child at a time.
                                            bitmap.recycle();
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.e("UI", "PolaroidMode child record exception.", e);
                                    childSent = false;
                                }
                                if (childSent) {
                                    sent.add(entry.getKey());
                                } else {
                                    allSent = false;
                                }
                            }
                            // True only if every child was sent. False also comes from an
                            // exception outside the per-child handler.
                            return allSent;
                        } catch (Exception e) {
                            return false;
                        }
                    }

                    @Override
                    protected void onPostExecute(Object result) {
                        // sendAll returns a Boolean on every path, so this cast holds.
                        Boolean succeed = (Boolean) result;
                        loadingDialog.dismiss();
                        // Only ids that were sent are removed. For example, with {1, 2, 3}
                        // selected and 2 failing, {2} stays selected and is redrawn.
                        selectedPictures.keySet().removeAll(sent);
                        adapter.setData(children, selectedPictures);
                        ToastHelper.showToast(succeed ? R.string.child_record_send_succeed
                                : R.string.child_record_send_failed);
                        // On failure the screen stays open with the unsent children still
                        // selected, so publishing can be tried again.
                        if (succeed) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                }.execute(new Void[0]);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
