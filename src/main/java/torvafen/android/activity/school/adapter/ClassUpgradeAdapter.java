/*
 * Lists classes by name, each row with an optional action. The recover action reports the row
 * position to recoverListener, and the confirm action opens ClassUpgradeEditActivity for that
 * class. The host sets showActions, mode and recoverListener through public fields, and
 * showActions and mode decide which action appears.
 */
package torvafen.android.activity.school.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvafen.http.model.ClassSimpleResponse;

import torvafen.android.activity.school.ClassUpgradeEditActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;

public class ClassUpgradeAdapter extends BaseListAdapter<ClassSimpleResponse> {

	public OnRecoverListener recoverListener;
	/**
	 * When this is false, confirm is INVISIBLE and keeps its space in the layout, while recover is
	 * GONE.
	 */
	public boolean showActions;
	public int mode;

	public ClassUpgradeAdapter(Context context) {
		super(context);
	}

	public interface OnRecoverListener {
		public void onRecover(int position);
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.item_classgrade_fragment, null);
		}
		TextView mClassName = (TextView) ViewHolders.findViewCached(view, R.id.item_classupgrade_name);
		TextView mClassReco = (TextView) ViewHolders.findViewCached(view, R.id.item_classupgrade_recorvery);
		TextView mClassConf = (TextView) ViewHolders.findViewCached(view, R.id.item_classupgrade_confirm);
		final ClassSimpleResponse simpleResponse = items.get(position);
		mClassName.setText(simpleResponse.className);
		if (showActions) {
			// mode 1 shows the recover action instead of the confirm action
			if (mode == 1) {
				mClassReco.setVisibility(View.VISIBLE);
				mClassConf.setVisibility(View.GONE);
			} else {
				mClassConf.setVisibility(View.VISIBLE);
				mClassReco.setVisibility(View.GONE);
			}
		} else {
			mClassConf.setVisibility(View.INVISIBLE);
			mClassReco.setVisibility(View.GONE);
		}
		// Both listeners are attached on every bind whatever is visible, since a hidden view
		// receives no clicks.
		mClassReco.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				recoverListener.onRecover(position);
			}
		});
		mClassConf.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit screen is started with plain startActivity, so no result comes back to
				// this adapter.
				Intent intent = new Intent(context, ClassUpgradeEditActivity.class);
				intent.putExtra("mClassName", simpleResponse.className);
				intent.putExtra("mClassID", simpleResponse.classId);
				intent.putExtra("mClassType", simpleResponse.classType);
				context.startActivity(intent);
			}
		});
		return view;
	}

}
