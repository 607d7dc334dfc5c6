/*
 * Shows the list of recent peer chats held by the bound service. onCreate attaches an adapter over
 * an empty list, and rows appear only once onServiceReady calls refreshChatList; service update
 * messages and a delete reload it again. A tap opens ChatActivity for that chat, while a long
 * press offers a single delete action that clears the chat's notification and deletes it through
 * the service. The options menu adds an item that opens ClassMembersForPeerActivity.
 */
package torvafen.android.activity.classgroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.classmember.ClassMembersForPeerActivity;
import torvafen.android.adapter.PeerChatMenuAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.table.PeerChatMenu;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.utils.AnalyticsTracker;
import torvafen.android.libary.view.ActionListDialog;

/**
 * 
 * PeerChatActivity.java
 * 功能描述：最近联系人列表
 * 
 */
public class PeerChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peer_chat);
        listView = (ListView)findViewById(R.id.listview);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The adapter starts with the empty chatMenus list; rows come only from refreshChatList.
        adapter = new PeerChatMenuAdapter(this,chatMenus);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                if (position >= 0) {
                    final PeerChatMenu menu = (PeerChatMenu) adapter.getItem(position);
                    // One action only; the trailing "::1" matches the value 1 tested in onSelected
                    // below.
                    final String[] items = new String[1];
                    int index = 0;
                    items[index++] = getString(R.string.list_action_delete) + "::1";

                    new ActionListDialog(PeerChatActivity.this, items, new ActionListDialog.ChildSelectListener() {

                        @Override
                        public final void onSelected(int nSelected) {
                            if (nSelected == 1) {
                                try {
                                    // The notification is cleared (with type 3) before the chat
                                    // itself is deleted, then the list is reloaded; a
                                    // RemoteException skips the remaining steps and leaves the
                                    // list as it was.
                                    serviceAidl.clearChatNotif(menu.getChatId(), 3);
                                    serviceAidl.deletePeerChat(menu.getChatId());
                                    refreshChatList();
                                } catch (RemoteException e) {
                                }
                            }
                        }
                    }, menu.getTitle());
                }
                // Returning true consumes the long press, so the item click listener does not also
                // open the chat.
                return true;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (position >= 0) {
                    final PeerChatMenu menu = (PeerChatMenu) adapter.getItem(position);
                    AnalyticsTracker.trackEventSimple(PeerChatActivity.this, "classgroup_pirvatechat_message");
                    // Opens the chat by its id and shows the menu title.
                    ChatActivity.start(PeerChatActivity.this, menu.getChatId(), menu.getTitle());
                }
            }
        });
    }

    private PeerChatMenuAdapter adapter;
    private ListView listView;

    /**
     * Replaced by the list object returned from the service on each refresh.
     */
    private List<PeerChatMenu> chatMenus = new ArrayList<PeerChatMenu>();

    @Override
    protected final void onServiceReady(IServiceAIDL bindedServiceAidl) {
        refreshChatList();
    }


    /**
     * Uses serviceAidl directly, so it must only run after onServiceReady; in this class it is
     * called from there, from service messages and after a delete.
     */
    final void refreshChatList() {
        try {
            // This returns a new list object, so adapter.items has to be reassigned to it before
            // notifying.
            chatMenus = serviceAidl.queryPeerChatList();
            adapter.items = chatMenus;
            adapter.notifyDataSetChanged();
        } catch (RemoteException e) {
        }
    }

    @Override
    protected final void onServiceMessage(Message msg) {
        // Any other message code is ignored.
        switch (msg.what) {
        // Both messages just reload the list.
        case Msg.BL.BL_MSG_UPDATE:
            refreshChatList();
            break;

        case Msg.BL.BL_GROUP_MENU_UPDATE:
            refreshChatList();
            break;
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item is added without an id and is recognised later by its title text.
        menu.add(R.string.button_peer_chat).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Matching by the resource string keeps this check in step with the title set in
        // onCreateOptionsMenu.
        if (getResources().getString(R.string.button_peer_chat).equals(item.getTitle())) {
            Intent intent = new Intent(this, ClassMembersForPeerActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }
}
