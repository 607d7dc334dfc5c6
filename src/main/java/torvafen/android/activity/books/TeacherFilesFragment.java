/*
 * Shows a web page whose URL is passed at creation in the arguments bundle under "webUrl". Once
 * the view exists it loads that URL, attaches TeacherFilesWebViewClient and installs
 * TeacherFilesTouchListener, which reports to the host BookDetailActivity whether the page is
 * scrolled to its top.
 */
package torvafen.android.activity.books;


import torvafen.android.activity.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import torvafen.android.activity.base.BaseFragment;

public class TeacherFilesFragment extends BaseFragment{

	/**
	 * Package-visible so the touch listener can read its scroll position.
	 */
	WebView webView;
	private String webUrl;
	
	/**
	 * Use this factory rather than the constructor, since onViewCreated reads the URL from the
	 * arguments set only here.
	 */
	public static TeacherFilesFragment newInstance(String webUrl) {
		TeacherFilesFragment fragment = new TeacherFilesFragment();
		Bundle bundle = new Bundle();
		bundle.putString("webUrl", webUrl);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacherfiles, container, false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		webView = (WebView) view.findViewById(R.id.mTeacherFileWebView);
		webUrl = getArguments().getString("webUrl");
		webView.loadUrl(webUrl);
		webView.setWebViewClient(new TeacherFilesWebViewClient(this));
		
		webView.setOnTouchListener(new TeacherFilesTouchListener(this));
	}
}
