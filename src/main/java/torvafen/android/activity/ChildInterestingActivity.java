/*
 * Lets the user pick a child's interest tags from a grid. It loads the full tag list from the
 * server, then marks the tags named in the comma-separated "mSelected" extra. The "done" menu item
 * either posts the selection for the child given by "mUpdatedChildId" or, when no id is given,
 * hands the selection back to the caller as a result. CreateChildActivity takes the second path:
 * it sends no child id and reads the result under request code 112.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.torvafen.http.api.InterestingChildRequests;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.InterestingTagAdapter;
import torvafen.android.db.po.relation.ChildInterestingRequest;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.HttpRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.utils.EqualUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;

/**
 * 孩子兴趣选择
 */
public class ChildInterestingActivity extends BaseActivity {

    GridView interestingGrid;
    InterestingTagAdapter adapter;
    /**
     * Comma-separated tag names to pre-mark once the tag list has loaded; it may be null when the
     * caller sends nothing.
     */
    String selected;
    /**
     * Defaults to 0 when the extra is absent; only a positive id makes "done" post to the server.
     */
    long updatedChildId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_interesting);

        interestingGrid = (GridView) findViewById(R.id.mInterestingGrid);
        adapter = new InterestingTagAdapter(this, true);
        interestingGrid.setAdapter(adapter);

        Intent intent = getIntent();
        selected = intent.getStringExtra("mSelected");
        updatedChildId = intent.getLongExtra("mUpdatedChildId", 0);

        loadingDialog.show();
        // Pre-marking has to wait for this response, because the adapter's tag items only exist
        // after setTagsFromString has run.
        InterestingChildRequests.getInstance().queryInterestingChildren(new HttpUIExecuter.ExecuteResultListener<String>() {
            @Override
            public void onHttpResult(boolean success, String resultStr) {
                if (success) {
                    loadingDialog.dismiss();
                    if (!StringUtils.isEmpty(resultStr)) {
                        adapter.setTagsFromString(resultStr);
                        // mark the tags passed in as comma separated names
                        if (!StringUtils.isEmpty(adapter.items) && !StringUtils.isEmpty(selected)) {
                            String[] selectedNames = selected.split(",");
                            if (!StringUtils.isEmpty(selectedNames)) {
                                // Each name marks only the first tag whose text equals it, then
                                // the inner loop breaks. Names with no matching tag are ignored.
                                // For example, "music,art" against tags [art, music, sport] marks
                                // the first two tags.
                                for (String name : selectedNames) {
                                    for (InterestingTagAdapter.TagItem tag : adapter.items) {
                                        if (EqualUtils.isEqual(tag.text, name)) {
                                            tag.selected = true;
                                            break;
                                        }
                                    }
                                }
                                // A single refresh after all marks are set, rather than one per
                                // tag.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }, loadingDialog);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the id tested in onOptionsItemSelected.
        menu.add(0, 1, 0, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            if (updatedChildId > 0) {
                //update child interesting
                ChildInterestingRequest request = new ChildInterestingRequest();
                request.setId(updatedChildId);
                request.setInteresting(adapter.getSelectedTagsString());

                loadingDialog.show();
                // The session key travels as a query parameter on the update URL.
                HttpRequest post = new PostRequest(Uris.httpAPIUri(Uris.REST_API_PREFIX1 + "child/interesting", "sessionKey=" + Uris.getSessionKey()));
                post.setData(JsonUtils.toJson(request));
                HttpUIExecuter.execute(post, new HttpUIExecuter.HttpExecuteResult() {
                    @Override
                    public void onHttpResult(boolean success, String resultStr) {
                        loadingDialog.dismiss();
                        if (success) {
                            // The success flag covers only the transport; the response body
                            // decides the outcome. On a failed body the screen stays open so the
                            // user can try again.
                            if (StringDefs.isHttpSucceed(resultStr)) {
                                finish();
                                ToastHelper.showToast(R.string.update_child_interes_succeed);
                            } else {
                                ToastHelper.showToast(R.string.update_child_interes_failed);
                            }
                        }
                    }
                });

            } else {
                Intent intent = new Intent();
                // The selection goes back under this key, and CreateChildActivity reads the same
                // key when request code 112 returns.
                intent.putExtra("common.def.unique.key", adapter.getSelectedTagsString());
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
