package torvafen.android.activity.school;

import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvafen.hedone.api.SchoolArchiveApi;
import com.torvafen.hedone.api.SchoolArchiveApi.SchoolArchivesCallback;
import com.torvafen.hedone.api.SchoolArchiveApi.SchoolMomentsCallback;
import com.torvafen.hedone.api.SchoolArchiveApi.ArchivedSetCallback;
import com.torvafen.hedone.model.SchoolArchiveDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.SchoolArchiveAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * 幼儿园动态（校园轶事）：普通模式列出已归档的动态，园长可取消归档；选择模式列出班级动态，勾选后归档。
 * extras: mSchoolId, isSchoolMaster。有改动时返回 RESULT_OK。
 */
public class SchoolArchiveActivity extends BaseActivity {

    /** SchoolArchiveAdapter 的显示模式 */
    public static final class Mode {
        public static final int NORMAL = 0;
        public static final int EXPAND = 1;
    }

    long schoolId;
    boolean isSchoolMaster;
    int mode = Mode.NORMAL;
    ListView listView;
    TextView emptyView;
    SchoolArchiveAdapter adapter;
    /** 尚未返回的归档请求数，全部返回后回到普通模式 */
    int pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_archive);
        schoolId = getIntent().getLongExtra("mSchoolId", 0L);
        isSchoolMaster = getIntent().getBooleanExtra("isSchoolMaster", false);
        listView = (ListView) findViewById(R.id.mArchiveList);
        emptyView = (TextView) findViewById(R.id.mArchiveEmpty);
        setTitle(R.string.school_archive_title);
        showMode(Mode.NORMAL);
    }

    void showMode(int newMode) {
        mode = newMode;
        adapter = new SchoolArchiveAdapter(this, mode, isSchoolMaster && mode == Mode.NORMAL);
        adapter.listener = new SchoolArchiveAdapter.OnArchiveDeleteListener() {
            @Override
            public void onDeleteClicked(SchoolArchiveDTO dto) {
                postArchive(dto, false);
            }
        };
        listView.setAdapter(adapter);
        invalidateOptionsMenu();
        loadArchives();
    }

    void loadArchives() {
        String query = String.format(Locale.CHINA, "minDataId=0&sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean ok, Object data) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoading();
                }
                List<SchoolArchiveDTO> list = ok ? (List<SchoolArchiveDTO>) data : null;
                adapter.addData(list, false);
                emptyView.setVisibility(StringUtils.isEmpty(list) ? View.VISIBLE : View.GONE);
            }
        };
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
        if (mode == Mode.NORMAL) {
            GetRequest request = new GetRequest(Uris.httpAPIUri(Uris.REST_API_PREFIX3 + "school/" + schoolId + "/archives", query));
            HttpUIExecuter.execute(request, new SchoolArchivesCallback(SchoolArchiveApi.getInstance(), listener));
        } else {
            GetRequest request = new GetRequest(Uris.httpAPIUri(Uris.REST_API_PREFIX3 + "school/moment", query));
            HttpUIExecuter.execute(request, new SchoolMomentsCallback(SchoolArchiveApi.getInstance(), listener));
        }
    }

    /** archived true 设为校园轶事，false 取消 */
    void postArchive(SchoolArchiveDTO dto, boolean archived) {
        String path = Uris.REST_API_PREFIX3 + "school/" + (archived ? "set/" : "cancel/") + dto.id + "/archived";
        PostRequest request = new PostRequest(Uris.httpAPIUri(path, String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey())));
        if (loadingDialog != null) {
            loadingDialog.showLoading();
        }
        pending++;
        HttpUIExecuter.execute(request, new ArchivedSetCallback(SchoolArchiveApi.getInstance(), loadingDialog,
                new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean ok, Object data) {
                        if (ok) {
                            setResult(RESULT_OK);
                        } else {
                            ToastHelper.showToast(R.string.school_card_save_failed);
                        }
                        if (--pending == 0) {
                            showMode(Mode.NORMAL);
                        }
                    }
                }));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if (isSchoolMaster) {
            menu.add(Menu.NONE, 1, Menu.NONE, mode == Mode.NORMAL ? R.string.school_archive_add : R.string.school_card_done)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            if (mode == Mode.NORMAL) {
                showMode(Mode.EXPAND);
            } else {
                List<SchoolArchiveDTO> chosen = new ArrayList<SchoolArchiveDTO>();
                for (Integer position : adapter.checkedPositions.keySet()) {
                    chosen.add(adapter.getItemAt(position));
                }
                if (chosen.isEmpty()) {
                    showMode(Mode.NORMAL);
                }
                for (SchoolArchiveDTO dto : chosen) {
                    postArchive(dto, true);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
