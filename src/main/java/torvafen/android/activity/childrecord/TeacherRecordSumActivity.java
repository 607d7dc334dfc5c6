/*
 * Shows one row per child of the current class, with the child record pictures returned for the
 * teacher's class. onCreate fetches the class children and builds a RecordSum with an empty
 * picture list for each of them. loadRecordSums then files each returned picture under the row
 * whose childId matches. The menu opens the two publishing screens, and BL_SYNC_TEACHER_RECORD_SUM
 * from the service runs loadRecordSums again.
 */
package torvafen.android.activity.childrecord;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.torvafen.http.api.RelationApi;
import com.torvafen.http.model.SimpleChildModel;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.PublishChildRecordActivityForTeacher;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.RecordSumAdapter;
import torvafen.android.db.po.RecordSum;
import torvafen.android.db.table.ChildRecordPicture;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.modules.shopping.TypeTokens;

public class TeacherRecordSumActivity extends BaseActivity {

    private List<RecordSum> records;
    RecordSumAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tree_record);
        // Starts empty so the adapter can be attached before any data arrives.
        records = new ArrayList<RecordSum>();
        adapter = new RecordSumAdapter(this, records);
        listView = (ListView) findViewById(R.id.tree_list);
        listView.setAdapter(adapter);
        RelationApi.getInstance().getClassChildren(Uris.getCurrentClass(), new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean httpOK, Object result) {
                List<SimpleChildModel> children = (List<SimpleChildModel>) result;
                if (httpOK) {
                    // The dialog is dismissed here only on success; it is also passed to the
                    // request as the last argument.
                    loadingDialog.dismiss();
                    if (StringUtils.isEmpty(children)) {
                        ToastHelper.showToast("未获取到本班孩子信息, 无法发布成长记");
                        finish();
                    } else {
                        List<RecordSum> rs = new ArrayList<RecordSum>();
                        for (SimpleChildModel cmodel : children) {
                            RecordSum sum = new RecordSum();
                            sum.childId = cmodel.id;
                            sum.childName = cmodel.displayName;
                            sum.childPic = cmodel.picture;
                            // Each row gets an empty picture list, so loadRecordSums can clear and
                            // add to it without null checks.
                            sum.childRecords = new ArrayList<ChildRecordPicture>();
                            rs.add(sum);
                        }
                        RecordSumAdapter recordAdapter = adapter;
                        // The rows replace the adapter's own list. The activity's records field
                        // keeps the initial empty list, and loadRecordSums works from the
                        // adapter's list instead.
                        recordAdapter.records = rs;
                        recordAdapter.notifyDataSetChanged();
                        // Pictures are loaded only after the rows exist, because each picture is
                        // placed under a row.
                        loadRecordSums();
                    }
                }
            }
        }, loadingDialog);
    }

    /**
     * Runs after the children load and again on BL_SYNC_TEACHER_RECORD_SUM.
     */
    final void loadRecordSums() {
        loadingDialog.show();
        URI uri = Uris.getTeacherThreeRecordToday(Uris.getCurrentClass());
        HttpUIExecuter.execute(new GetRequest(uri), new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public void onHttpResult(boolean success, String result) {
                loadingDialog.dismiss();
                if (success) {
                    List<ChildRecordPicture> pictures = (List<ChildRecordPicture>) JsonUtils.fromJson(result,
                            TypeTokens.childRecordPicturesType.getType());
                    // A failed, null or empty response leaves the rows as they were, so pictures
                    // from an earlier load stay on screen.
                    if (pictures != null && pictures.size() > 0) {
                        RecordSumAdapter recordAdapter = adapter;
                        if (recordAdapter.records != null && pictures != null) {
                            // regroup today's pictures under each child's row
                            for (RecordSum sum : recordAdapter.records) {
                                // Clearing first means a reload replaces the pictures instead of
                                // adding duplicates.
                                sum.childRecords.clear();
                            }
                            // Each picture is compared with every row. For example, with rows for
                            // children 7 and 9 and pictures for 9, 9 and 5, row 9 gets two
                            // pictures and the picture for 5 is dropped.
                            for (ChildRecordPicture picture : pictures) {
                                for (RecordSum sum : recordAdapter.records) {
                                    if (sum.childId == picture.getChildId()) {
                                        sum.childRecords.add(picture);
                                    }
                                }
                            }
                            recordAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_teacher_record, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two menu items open the normal publishing screen and the polaroid mode screen.
        if (item.getItemId() == R.id.action_item_send_tree_record) {
            startActivity(new Intent(TeacherRecordSumActivity.this,
                    PublishChildRecordActivityForTeacher.class));
        } else if (item.getItemId() == R.id.action_item_send_tree_record_polaroid_model) {
            startActivity(new Intent(TeacherRecordSumActivity.this, PolaroidModelActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        switch (msg.what) {
            // sent after a polaroid mode record was published
            case Msg.BL.BL_SYNC_TEACHER_RECORD_SUM:
                loadRecordSums();
                break;
        }
    }

}
