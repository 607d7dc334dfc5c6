/*
 * Welcome pager with three image pages. Its buttons appear only on the last page. Which buttons it
 * shows depends on the login check that arrives through onServiceReady. Login leads to the visitor
 * main screen or the login screen depending on VersionDefine.isParentVersion. Register opens
 * parent registration, close opens the main screen, and each of these three finishes the guide.
 */
package torvafen.android.activity.guide;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.visistor.VisitorsMainActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.NeedLoginType;
import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.upgrade.AppEnvironment;

/**
 * 启动引导界面
 * 
 */
public class GuideActivity extends BaseActivity {

	private ViewPager viewPager;
	private List<View> pages;

	/** 我要登录 */
	private Button loginButton;
	/** 我要注册 */
	private Button registerButton;
	private Button closeButton;

	/**
	 * False until onServiceReady sets it, so before then page changes toggle the close button.
	 */
	private boolean needLogin;
	private int currentVersion;
	private String systemVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.prepareWindow();
		setContentView(R.layout.activity_guide);

		// Defaults to 0 when the intent carries no such extra.
		currentVersion = getIntent().getIntExtra("currentVersion", 0);
		systemVersion = AppEnvironment.getVersionName(getApplicationContext());

		viewPager = (ViewPager) findViewById( R.id.guide_viewpager);
		loginButton = (Button) findViewById( R.id.btn_login);
		registerButton = (Button) findViewById( R.id.btn_register);
		closeButton = (Button) findViewById( R.id.btn_close);

		pages = new ArrayList<View>();

		if (currentVersion == 0 || !systemVersion.equals("4.4")) {
			VersionDefine.isParentVersion();
		}
		// 添加版本欢迎
		int[] indexImages = { R.drawable.index_version_welcome_image1, R.drawable.index_version_welcome_image2, R.drawable.index_version_welcome_image3, };

		// One page per image, so pages.size() is 3 and the buttons belong to index 2.
		for (int indexImage : indexImages) {
			pages.add(getPageWithImg(indexImage));
		}

		viewPager.setAdapter(new GuidePagerAdapter(pages));
		// Button visibility follows the selected page, not scrolling.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateButtons(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (VersionDefine.isParentVersion()) {
					Intent intent = new Intent(GuideActivity.this, VisitorsMainActivity.class);
					startActivity(intent);
					finish();
				} else {
					startActivity(Intents.getLoginIntent());
					finish();
				}
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intents.Activity.getParentRegister());
				startActivity(intent);
				finish();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(Intents.getMainIntent());
				finish();
			}
		});
	}

	@Override
	protected final void onServiceReady(IServiceAIDL serviceAidl) {
		// If the remote call throws, the default NEED_LOGIN stands and the login button is used.
		NeedLoginType needLoginType = NeedLoginType.NEED_LOGIN;
		try {
			needLoginType = serviceAidl.checkNeedLogin();
		} catch (RemoteException e) {
			Log.e("UI", "StartUpTask RemoteException:", e);
		}
		needLogin = needLoginType == NeedLoginType.NEED_LOGIN;
		// 刷新状态
		updateButtons(0);
	}

	private void updateButtons(int position) {
		// With three pages, only position 2 shows the buttons, and positions 0 and 1 hide them.
		if (position == pages.size() - 1) {
			setButtonsVisibility(View.VISIBLE);
		} else {
			setButtonsVisibility(View.GONE);
		}
	}

	private void setButtonsVisibility(int visibility) {
		// Only one of the login and close buttons is toggled. This class never changes the
		// register button's visibility.
		if (needLogin) {
			loginButton.setVisibility(visibility);
		} else {
			closeButton.setVisibility(visibility);
		}
	}

	/**
	 * Serves views built in advance. Each page's view is also its key, so isViewFromObject
	 * compares by identity.
	 */
	final class GuidePagerAdapter extends PagerAdapter {

		private List<View> pages;

		public GuidePagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(pages.get(position));
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view from the pager but keeps it in the list, so instantiateItem can add
			// it again.
			container.removeView(pages.get(position));

		}
	}

	private View getPageWithImg(int resID) {
		// Inflating with a null parent ignores the root's layout_* attributes until the pager adds
		// the view.
		View v = LayoutInflater.from(this).inflate( R.layout.item_guide, null);
		ImageView img = (ImageView) v.findViewById( R.id.iguide_img);
		img.setImageResource(resID);
		return v;
	}
}
