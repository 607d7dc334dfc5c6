/*
 * Shows the school on an AMap 2D map, with a marker at the school and a circle of CHECK_RADIUS
 * metres around it. The MapView must follow the activity lifecycle, so onCreate, onResume,
 * onPause, onSaveInstanceState and onDestroy each pass their call on to it.
 */
package torvafen.android.activity.teacherattendance;


import torvafen.android.activity.R;
import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

import torvafen.android.activity.base.BaseActivity;

/**
 * 学校考勤位置地图：extras schoolLatitude, schoolLongitude (double).
 */
public class TeacherAttendanceMapActivity extends BaseActivity {

    /** The check-in range drawn around the school, in metres. */
    static final int CHECK_RADIUS = 500;

    protected MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attendance_map);
        setTitle(R.string.teacher_attendance_map_title);
        mapView = (MapView) findViewById(R.id.mMapView);
        // The map view gets its own onCreate with the saved state before getMap is used below.
        mapView.onCreate(savedInstanceState);
        // Missing extras give latitude 0 and longitude 0, and the map is centred there.
        LatLng school = new LatLng(getIntent().getDoubleExtra("schoolLatitude", 0),
                getIntent().getDoubleExtra("schoolLongitude", 0));
        AMap map = mapView.getMap();
        // Places the camera at zoom level 16, centred on the school.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(school, 16));
        map.addMarker(new MarkerOptions().position(school));
        // Stroke and fill share one colour; the stroke has alpha 80 and the fill alpha 40, so the
        // area stays see-through.
        map.addCircle(new CircleOptions().center(school).radius(CHECK_RADIUS)
                .strokeColor(Color.argb(80, 0, 150, 255)).fillColor(Color.argb(40, 0, 150, 255)).strokeWidth(1));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // The map view is destroyed before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
