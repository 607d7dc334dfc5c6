/*
 * Runs the teacher's daily check-in and check-out screen. onCreate fetches the teacher's current
 * attendance state from the server. showCurrentAttendance then lays out the screen from that reply
 * and sets the shared flags attendanceType, checkoutEnabled, isPastCheckoutTime and onSchoolWifi,
 * and it may start a location request whose result fills distanceToSchool in onLocationSuccess.
 * Tapping the commit area checks those flags through isWithinRange and, for check-out, the
 * early-leave prompt, then submitAttendance posts the record. A successful post moves the screen
 * on to the check-out step or hides the button.
 */
package torvafen.android.activity.teacherattendance;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.torvafen.hedone.api.AttendanceManager;
import com.torvafen.hedone.api.AttendanceManager.AttendanceSubmitCallback;
import com.torvafen.hedone.api.AttendanceManager.CurrentAttendanceCallback;
import com.torvafen.hedone.model.LoactionDTO;
import com.torvafen.hedone.model.SchoolWifiDTO;
import com.torvafen.hedone.model.TeacherAttendanceInfoDTO;
import com.torvafen.hedone.model.TeacherAttendanceReq;
import com.torvafen.hedone.model.TeacherAttendanceTimeDTO;
import com.torvafen.hedone.model.TeacherCurrentAttendanceResp;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.table.UserProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.LocationHelper;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;

/**
 * 全园老师签到
 * 注意事项：
 * 1、onSchoolWifi是否在wifi范围内
 * 2、checkoutEnabled是否有下班时间
 * 3、isPastCheckoutTime当前是否过了下班时间
 */
public class TeacherCheckAttendanceActivity extends BaseActivity implements LocationHelper.LocationCallback {
    /**
     * Shown when the server returns an attendance state; hidden in favour of noDataLayout when
     * attendance is off or the teacher is exempt.
     */
    LinearLayout contentLayout;
    LinearLayout noDataLayout;
    TextView noDataTitle;

    TextView distanceText;
    TextView timeText;
    ImageView checkStatusImage;
    ImageView outWorkStatusImage;
    RelativeLayout onWorkLayout;
    RelativeLayout offWorkLayout;
    TextView statusText;
    RelativeLayout commitLayout;
    private LinearLayout addressLayout;
    TextView onWorkTimeText;
    TextView onWorkWifiText;
    TextView offWorkTimeText;
    TextView offWorkAddressText;
    View divider;

    /**
     * Captured once in onCreate; its BSSID is matched against the school's configured WiFi and
     * sent with each submission, so a later network change is not seen.
     */
    WifiInfo wifiInfo;
    /**
     * Only ever set to true, in showCurrentAttendance, when the connected BSSID equals the
     * school's MAC; when true, isWithinRange skips the distance check.
     */
    boolean onSchoolWifi;
    /**
     * Starts at Float.MAX_VALUE so that, until a location fix arrives, isWithinRange treats the
     * teacher as out of range unless onSchoolWifi is set.
     */
    private float distanceToSchool = Float.MAX_VALUE;
    /**
     * Cleared when the school's check-out time is 00:00 and left true when no time settings
     * arrive; after a check-in it decides whether the screen moves to check-out or hides the
     * button.
     */
    boolean checkoutEnabled = true;
    /**
     * True when the current time of day, in whole minutes, is at or after the configured check-out
     * time; false means a check-out now is treated as leaving early.
     */
    boolean isPastCheckoutTime;
    /**
     * School coordinates, copied from the server reply only when at least one is non-zero; used
     * for the distance calculation and passed to the map screen.
     */
    double schoolLongitude;
    double schoolLatitude;
    /**
     * Server state driving the commit button: 1 allows check-in, 2 allows only check-out, 3 means
     * both are done, 4 means the teacher is exempt.
     */
    int attendanceType;

