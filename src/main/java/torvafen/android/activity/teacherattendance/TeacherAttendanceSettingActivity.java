/*
 * Edits a school's attendance settings. The check-in location is chosen by panning a map so that
 * its centre becomes the location, and the check-in time is chosen with a time picker; both are
 * then sent to the server. At start-up, main() creates the MapView with the state kept from
 * onCreate. It then centres the map on the school coordinates passed in, or on a device location
 * fix, and installs the camera listener. A user change sets isSave, which enables the save button
 * and makes the back button ask before discarding. The activity forwards its lifecycle calls to
 * the MapView.
 */
package torvafen.android.activity.teacherattendance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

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
import torvafen.android.libary.utils.AlertUtil;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.LocationUtil;
import torvafen.android.libary.utils.http.RestClientErrorHandler;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.TimePickerDialog;
import torvafen.android.rest.client.TeacherAttendanceRestClient;

@EActivity(resName = "activity_teacher_attendance_setting")
public class TeacherAttendanceSettingActivity extends BaseActivity implements LocationUtil.OnLocationCallBack {

    @Bean
    RestClientErrorHandler mErrorHandling;
    @RestService
    TeacherAttendanceRestClient mRestClient;

    @ViewById
    ImageView mBack;
    @ViewById
    ImageView mMapIcon;
    @ViewById
    LinearLayout mCheckedDate;
    @ViewById
    Button mSaveBtn;
    @ViewById
    ImageView mLocationBtn;
    @ViewById
    MapView mMapView;
    @ViewById
    TextView mMapText;
    @ViewById
    TextView mDateInfo;

    private AMap mAMap;

    /**
     * Zoom level used for every programmatic camera move.
     */
    private float mapSize = 17;

    /**
     * Kept from onCreate because MapView.onCreate runs later, in initMap, after the views are
     * injected.
     */
    private Bundle savedInstanceState;
    private String mCheckStringTimeHour;// 考勤时间
    private String mCheckStringTimeMin;// 考勤时间

    @Extra
    long schoolId;
    @Extra
    double schoolLat = 0;
    @Extra
    double schoolLng = 0;
    @Extra
    String schoolAddress = "";


    /**
     * Updated only when a camera move finishes, so they stay 0 until the map has settled at least
     * once.
     */
    private double currentLat = 0;
    private double currentLng = 0;

    /**
     * A value of -1 in hour and minute means no time has been set yet; the display and the request
     * both test for it.
     */
    @Extra
    int mCheckTimeHour = -1;
    @Extra
    int mCheckTimeMin = -1;

    /**
     * Set only by the time picker and checked by mSaveBtn. They are kept apart from mCheckTimeHour
     * and mCheckTimeMin, which start from the extras.
     */
    private int currentHour = 0;
    private int currentMin = 0;

    /**
     * Dirty flag that becomes true on the first user edit; nothing here resets it.
     */
    private boolean isSave = false;

    /**
     * Swallows the first camera-finish event, which comes from the initial centring rather than
     * the user, so that event does not mark the settings as changed.
     */
    private boolean isInitCerame = true;

    /**
     * Limits the location-failure toast to once per screen instance.
     */
    private boolean isShowHint = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @AfterViews
    void main() {
        hideActionBar(true);
        mErrorHandling.setLoadingDialog(loadingDialog);
        mRestClient.setRestErrorHandler(mErrorHandling);

        initMap();
        cameraMapToSchool();
        OnClickMap();
        automaticZeroPadding();
    }

    private void initMap() {
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();
    }

    private void locationMap() {
        LocationUtil.checkLocation(this);
    }

    /**
     * 控制视角缩放和移动到指定的经纬度
     */
    private void cameraMapToLatLng(LatLng latLng) {
        // newLatLngZoom both moves and zooms, so each recentring resets the zoom to mapSize.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, mapSize);
        mAMap.moveCamera(cameraUpdate);
        drawCircleToMap(latLng);
        mMapText.setVisibility(View.VISIBLE);
    }

    private void cameraMapToSchool() {
        // A position of 0,0 is treated as no stored position, so the screen falls back to a
        // location fix whose callback recentres the map.
        if (schoolLat == 0 && schoolLng == 0) {
            locationMap();
        } else {
            LatLng latLng = new LatLng(schoolLat, schoolLng);
            cameraMapToLatLng(latLng);
        }
    }

    private void drawCircleToMap(LatLng latLng) {
        // The radius of 200 is in metres, drawn around the chosen point to mark the check-in area.
        mAMap.addCircle(new CircleOptions().center(latLng).radius(200).strokeColor(Color.parseColor("#42c2f3"))
                .fillColor(Color.parseColor("#3311b9ff")).strokeWidth(3));
    }

