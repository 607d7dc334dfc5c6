package torvafen.android.activity.classgroup.course;

import torvafen.android.activity.R;
import android.os.Bundle;

import org.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ShareTargetAdapter;
import torvafen.android.db.po.relation.ShareContactsModel;
import torvafen.android.db.po.relation.ShareContactsResponse;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.view.pinnedheader.PinnedHeaderListView;
import torvafen.android.rest.client.RelationRestClient_;
import torvafen.android.share.ShareManager.ShareType;

/**
 * 站内分享: 列出可分享的班级和联系人(按分组), 点一个就把分享卡片发过去.
 */
public class ShareNativeActivity extends BaseActivity {

    /** 一个分组的联系人 */
    public static class GroupModel {
        public String groupName;
        public List<ShareContactsModel> contacts = new ArrayList<ShareContactsModel>();
    }

    PinnedHeaderListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_native);
        setTitle(R.string.share);
        listView = (PinnedHeaderListView) findViewById(R.id.mShareListView);
        loadingDialog.showLoading();
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                ShareContactsResponse response = null;
                try {
                    response = new RelationRestClient_(ShareNativeActivity.this).getShareableContacts(0);
                } catch (Exception e) {
                    response = null;
                }
                final ShareContactsResponse result = response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showContacts(result);
                    }
                });
            }
        });
    }

    /** 按分组名排好联系人, 交给列表 */
    public static List<GroupModel> toGroups(List<ShareContactsModel> contacts) {
        Map<String, GroupModel> groups = new LinkedHashMap<String, GroupModel>();
        if (contacts != null) {
            for (ShareContactsModel contact : contacts) {
                GroupModel group = groups.get(contact.groupName);
                if (group == null) {
                    group = new GroupModel();
                    group.groupName = contact.groupName;
                    groups.put(contact.groupName, group);
                }
                group.contacts.add(contact);
            }
        }
        return new ArrayList<GroupModel>(groups.values());
    }

    void showContacts(ShareContactsResponse response) {
        if (isFinishing()) {
            return;
        }
        loadingDialog.dismissLoading();
        if (response == null || !response.isShareEnable() || response.getShareableModels() == null) {
            ToastHelper.showToast(R.string.share_no_contacts);
            return;
        }
        ShareType type = (ShareType) getIntent().getSerializableExtra("shareDataType");
        ShareTargetAdapter adapter = new ShareTargetAdapter(this, getFragmentManager(),
                toGroups(response.getShareableModels()),
                getIntent().getLongExtra("shareDataId", 0),
                getIntent().getStringExtra("shareTitle"),
                getIntent().getStringExtra("shareContent"),
                getIntent().getStringExtra("shareBitmapUrl"),
                getIntent().getBooleanExtra("isWebView", false),
                type,
                getIntent().getStringExtra("sharePictureUrl"),
                getIntent().getStringExtra("shareUrl"),
                getIntent().getIntExtra("sharePlatform", 0));
        listView.setAdapter(adapter);
    }
}
