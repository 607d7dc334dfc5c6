/*
 * Shows peer chat contacts grouped under pinned headers, drawing first from a local JSON cache and
 * then refreshing from the server. onCreate shows any cached groups and always calls fetchContacts
 * afterwards. A non-empty response is written back to the cache through CachedJsonDataDao. The
 * screen is then redrawn by reading the cache again with loadCachedContacts, not from the
 * response. loadCachedContacts groups contacts by group name in first-seen order and adds a member
 * count to each group name.
 */
package torvafen.android.activity.classgroup.classmember;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.torvafen.http.api.RelationApi;
import com.torvafen.http.api.RelationApi.PeerContactsCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.PeerContactAdapter;
import torvafen.android.db.dao.CachedJsonDataDao;
import torvafen.android.db.po.relation.ChatContactsUserModel;
import torvafen.android.db.po.relation.GroupedPeerContact;
import torvafen.android.db.table.CachedJsonData;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderListView;

public class ClassMembersForPeerActivity extends BaseActivity {
    private PeerContactAdapter adapter;
    PinnedHeaderListView listView;

    /**
     * Gson type used to turn the cached JSON back into a list of ChatContactsUserModel.
     */
    static final TypeToken<List<ChatContactsUserModel>> memberListType = new TypeToken<List<ChatContactsUserModel>>() {
    };
    /**
     * Cache key shared by the read in loadCachedContacts and the write in fetchContacts.
     */
    static final CachedJsonData.CachedJsonDataType cacheType = CachedJsonData.CachedJsonDataType.PeerChat_Contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_member_for_peerchat);
        listView = (PinnedHeaderListView) findViewById(R.id.mClassMemberPeerChatList);
        adapter = new PeerContactAdapter(this);
        listView.setAdapter(adapter);

        // Null means there is no cache row or reading the cache threw.
        Collection<GroupedPeerContact> cached = loadCachedContacts();
        if (cached == null) {
            fetchContacts();
        } else {
            showContacts(cached);
            fetchContacts();
        }
    }

    private void fetchContacts() {
        RelationApi relationApi = RelationApi.getInstance();
        // The stored update time of this cache entry is sent as the updateTime query parameter.
        long updateTime = CachedJsonDataDao.getInstance().findUpdateTime(cacheType);
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean result, Object object) {
                List contactList = (List) object;
                if (result) {
                    if (!StringUtils.isEmpty(contactList)) {
                        // The JSON round trip turns whatever element type the callback produced
                        // into ChatContactsUserModel objects before they are cached.
                        List<ChatContactsUserModel> contacts = (List<ChatContactsUserModel>) JsonUtils.fromJson(JsonUtils.toJson(contactList), new TypeToken<List<ChatContactsUserModel>>(){}.getType());
                        CachedJsonDataDao.getInstance().saveJsonData(contacts, cacheType);
                        // Rereading the cache gives the fresh data the same grouping and count
                        // suffixes as the cached path.
                        Collection<GroupedPeerContact> cached = loadCachedContacts();
                        showContacts(cached);
                    }
                }
            }
        };
        LoadingHelper loading = loadingDialog;
        String query = String.format(Locale.CHINA, "updateTime=%s&sessionKey=%s", String.valueOf(updateTime), Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURL("/v1/relation/chat/peer_contacts", query));
        if (loading != null) {
            loading.showLoading();
        }
        HttpUIExecuter.execute(request, new PeerContactsCallback(relationApi, loading, listener));
    }

    final void showContacts(Collection<GroupedPeerContact> cached) {
        // Replaces the adapter's groups with a new list copied from the collection, then redraws.
        adapter.groups = new ArrayList<>(cached);
        adapter.notifyDataSetChanged();
    }

    public static Collection<GroupedPeerContact> loadCachedContacts() {
        try {
            CachedJsonData cachedContacts = CachedJsonDataDao.getInstance()
                    .findData(cacheType);
            Collection<GroupedPeerContact> gpcCollection = null;
            if (cachedContacts != null) {
                List<ChatContactsUserModel> datas = (List<ChatContactsUserModel>) JsonUtils.fromJson(cachedContacts.getJsonData(), memberListType.getType());
                // LinkedHashMap keeps groups in the order of their first contact. For example,
                // contacts in groups A, B, A give A with two contacts followed by B with one.
                Map<String, GroupedPeerContact> gpcs = new LinkedHashMap<String, GroupedPeerContact>();
                for (ChatContactsUserModel d : datas) {
                    if (!gpcs.containsKey(d.getGroupName())) {
                        GroupedPeerContact gpc = new GroupedPeerContact();
                        gpc.groupName = d.getGroupName();
                        gpcs.put(d.getGroupName(), gpc);

                    }
                    GroupedPeerContact data = gpcs.get(d.getGroupName());
                    data.datas.add(d);
                }
                // values() is a live view of the map, so the renaming below changes the same
                // GroupedPeerContact objects.
                gpcCollection = gpcs.values();
                for (GroupedPeerContact g : gpcCollection) {
                    if (!StringUtils.isEmpty(g.datas)) {
                        // For example, a group "老师" with 3 contacts becomes "老师(3人)". Every group
                        // here has at least one contact, since a group is only created when a
                        // contact is added to it.
                        g.groupName += ("(" + g.datas.size() + "人)");
                    }
                }
            }

            return gpcCollection;
        } catch (Exception e) {
            Exception error = e;
            Log.e("UI", "sql error", error);
        }
        return null;
    }
}