    /**
     * Binds views, reads the current WiFi connection, then requests the current attendance state
     * with the session key; the loading dialog is shown before the request, and the result arrives
     * in resultListener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attendance_main);
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        wifiInfo = wm.getConnectionInfo();
        LocationHelper.getInstance(this);
        contentLayout = (LinearLayout) findViewById(R.id.mMainContentView);
        noDataLayout = (LinearLayout) findViewById(R.id.mNoDataLayout);
        noDataTitle = (TextView) findViewById(R.id.mNoDataTitle);
        distanceText = (TextView) findViewById(R.id.mTeacherCheckDistance);
        timeText = (TextView) findViewById(R.id.mTeacherCheckTime);
        checkStatusImage = (ImageView) findViewById(R.id.mCheckStatus);
        outWorkStatusImage = (ImageView) findViewById(R.id.mOutWorkCheckStatus);
        onWorkLayout = (RelativeLayout) findViewById(R.id.mTeacherOnWorkLay);
        offWorkLayout = (RelativeLayout) findViewById(R.id.mTeacherOffWorkLay);
        addressLayout = (LinearLayout) findViewById(R.id.mTeacherCheckAddressLay);
        statusText = (TextView) findViewById(R.id.mTeacherCheckTV);
        commitLayout = (RelativeLayout) findViewById(R.id.mTeacherCheckCommit);
        onWorkTimeText = (TextView) findViewById(R.id.mTeacherOnworkTime);
        onWorkWifiText = (TextView) findViewById(R.id.mTeacherOnworkWifi);
        offWorkTimeText = (TextView) findViewById(R.id.mTeacherOffworkTime);
        offWorkAddressText = (TextView) findViewById(R.id.mTeacherOffworkAddress);
        divider = findViewById(R.id.mCheckLine);
        commitLayout.setOnClickListener(clickListener);
        addressLayout.setOnClickListener(clickListener);
        // 获取考勤信息
        AttendanceManager attendanceManager = AttendanceManager.getInstance();
        HttpUIExecuter.ExecuteResultListener resultListener = new HttpUIExecuter.ExecuteResultListener() {

            @Override
            public void onHttpResult(boolean success, Object data) {
                TeacherCurrentAttendanceResp resp = (TeacherCurrentAttendanceResp) data;
                // A successful call with a null body is treated as attendance not being switched
                // on by the principal, so the content is hidden and a notice is shown.
                if (success) {
                    if (resp != null) {
                        contentLayout.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.GONE);
                        showCurrentAttendance(resp);
                    } else {
                        contentLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataTitle.setText("园长未开启考勤功能");
                        PromptDialog.showSingleButton(getFragmentManager(), getResources().getString(R.string.notice),
                                "当前考勤功能未开启，无法正常签到", R.string.ok);
                    }
                } else {
                    PromptDialog.showSingleButton(getFragmentManager(), getResources().getString(R.string.notice), "",
                            R.string.ok);
                }
            }
        };
        LoadingHelper loading = loadingDialog;
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/my/v43", query));
        if (loading != null) {
            loading.show();
        }
        HttpUIExecuter.execute(request, new CurrentAttendanceCallback(attendanceManager, loading, resultListener));
    }
    /**
     * Handles both the commit area and the address row; the commit action depends on
     * attendanceType as last set by showCurrentAttendance or by a successful check-in.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.mTeacherCheckCommit) {
                switch (attendanceType) {
                    case 1:
                        // 上班签到
                        if (isWithinRange())
                            submitAttendance(1);
                        break;
                    case 2:
                        // 下班签到
                        if (isWithinRange()) {
                            // Before the check-out time the teacher must confirm leaving early;
                            // cancelling does nothing, and confirming submits exactly as an
                            // on-time check-out does.
                            if (isPastCheckoutTime) {
                                submitAttendance(2);
                            } else {
                                PromptDialog.showWithListeners(getFragmentManager(), new PromptDialog.PromptListener() {
                                    @Override
                                    public void onConfirm() {
                                        submitAttendance(2);
                                    }
                                }, new PromptDialog.PromptListener() {

                                    @Override
                                    public void onConfirm() {
                                    }
                                }, getResources().getString(R.string.notice), "您好，您现在考勤属于早退，是否继续？",
                                        R.string.ok, R.string.cancel);
                            }
                        }
                        break;
                    case 3:
                        ToastHelper.showToast("");
                        break;
                    case 4:
                        ToastHelper.showToast("");
                        break;
                    default:
                        break;
                }
            } else if (v.getId() == R.id.mTeacherCheckAddressLay) {
                // Opens the map screen centred on the school coordinates; these stay 0 when the
                // server sent no school location.
                Intent mapIntent = new Intent(TeacherCheckAttendanceActivity.this, TeacherAttendanceMapActivity.class);
                mapIntent.putExtra("schoolLongitude", schoolLongitude);
                mapIntent.putExtra("schoolLatitude", schoolLatitude);
                startActivity(mapIntent);
            }
        }
    };

    /**
     * 提交签到
     * @param teacherAttendanceType
     */
    private void submitAttendance(final int teacherAttendanceType) {
        TeacherAttendanceReq req = new TeacherAttendanceReq();
        LoactionDTO teacehrLoaction = new LoactionDTO();
        teacehrLoaction.latitude = LocationHelper.getLatitude();
        teacehrLoaction.address = LocationHelper.getAddress();
        teacehrLoaction.longitude = LocationHelper.getLongitude();
        SchoolWifiDTO teahcerWifi = new SchoolWifiDTO();
        teahcerWifi.mac = wifiInfo.getBSSID();
        teahcerWifi.name = wifiInfo.getSSID();
        req.teacehrWifi = teahcerWifi;
        req.teacehrLoaction = teacehrLoaction;
        req.teacherAttendanceType = teacherAttendanceType;
        AttendanceManager attendanceManager = AttendanceManager.getInstance();
        HttpUIExecuter.ExecuteResultListener resultListener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean success, Object data) {
                TeacherAttendanceInfoDTO info = (TeacherAttendanceInfoDTO) data;
                // The listener ignores a failed call or an empty body, so the screen and
                // attendanceType stay as they were and the teacher can tap again.
                if (success && info != null) {
                    showAttendanceInfo(info, teacherAttendanceType);
                    // After a check-in, the screen switches to the check-out step only when the
                    // school has a check-out time; otherwise, and after any check-out, the commit
                    // button is hidden for good.
                    if (teacherAttendanceType == 1) {
                        if (checkoutEnabled) {
                            statusText.setText("");
                            attendanceType = 2;
                        } else {
                            commitLayout.setVisibility(View.GONE);
                        }
                    } else {
                        commitLayout.setVisibility(View.GONE);
                    }

                }
            }
        };
        LoadingHelper loading = loadingDialog;
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/save/v43", query));
        request.setBody(JsonUtils.toJson(req));
        if (loading != null) {
            loading.show();
        }
        HttpUIExecuter.execute(request, new AttendanceSubmitCallback(attendanceManager, loading, resultListener));
    }

    /**
     * Fills the on-duty row for type 1 or the off-duty row for any other type from a submit
     * result; after a check-out both rows stay visible so the earlier check-in remains shown.
     */
    private void showAttendanceInfo(TeacherAttendanceInfoDTO info, int type) {
        divider.setVisibility(View.VISIBLE);
        if (type == 1) {
            onWorkLayout.setVisibility(View.VISIBLE);
            offWorkLayout.setVisibility(View.GONE);
            onWorkTimeText.setText(DateUtils.formatTime(info.time));
            setStatusImage(checkStatusImage, info.result);
            onWorkWifiText.setText(info.desp);
        } else {
            offWorkLayout.setVisibility(View.VISIBLE);
            onWorkLayout.setVisibility(View.VISIBLE);
            setStatusImage(outWorkStatusImage, info.result);
            offWorkTimeText.setText(DateUtils.formatTime(info.time));
            offWorkAddressText.setText(info.desp);
        }
    }

    /**
     * Applies the server's state to the screen and sets the flags the click handler relies on,
     * then may offer a one-tap check-in or check-out over school WiFi and may start a location
     * fix.
     */
    private void showCurrentAttendance(TeacherCurrentAttendanceResp resp) {
        timeText.setText(DateUtils.formatTime(resp.currentTime));
        attendanceType = resp.teacherAttendanceType;
        switch (attendanceType) {
        // 可以上班签到
            case 1:
                statusText.setText("");
                divider.setVisibility(View.GONE);
                onWorkLayout.setVisibility(View.GONE);
                offWorkLayout.setVisibility(View.GONE);
                break;
            // 只能下班签到
            case 2:
                statusText.setText("");
                divider.setVisibility(View.GONE);
                onWorkLayout.setVisibility(View.VISIBLE);
                offWorkLayout.setVisibility(View.GONE);
                if (resp.checkInInfos != null) {
                    onWorkTimeText.setText(DateUtils.formatTime(resp.checkInInfos.time));
                    setStatusImage(checkStatusImage, resp.checkInInfos.result);
                    onWorkWifiText.setText(resp.checkInInfos.desp);
                }
                break;
            // 已完成上下班签到
            case 3:
                // Both check-ins are done, so the commit button is hidden for the rest of this
                // screen's life.
                commitLayout.setVisibility(View.GONE);
                statusText.setText("");
                divider.setVisibility(View.VISIBLE);
                if (resp.checkOutInfos != null) {
                    onWorkLayout.setVisibility(View.VISIBLE);
                    setStatusImage(outWorkStatusImage, resp.checkOutInfos.result);
                    offWorkTimeText.setText(DateUtils.formatTime(resp.checkOutInfos.time));
                    offWorkAddressText.setText(resp.checkOutInfos.desp);
                } else {
                    onWorkLayout.setVisibility(View.GONE);
                }
                if (resp.checkInInfos != null) {
                    offWorkLayout.setVisibility(View.VISIBLE);
                    onWorkTimeText.setText(DateUtils.formatTime(resp.checkInInfos.time));
                    onWorkWifiText.setText(resp.checkInInfos.desp);
                    setStatusImage(checkStatusImage, resp.checkInInfos.result);
                } else {
                    offWorkLayout.setVisibility(View.GONE);
                }

                break;
            case 4:
                contentLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                noDataTitle.setText("你是免考勤人员，不需要考勤");
                break;
            default:
                break;
        }
        // These two checks run after the switch and decide the final visibility of both rows
        // purely from whether check-in and check-out records exist, whatever the switch set.
        if (resp.checkInInfos != null) {
            onWorkLayout.setVisibility(View.VISIBLE);
        } else {
            onWorkLayout.setVisibility(View.GONE);
        }

        if (resp.checkOutInfos != null) {
            offWorkLayout.setVisibility(View.VISIBLE);
        } else {
            offWorkLayout.setVisibility(View.GONE);
        }
        TeacherAttendanceTimeDTO time = resp.teacherAttendanceTime;
        long checkoutMillisecond = 0;
        long checkinMillisecond = 0;
        Date date = new Date(resp.currentTime);
        // Reduces the server's current time to milliseconds since local midnight, dropping
        // seconds; for example 17:30 gives 17*3600000 + 30*60000 = 63,000,000.
        checkinMillisecond = date.getHours() * 60 * 60 * 1000 + date.getMinutes() * 60 * 1000;
        // Without time settings checkoutMillisecond stays 0, so any time of day counts as past
        // check-out and checkoutEnabled keeps its previous value.
        if (time != null) {
            if (time.checkoutHour == 0 && time.checkoutMinute == 0) {
                checkoutEnabled = false;
            } else {
                checkoutEnabled = true;
            }
            checkoutMillisecond = time.checkoutHour * 60 * 60 * 1000 + time.checkoutMinute * 60 * 1000;
        }
        // Example: a check-out at 18:00 is 64,800,000; at 17:30 (63,000,000) the check-out is
        // early, while at exactly 18:00 or later isPastCheckoutTime is true.
        if (checkinMillisecond < checkoutMillisecond) {
            isPastCheckoutTime = false;
        } else {
            isPastCheckoutTime = true;
        }
        SchoolWifiDTO wifiDTO = resp.schoolWifiDTO;
        // School WiFi is recognised by comparing the configured MAC with the connected access
        // point's BSSID; the SSID is not compared.
        if (wifiDTO != null && wifiInfo != null && wifiDTO.mac.equals(wifiInfo.getBSSID())) {
            onSchoolWifi = true;
            if (attendanceType == 1) {
                // 已连接考勤WIFI，提示签到
                PromptDialog.showWithOkListener(getFragmentManager(), new PromptDialog.PromptListener() {

                    @Override
                    public void onConfirm() {
                        submitAttendance(1);
                    }

                }, getResources().getString(R.string.notice), "你现在已连接考勤WIFI，是否开始上班签到？",
                        R.string.must_check, R.string.cancel);
            } else if (attendanceType == 2) {
                // The WiFi shortcut for check-out is offered only when the current minute is
                // strictly after the check-out time, so at exactly 18:00 no prompt appears.
                if (checkoutMillisecond < checkinMillisecond) {
                    // 已连接考勤WIFI，提示签到
                    PromptDialog.showWithOkListener(getFragmentManager(), new PromptDialog.PromptListener() {

                        @Override
                        public void onConfirm() {
                            submitAttendance(2);
                        }

                    }, getResources().getString(R.string.notice), "你现在已连接考勤WIFI，是否开始下班签到？",
                            R.string.must_check, R.string.cancel);
                }
            }
        }
        if (LocationHelper.isLocationEnabled(this)) {
            LoactionDTO loaction = resp.schoolLoaction;
            // A location whose coordinates are both 0 counts as no school address; then no fix is
            // requested and distanceToSchool stays at its maximum.
            if (loaction != null && (loaction.longitude != 0 || loaction.latitude != 0)) {
                schoolLongitude = loaction.longitude;
                schoolLatitude = loaction.latitude;
                distanceText.setText("正在计算距离...");
                // The distance is filled in later by onLocationSuccess or cleared by
                // onLocationFailed, and this class is the callback for both.
                LocationHelper.getInstance(this).requestLocation(this, false);
            } else {
                distanceText.setText("未设置考勤地址");
            }
        } else {
            // The GPS warning is skipped when the teacher is on school WiFi, because isWithinRange
            // accepts WiFi alone.
            if (!onSchoolWifi) {
                PromptDialog.showSingleButton(getFragmentManager(), getResources().getString(R.string.notice),
                        "未开启GPS，请开启后签到", R.string.ok);
            }

        }
    }

    /**
     * Returns true at once on school WiFi; otherwise it allows the action only when
     * distanceToSchool is at most 200, in the units AMapUtils.calculateLineDistance returns, and
     * shows a notice when it is not.
     */
    private boolean isWithinRange() {
        boolean result = true;
        if (onSchoolWifi) {
            return true;
        }
        if (distanceToSchool > 200) {
            PromptDialog.showSingleButton(getFragmentManager(), getResources().getString(R.string.notice),
                    "当前位置距离考勤位置较远，无法考勤", R.string.ok);
            result = false;
        }
        return result;
    }

    /**
     * Clears the distance text and leaves distanceToSchool unchanged, so it stays at
     * Float.MAX_VALUE if no fix ever succeeded and check-in then needs school WiFi.
     */
    @Override
    public void onLocationFailed() {
        PromptDialog.showSingleButton(getFragmentManager(), getResources().getString(R.string.notice), "定位失败,请检查您的定位设置后重试",
                R.string.ok);
        distanceText.setText("");
    }

    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        LatLng schoolLatLng = new LatLng(schoolLatitude, schoolLongitude);
        distanceToSchool = AMapUtils.calculateLineDistance(new LatLng(LocationHelper.getLatitude(),
                LocationHelper.getLongitude()), schoolLatLng);
        DecimalFormat df = new DecimalFormat("#0.00");

        distanceText.setText(df.format(distanceToSchool) + "");
    }

    /**
     * Removes the location helper from the shared proxy so location updates no longer reach this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationHelper locationHelper = LocationHelper.getInstance(this);
        if (LocationHelper.proxy != null) {
            LocationHelper.proxy.removeUpdates(locationHelper);
        }

    }

    /**
     * Maps a record's result code to a status icon: 1 normal, 5 early, 2 late. Any other code
     * leaves the image as it was.
     */
    private static void setStatusImage(ImageView imageView, int result) {
        if (result == 1) {
            imageView.setImageResource(R.drawable.check_normal);
        } else if (result == 5) {
            imageView.setImageResource(R.drawable.check_early);
        } else if (result == 2) {
            imageView.setImageResource(R.drawable.check_late);
        }
    }

    /**
     * Adds an always-visible action with item id 2, which onOptionsItemSelected uses to open the
     * monthly attendance view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, 2, 0, R.string.teacher_attendance_month).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 2:
                // The monthly view receives the logged-in teacher's id and name and the device's
                // current time, not the server time used elsewhere on this screen.
                UserProfile userProfile = LoginDao.getInstance().getUserProfile();
                Intent intent = new Intent(this, CheckAttendanceMonthInfoActivity.class);
                intent.putExtra("mTeacherId", userProfile.getId());
                intent.putExtra("mCurrentTime", new Date().getTime());
                intent.putExtra("mTeacherName", userProfile.getDisplayName());
                startActivity(intent);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);

    }

}
