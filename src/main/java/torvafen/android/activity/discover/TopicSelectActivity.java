/*
 * Shows the user's topic channels in a four-column, drag-sortable grid and saves the joined and
 * unjoined order back to the server. onCreate fetches all menus and splits them into joined and
 * unjoined item lists. It builds the adapter and touch helper only after a successful, non-empty
 * response. Tapping a joined channel or leaving the screen goes through saveMenus, which posts the
 * adapter's current lists, sends a reload message with the selected channel id on success, and
 * then finishes. A failed fetch closes the screen at once; an empty one leaves the adapter null,
 * so leaving just finishes without saving.
 */
package torvafen.android.activity.discover;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewConfiguration;

import com.torvafen.http.api.MenuIndexCallback;
import com.torvafen.http.api.MenuSaveCallback;
import com.torvafen.http.api.TopicApi;
import com.torvafen.http.model.TopicMenuDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.itemtouch.ItemTouchCallback;
import torvafen.android.libary.view.itemtouch.MenuAdapter;
import torvafen.android.libary.view.itemtouch.TopicMenuItem;

/**
 * 话题频道的选择与排序
 */
public class TopicSelectActivity extends BaseActivity {

    View loadingView;
    /**
     * Id of the channel tapped in the grid; it stays 0 until a tap and is sent with the reload
     * message after saving.
     */
    long selectedTopicId;

    /**
     * Filled in server order from the fetch and handed to the adapter; saveMenus reads the
     * adapter's joinedItems and unjoinedItems rather than these fields.
     */
    List<TopicMenuItem> joinedList = new ArrayList<>();
    List<TopicMenuItem> unjoinedList = new ArrayList<>();

    /**
     * Stays null until a non-empty menu list arrives; saveMenus uses that null to finish without
     * posting anything.
     */
    MenuAdapter adapter;

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       
        setContentView(R.layout.activity_topic_select);
        