    @SuppressWarnings("unused")
    private void draewMarkerToMap(LatLng latLng) {
        // Marker:标记（包括图标和窗口）
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);// 定义图标显示的位置
        markerOption.draggable(true);// 设置Marker可拖动
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red));// 设置图标
        mAMap.addMarker(markerOption); // 把这个标记物添加进mAMap中
    }

    @SuppressWarnings("unused")
    private void draewMarkerAndTextToMap(LatLng latLng) {
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title("园所位置");// 显示的图标文字
        markerOption.draggable(true);// 设置Maker可拖动
        markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_red));
        mAMap.addMarker(markerOption);
    }


    // 监听移动地图的事件
    private void OnClickMap() {
        mAMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // clear() removes the old circle while the map moves, and the finish callback
                // redraws it at the new centre.
                mAMap.clear();
                mMapText.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                if (isInitCerame) {
                    isInitCerame = false;
                } else {
                    updateIsSave();
                }
                // The camera target, the map centre, becomes the school location that the save
                // request sends.
                currentLat = cameraPosition.target.latitude;
                currentLng = cameraPosition.target.longitude;
                schoolLat = currentLat;
                schoolLng = currentLng;
                drawCircleToMap(cameraPosition.target);
                animationStart();
            }
        });
    }

    private void animationStart() {
        // fillAfter keeps the icon at the animation's end position. The listener shows the label
        // again when the shake ends, undoing the INVISIBLE set when the move began.
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_y);
        shake.reset();
        shake.setFillAfter(true);
        mMapIcon.startAnimation(shake);
        shake.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMapText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Click
    void mCheckedDate() {
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, "请选择考勤时间", new TimePickerDialog.DialogCallback() {

            @Override
            public void onButtonClicked(int currentHour, Integer currentMinute) {
                // The extras fields drive the display and the request, while the current* copies
                // drive save validation, so both must be updated.
                mCheckTimeHour = currentHour;
                mCheckTimeMin = currentMinute;
                TeacherAttendanceSettingActivity.this.currentHour = currentHour;
                TeacherAttendanceSettingActivity.this.currentMin = currentMinute;
                automaticZeroPadding();
                updateIsSave();
            }
        });
        timePickerDialog.show();
    }


    @Click
    void mSaveBtn() {
        // Nothing happens until some setting has changed.
        if (isSave) {
            //如果经度纬度角度中有一个为0或者-1就弹出提示
            if (currentLng != 0 && currentLat != 0 && currentMin != -1 && currentHour != -1) {
                updateSchoolAddressHttp();
            } else {
                AlertUtil.toastText("请设置考勤时间和园所位置再保存");
            }
        }
    }

    @Click
    void mBack() {
        // With no changes the screen closes at once; otherwise a confirmation dialog finishes the
        // activity only on OK.
        if (!isSave) {
            finish();
        } else {
            PromptDialog.newInstance(getFragmentManager(), new PromptDialog.DialogCallback() {
                @Override
                public void onButtonClicked() {
                    finish();
                }
            }, null, "提示", "您修改的老师考勤设置还未保存,确定要退出吗?", R.string.ok, R.string.cancel);
        }
    }

    private void updateIsSave() {
        isSave = true;
        // A red background and clickable state mark the button as enabled.
        mSaveBtn.setBackgroundResource(R.drawable.shape_rect_red_corners_btn_style);
        mSaveBtn.setClickable(true);
    }

    @Click
    void mLocationBtn() {
        locationMap();
    }


    private boolean isShowSaveButton() {
        return !CheckUtil.isEmpty(schoolAddress) && (0 != mCheckTimeHour || 0 != mCheckTimeMin);
    }

    /**
     * 时间自动补零
     */
    private void automaticZeroPadding() {
        // %02d pads to two digits, so 8 and 5 give 08:05. A -1 would print as -1, so the unset
        // text is shown instead, but only when both values are -1.
        mCheckStringTimeHour = String.format("%02d", mCheckTimeHour);
        mCheckStringTimeMin = String.format("%02d", mCheckTimeMin);// 两位整数
        mDateInfo.setText((-1 == mCheckTimeHour && -1 == mCheckTimeMin) ? "未设定" : mCheckStringTimeHour + ":" + mCheckStringTimeMin);
    }

    @Background
    void updateSchoolAddressHttp() {
        SchoolLocationRequest schoolLocationRequest = new SchoolLocationRequest();
        schoolLocationRequest.latitude = schoolLat;
        schoolLocationRequest.longitude = schoolLng;
        schoolLocationRequest.location = schoolAddress;
        // Only the hour is tested; when it is unset, the request falls back to 08:00.
        if (mCheckTimeHour == -1) {
            schoolLocationRequest.hour = 8;
            schoolLocationRequest.minute = 0;
        } else {
            schoolLocationRequest.hour = mCheckTimeHour;
            schoolLocationRequest.minute = mCheckTimeMin;
        }
        // A blocking call on the background thread. The school id is sent as a decimal string, and
        // the reply is handed to the UI thread.
        String result = mRestClient.updateSchoolAddress("" + schoolId, schoolLocationRequest);
        updateResult(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @UiThread
    void updateResult(String result) {
        // Only an exact "ok" reply confirms and closes the screen. Any other reply, including
        // null, leaves it open with the edits still unsaved.
        if ("ok".equals(result)) {
            AlertUtil.toastText("修改考勤设置成功");
            finish();
        }
    }

    @Override
    public void onLocationFailure() {
        if (!isShowHint) {
            isShowHint = true;
            AlertUtil.toastText("定位失败");
        }
    }

    @Override
    public void onLocationSuccess(AMapLocation location) {
        // A successful fix recentres the map and draws the circle; the camera-finish event that
        // follows then stores the position.
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        cameraMapToLatLng(latLng);
    }
}
