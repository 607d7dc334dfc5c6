/*
 * Hosts a BabyShowDataFragment filtered by either a channel or a tag, chosen from the intent
 * extras set by the two start methods, and sets the matching title.
 */
package torvafen.android.activity.babyshow;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.utils.StringUtils;

public class BabyShowTagActivity extends BaseActivity {

	public final static void startByTag(Context context, final String tagName) {
		Intent intent = new Intent(context, BabyShowTagActivity.class);
		intent.putExtra("tagName", tagName);
		context.startActivity(intent);
	}
	
	public final static void startByChannel(Context context, final long channelId, final String title) {
		Intent intent = new Intent(context, BabyShowTagActivity.class);
		intent.putExtra("channelName", title);
		intent.putExtra("ChannelID", channelId);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babyshow_tag);
		
		final String tagName = getIntent().getStringExtra("tagName");
		// Reads -1 when the extra is absent, and only a positive id counts as a channel.
		final long channelID = getIntent().getLongExtra("ChannelID", -1);
		final String channelName = getIntent().getStringExtra("channelName");
		BabyShowDataFragment fragment = null;
		if(channelID > 0) {
			setTitle(channelName);
			fragment = BabyShowDataFragment.newInstance(0, null , channelID, false, true);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
		}
		
		// Checked after the channel branch, so when both a tag and a positive channel id are
		// present the tag fragment replaces the channel one and its title wins; with neither, the
		// container stays empty.
		if(!StringUtils.isBlank(tagName)) {
			setTitle(tagName);
			// Tag mode passes 0 as the channel id, just as channel mode passes null as the tag.
			fragment = BabyShowDataFragment.newInstance(0, tagName, 0L, false, true);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
		}
	}
}
