/*
 * Shows the about-us screen. Tapping the phone entry records an analytics event and opens the
 * dialer, prefilled with the digits of that entry's own text.
 */
package torvafen.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.utils.AnalyticsTracker;

public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView( R.layout.activity_about_us);

		findViewById( R.id.tel_to_us).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				AnalyticsTracker.trackEventSimple(v.getContext(), "mine_grouplist_setting_aboutmine" );
				// Every non-digit character is stripped from the entry's text, so "Tel: 400-123"
				// becomes "tel:400123". ACTION_DIAL only fills in the dialer and does not place
				// the call.
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Pattern.compile("[^0-9]").matcher(((TextView)AboutUsActivity.this.findViewById(R.id.tel_to_us)).getText().toString().trim()).replaceAll("").trim()));
				AboutUsActivity.this.startActivity(phoneIntent); // 启动
			}
		});

	}
}
