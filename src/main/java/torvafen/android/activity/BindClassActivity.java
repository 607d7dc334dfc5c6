/*
 * Lets the user pick a class at one school to bind a child to. onCreate reads the school profile
 * and child id from the launching intent, closes the screen if either is missing, and fills the
 * school header. When the base class reports the service ready, the class list is fetched over
 * HTTP into the adapter. Tapping a row asks for confirmation, then sends the join request through
 * the service interface. The reply comes back in onServiceMessage, which either goes home or shows
 * a retry prompt.
 */
package torvafen.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.hedone.model.MicroWebsiteResponse;

import java.net.URI;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.ClassListAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.table.ClassProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Msg;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.modules.shopping.TypeTokens;

public class BindClassActivity extends BaseActivity {
    /**
     * Created in onCreate; its classes list is replaced when the HTTP reply arrives, and row
     * clicks read items from it by position.
     */
    ClassListAdapter classAdapter;
    /**
     * Taken from the intent, where -1 marks a missing extra; sent with the chosen class id in the
     * join request.
     */
    long childId;
    private ListView classListView;
    private ImageView schoolLogoView;
    private TextView schoolNameView;
    private TextView schoolAddressView;
    private TextView schoolChildNumView;
    /**
     * Parcelable from the intent; supplies the header fields, the school name in the confirm text
     * and the schoolId for the class list URI.
     */
    MicroWebsiteResponse schoolProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindclass);
        this.classListView = (ListView) findViewById(R.id.lv_class);
        this.schoolLogoView = (ImageView) findViewById(R.id.riv_school_logo);
        this.schoolNameView = (TextView) findViewById(R.id.tv_school_name);
        this.schoolAddressView = (TextView) findViewById(R.id.tv_school_addr);
        this.schoolChildNumView = (TextView) findViewById(R.id.tv_school_child_num);
        this.schoolProfile = (MicroWebsiteResponse) getIntent().getParcelableExtra("schoolProfile");
        this.childId = getIntent().getLongExtra("childId", -1);
        // For example, with no "childId" extra getLongExtra returns the default -1 and the screen
        // finishes before any view is filled or the adapter is created.
        if (this.childId == -1 || this.schoolProfile == null) {
            finish();
            return;
        }
        // The logo URL goes through ImageUtils.urlSquareQuarter before ImageLoader displays it
        // into the logo view.
        ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(this.schoolProfile.logo), this.schoolLogoView);
        this.schoolNameView.setText(this.schoolProfile.name);
        this.schoolAddressView.setText(this.schoolProfile.address);
        // The school's size is the single format argument of the school_child_num string.
        this.schoolChildNumView.setText(getString(torvafen.android.activity.R.string.school_child_num, new Object[]{Integer.valueOf(this.schoolProfile.size)}));
        this.classAdapter = new ClassListAdapter(this);
        this.classListView.setAdapter(this.classAdapter);
        this.classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Declared final so the nested confirm listener can use the chosen row.
                final ClassProfile classProfile = (ClassProfile) BindClassActivity.this.classAdapter.getItem(i);
                // The message text is formatted from the school name and the chosen class name,
                // and only the confirm action gets a listener.
                PromptDialog.showWithListeners(BindClassActivity.this.getFragmentManager(), new PromptDialog.PromptListener() {
                    @Override
                    public final void onConfirm() {
                        try {
                            // Dismissed when the join result (BL_JOIN_SCHOOL_CLASS_RESP) arrives
                            // in onServiceMessage.
                            BindClassActivity.this.loadingDialog.show();
                            // The class id and child id go to the service, whose answer arrives
                            // later as a service message rather than as a return value.
                            BindClassActivity.this.serviceAidl.requestJoinSchoolClass(classProfile.getId(), BindClassActivity.this.childId);
                        } catch (RemoteException e) {
                        }
                    }
                }, null, BindClassActivity.this.getString(torvafen.android.activity.R.string.dialog_alert_title), BindClassActivity.this.getString(torvafen.android.activity.R.string.bind_class_confirm_tip,
                        new Object[]{BindClassActivity.this.schoolProfile.name, classProfile.getClassName()}), torvafen.android.activity.R.string.ok, torvafen.android.activity.R.string.cancel);
            }
        });
    }

    @Override
    protected final void onServiceMessage(Message message) {
        // Base handling runs first; only the join reply is handled here.
        super.onServiceMessage(message);
        // Any other message type needs no handling beyond the base class.
        if (message.what == Msg.BL.BL_JOIN_SCHOOL_CLASS_RESP) {
            this.loadingDialog.dismiss();
            // arg1 carries the result status: 200 means success and leads home, and any other
            // value shows a single-button failure prompt.
            if (message.arg1 == 200) {
                goHome();
            } else {
                PromptDialog.showSingleButton(getFragmentManager(), "提示", "绑定班级失败，请重试", torvafen.android.libary.R.string.ok);
            }
        }
    }

    @Override
    protected final void onServiceReady(IServiceAIDL aidl) {
        // Shown while the class list loads and dismissed in the callback whether or not the
        // request succeeded.
        this.loadingDialog.show();
        // The class list endpoint is chosen by the school's id from the intent profile.
        URI schoolClassUri = Uris.getSchoolClassList(this.schoolProfile.schoolId);
        GetRequest request = new GetRequest(schoolClassUri);
        HttpUIExecuter.execute(request, new HttpUIExecuter.HttpExecuteResult() {
            @Override
            public final void onHttpResult(boolean success, String content) {
                BindClassActivity.this.loadingDialog.dismiss();
                if (success) {
                    // The body is parsed as a list of ClassProfile using the shared type token.
                    List<ClassProfile> classProfiles = JsonUtils.fromJson(content, TypeTokens.classProfilesType.getType());
                    // A failed request, a null parse or an empty list leaves the adapter's current
                    // data untouched.
                    if (classProfiles != null && classProfiles.size() > 0) {
                        // The list is assigned straight to the adapter, so notifyDataSetChanged is
                        // needed to make the ListView redraw.
                        BindClassActivity.this.classAdapter.classes = classProfiles;
                        BindClassActivity.this.classAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
