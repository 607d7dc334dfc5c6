/*
 * Screen for checking or setting a school's saved location. The caller passes the saved lat/lng,
 * with both -1 meaning none is saved, together with the school id and a check-in hour and minute.
 * On open it warns when GPS is off. It then either asks the user to locate or fixes the position
 * at once and shows the distance from the saved point. Pressing the button sets isBtnLoca, so the
 * next fix is uploaded through the REST client on a background thread, and the reply is shown on
 * the UI thread. finishActivity returns the latest coordinates with code 100001.
 */
package torvafen.android.activity.common.map;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.po.teacherattendance.SchoolLocationRequest;
import torvafen.android.libary.utils.LocationUtil;
import torvafen.android.libary.utils.MapUtils;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.rest.client.TeacherAttendanceRestClient;

/**
 * 高德地图定位
 */
@EActivity(resName = "activity_map_select_point_update")
public class MapSelectPointActivity extends BaseActivity implements LocationUtil.OnLocationCallBack {

    @ViewById
    Button mOk;
    @ViewById
    TextView mLocaDesp;
    @ViewById
    ImageView mLocaIcon;
    @ViewById
    TextView mDesp;

    /**
     * Given mErrorHandling as its error handler in main before any request is made.
     */
    @RestService
    TeacherAttendanceRestClient mRestClient;
    @Bean
    RestClientErrorHandler mErrorHandling;

    // 入参
    @Extra
    double lng;
    @Extra
    double lat;
    @Extra
    long schoolId;
    @Extra
    int mCheckTimeHour;
    @Extra
    int mCheckTimeMin;

    // Result
    public static final int MAP_SELECT_POINT_SUCCESS = 100001;

    /**
     * False until the button is pressed, and it is never reset afterwards. While false, a fix is
     * only measured against the saved point. Once true, every later fix is uploaded.
     */
    private boolean isBtnLoca;

    @AfterViews
    void main() {
        // Wiring the loading dialog and handler here, before any request, means REST errors go
        // through mErrorHandling.
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);

        examineGPS();
        initView();
    }

    private void initView() {
        // Both values must equal the -1 marker exactly. The path with no saved point only locates
        // after the button press, so the distance to (-1, -1) is never shown.
        if (lat == -1 && lng == -1) {
            mDesp.setText("您当前还未设置园所定位,请确保您在幼儿园中,点击下方定位按钮,将当前位置保存为园所定位.");
            mOk.setText("定位");
        } else {
            LocationUtil.checkLocation(this);
        }
    }

    private void examineGPS() {
        // Only the "gps" provider is checked, so network-based location being on does not suppress
        // the prompt.
        boolean isGPSEnabled = android.provider.Settings.Secure.isLocationProviderEnabled(getContentResolver(),
                "gps");
        if (!isGPSEnabled) {
            PromptDialog.newInstance(getFragmentManager(), new PromptDialog.DialogCallback() {
                @Override
                public void onButtonClicked() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面
                }
            }, null, "定位失败", "无法获取您的位置信息,点击确认进入设置页面,开启定位服务", R.string.ok, R.string.cancel);
        }
    }

    /**
     * Runs off the UI thread because updateSchoolAddress is a blocking network call; updateResult
     * hops back to the UI thread.
     */
    @Background
    void updateSchoolAddressHttp() {
        SchoolLocationRequest schoolLocationRequest = new SchoolLocationRequest();
        schoolLocationRequest.latitude = lat;
        schoolLocationRequest.longitude = lng;
        schoolLocationRequest.hour = mCheckTimeHour;
        schoolLocationRequest.minute = mCheckTimeMin;
        schoolLocationRequest.location = "-1";
        // The id is sent as a string, so 42 becomes "42".
        String result = mRestClient.updateSchoolAddress("" + schoolId, schoolLocationRequest);
        updateResult(result);
    }

    @UiThread
    void updateResult(String result) {
        // "ok" shows success; any other reply shows the failure text with the retry button.
        if ("ok".equals(result)) {
            mDesp.setVisibility(View.GONE);
            mOk.setVisibility(View.GONE);
            mLocaIcon.setVisibility(View.VISIBLE);
            mLocaDesp.setText("定位成功, 已将您当前位置设置为园所定位");
        } else {
            onLocationFailure();
        }
    }

    @Click
    void mOk() {
        // Set before locating starts so the coming onLocationSuccess uploads instead of only
        // reporting distance.
        isBtnLoca = true;
        mDesp.setVisibility(View.GONE);
        mOk.setVisibility(View.GONE);
        mLocaDesp.setVisibility(View.VISIBLE);
        mLocaDesp.setText("定位中,正在获取您的位置...");
        LocationUtil.checkLocation(this);
    }

    /**
     * Also used for a failed upload. It restores the button and description and hides the progress
     * text and icon so the user can retry.
     */
    @Override
    public void onLocationFailure() {
        mOk.setVisibility(View.VISIBLE);
        mDesp.setVisibility(View.VISIBLE);
        mLocaDesp.setVisibility(View.GONE);
        mLocaIcon.setVisibility(View.GONE);
        mDesp.setText("定位失败");
        mOk.setText("重新定位");
    }

    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        // The distance is taken before lat/lng are overwritten, so it runs from the saved point to
        // the new fix.
        double dis = MapUtils.calculateLineDistance(lat, lng, aMapLocation.getLatitude(), aMapLocation.getLongitude());
        lat = aMapLocation.getLatitude();
        lng = aMapLocation.getLongitude();
        if (isBtnLoca) {
            updateSchoolAddressHttp();
        } else {
            // Two decimals, so a distance of 123.456 is shown as 123.46.
            mDesp.setText("您当前位置距离园所定位" + String.format("%.2f", dis) + "米,点击重新定位,可将当前位置保存为新的园所定位.");
            mOk.setText("重新定位");
        }
    }

    /**
     * The result carries the current lat/lng, which after any fix are the fix's values rather than
     * the ones passed in, and pointName is always "-1".
     */
    @Override
    public void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("latitude", lat);
        intent.putExtra("longitude", lng);
        intent.putExtra("pointName", "-1");
        setResult(MAP_SELECT_POINT_SUCCESS, intent);
        finish();
    }

}