        recyclerView = (RecyclerView) findViewById(R.id.recy);
        loadingView = findViewById(R.id.mLoadingView);
        TopicApi topicApi = TopicApi.getInstance();
        HttpUIExecuter.ExecuteResultListener resultListener = new HttpUIExecuter.ExecuteResultListener() {
            
            @Override
            public void onHttpResult(boolean succeed, Object result) {
                // The menu callback hands its parsed result over as Object; the cast relies on it
                // being a list of TopicMenuDTO.
                @SuppressWarnings("unchecked")
                List<TopicMenuDTO> dtoList = (List<TopicMenuDTO>) result;
                // The loading view is hidden for both outcomes before the result is looked at.
                loadingView.setVisibility(View.GONE);
                if (succeed) {
                    if (!StringUtils.isEmpty(dtoList)) {
                        for (int i = 0; i < dtoList.size(); i++) {
                            TopicMenuDTO dto = dtoList.get(i);
                            TopicMenuItem item = new TopicMenuItem();
                            item.id = dto.id;
                            item.name = dto.name;
                            item.editable = dto.editable;
                            item.showType = dto.showType;
                            item.website = dto.website;
                            // Each group keeps the server order, e.g. [A joined, B not, C joined]
                            // gives joined [A, C] and unjoined [B].
                            if (dto.joined) {
                                joinedList.add(item);
                            } else {
                                unjoinedList.add(item);
                            }
                        }
                        // Four spans per row; the span lookup below decides how many of them each
                        // item takes.
                        GridLayoutManager layoutManager = new GridLayoutManager(TopicSelectActivity.this, 4);
                        recyclerView.setLayoutManager(layoutManager);
                        ItemTouchCallback callback = new ItemTouchCallback();
                        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
                        // 将拖拽助手挂到列表上
                        touchHelper.attachToRecyclerView(recyclerView);
                        adapter = new MenuAdapter(TopicSelectActivity.this, touchHelper,
                                joinedList, unjoinedList);
                        // For example, five channel items of type 1 fill one row of four and start
                        // a second row, while a type-0 item always begins and fills its own row.
                        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                            @Override
                            public final int getSpanSize(int position) {

                                // 频道项占1列，其余占满整行
                                switch (adapter.getItemViewType(position)) {
                                case 1:
                                case 3:
                                    return 1;
                                default:
                                    return 4;
                                }
                            }
                        });

                        recyclerView.setAdapter(adapter);
                        // The position is used as an index into joinedList, so the adapter has to
                        // report clicks by index within the joined items.
                        adapter.onItemClickListener = new MenuAdapter.OnItemClickListener() {

                            @Override
                            public final void onItemClick(int position) {
                                selectedTopicId = joinedList.get(position).id;
                                saveMenus();
                            }
                        };
                        
                        // Set before notifyDataSetChanged so the first full redraw already uses
                        // it.
                        adapter.selectedId = selectedTopicId;
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed fetch closes the screen without saving, since no adapter was built.
                    finish();
                }
            }
        };

        // Every request on this screen carries the session key as its only query parameter.
        String queryParamValues = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        java.net.URI url = Uris.buildRestURL("/topic/v40/menus/all", queryParamValues);
        GetRequest request = new GetRequest(url);
        HttpUIExecuter.execute(request, new MenuIndexCallback(topicApi, resultListener));
    }

    /**
     * Leaving through the base activity's finish path saves first; saveMenus then calls finish in
     * each outcome.
     */
    @Override
    public final void finishActivity() {
        saveMenus();
    }

    /**
     * Joined items are collected before unjoined ones, so the server gets one list in display
     * order, with the joined flag telling the two groups apart.
     */
    final void saveMenus() {

        if (adapter == null) {
            finish();
            return;
        }
        ArrayList<TopicMenuDTO> menus = new ArrayList<>();
        collectMenus(menus, true);
        collectMenus(menus, false);

        TopicApi topicApi = TopicApi.getInstance();
        HttpUIExecuter.ExecuteResultListener resultListener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean succeed, Object result) {
                if (succeed) {
                    try{
                        // On success, the chosen channel id is sent with the reload message before
                        // the screen closes.
                        serviceAidl.sendMessagOther(Msg.BL.BL_RELOAD_TOPIC_MENU, selectedTopicId);
                    }catch(Exception e){
                        
                    }
                    finish();
                } else {
                    // A failed save still closes the screen, so the new order is lost and only the
                    // toast tells the user.
                    ToastHelper.showToast("保存频道失败!");
                    finish();
                }
            }
        };
        LoadingHelper loadingHelper = new LoadingHelper(this);

        String queryParamValues = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        java.net.URI url = Uris.buildRestURL("/topic/v40/menu/save", queryParamValues);
        PostRequest request = new PostRequest(url);
        request.setBody(JsonUtils.toJson(menus));

        // The loading helper is shown before the request and handed to MenuSaveCallback along with
        // the listener.
        loadingHelper.showLoading();
        HttpUIExecuter.execute(request, new MenuSaveCallback(topicApi, loadingHelper, resultListener));
    }

    /**
     * Copies each adapter item into a new DTO and appends it. The joined flag comes from the
     * argument rather than the item, so an item dragged across groups is saved in its new group.
     */
    private void collectMenus(List<TopicMenuDTO> menus, boolean joined) {
        List<TopicMenuItem> temp = null;
        if (joined) {
            temp = adapter.joinedItems;
        } else {
            temp = adapter.unjoinedItems;
        }
        for (int i = 0; i < temp.size(); i++) {
            TopicMenuItem item = temp.get(i);
            TopicMenuDTO dto = new TopicMenuDTO();
            dto.id = item.id;
            dto.editable = item.editable;
            dto.name = item.name;
            dto.showType = item.showType;
            dto.website = item.website;
            dto.joined = joined;
            menus.add(dto);
        }
    }
    
    
}
