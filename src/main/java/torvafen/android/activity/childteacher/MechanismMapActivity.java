/*
 * Shows the given address in a text line beside a map, uses the city as the screen title, and
 * forwards resume, pause and destroy to the map view.
 */
package torvafen.android.activity.childteacher;

import android.widget.TextView;

import com.amap.api.maps2d.MapView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import torvafen.android.activity.base.BaseActivity;

/**
 * 培训地址地图: the training's address (mAddress) in its city (mCity) over the map, as the
 * training detail's address line opens it.
 */
@EActivity(resName = "activity_mechanism_map")
public class MechanismMapActivity extends BaseActivity {

    @ViewById
    MapView mMapView;
    @ViewById
    TextView mMapAddress;
    @Extra
    String mAddress;
    @Extra
    String mCity;

    @AfterViews
    void main() {
        // With no city extra the title stays as it was.
        if (mCity != null) {
            setTitle(mCity);
        }
        mMapAddress.setText(mAddress);
        // A null bundle gives the map no saved state to restore.
        mMapView.onCreate(null);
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
    protected void onDestroy() {
        // The map is torn down before the activity's own teardown.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
