/*
 * Lets the user pick one of the topic groups they have joined and returns that group's id to the
 * calling screen. onCreate fetches the joined-menu list over HTTP. The result listener keeps only
 * entries flagged joined and shows them as SelectableItems in a grid. It also switches the done
 * action on or off through showDoneMenu and invalidateOptionsMenu. Grid taps record a single
 * choice, and pressing done puts the chosen id into the launching intent as mDataId and finishes
 * with RESULT_OK.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.torvafen.http.api.JoinedMenuTask;
import com.torvafen.http.api.TopicApi;
import com.torvafen.http.model.TopicMenuDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.itemtouch.SelectableItem;

public class TopicGroupSelectActivity extends BaseActivity implements OnItemClickListener {

    TopicGroupAdapter adapter;
    GridView gridView;
    View noDataView;
    List<SelectableItem> items;
    /**
     * -1 means nothing has been chosen yet; the done action checks for it before indexing items.
     */
    private int selectedPosition = -1;
    /**
     * Read by onPrepareOptionsMenu and set only after a successful load, so the done action cannot
     * appear before items exists.
     */
    boolean showDoneMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_group_select);
        gridView = (GridView)findViewById(R.id.mEditingGridView);
        noDataView = findViewById(R.id.mNoDataView);

        TopicApi topicApi = TopicApi.getInstance();
        JoinedMenuTask joinedMenuTask = new JoinedMenuTask(topicApi, loadingDialog, new ExecuteResultListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onHttpResult(boolean suc, Object result) {
                List<TopicMenuDTO> menus = (List<TopicMenuDTO>)result;
                // When the request fails nothing changes: the grid keeps no adapter and the done
                // action stays hidden.
                if (suc) {
                    if (!StringUtils.isEmpty(menus)) {
                        items = new ArrayList<SelectableItem>();
                        // Menus that are not joined are skipped, so items can end up empty even
                        // when the server returned entries; the grid is then shown empty and the
                        // no-data view stays hidden.
                        for (int i = 0; i < menus.size(); i++) {
                            SelectableItem item = new SelectableItem();
                            TopicMenuDTO menu = menus.get(i);
                            if (menu.joined) {
                                item.id = menu.id;
                                item.name = menu.name;
                                item.editable = menu.editable;
                                items.add(item);
                            }
                        }
                        adapter = new TopicGroupAdapter(TopicGroupSelectActivity.this, items);
                        gridView.setAdapter(adapter);
                        noDataView.setVisibility(View.GONE);
                        showDoneMenu = true;
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        showDoneMenu = false;
                    }
                    // Makes the framework call onPrepareOptionsMenu again so the menu reflects the
                    // new showDoneMenu value.
                    invalidateOptionsMenu();
                }
            }
        });
        // The session key is sent as a query parameter on the joined-menu REST path.
        java.net.URI url = Uris.buildRestURL("/topic/v40/menu/joined", String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey()));
        GetRequest request = new GetRequest(url);
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        HttpUIExecuter.execute(request, joinedMenuTask);

        gridView.setOnItemClickListener(this);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Single choice: every item's flag is cleared before the tapped one is set, and
        // notifyDataSetChanged redraws the grid so only that cell shows as selected.
        selectedPosition = position;
        for (int i = 0; i < items.size(); i ++) {
            items.get(i).selected = false;
        }
        items.get(position).selected = true;
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each call, so the done item (id 2) is present only
        // while showDoneMenu is true.
        menu.clear();
        if (showDoneMenu) {
            menu.add(0, 2, 0, R.string.done).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_IF_ROOM
                    | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == 2) {
            // With nothing chosen, a toast asks the user to pick a group and the activity stays
            // open.
            if (selectedPosition == -1) {
                ToastHelper.showToast("请选择您要发布到的圈子");
            } else {
                SelectableItem selectItem = items.get(selectedPosition);
                // The id is put back into the intent that started this activity, so the caller
                // reads mDataId from the result data.
                Intent intent = getIntent();
                intent.putExtra("mDataId", selectItem.id);
                this.setResult(RESULT_OK, intent);
                this.finish();
            }

        }
        return super.onOptionsItemSelected(item);
    }
}
