/*
 * Hosts the book directory fragment in R.id.mFragment with its play flag set to false, so its
 * search bar opens BookSearchNoBottomActivity.
 */
package torvafen.android.activity.books;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;

@EActivity(resName = "activity_book_directory")
public class BooksDirectoryActivity extends BaseActivity {

	@AfterViews
	void main() {
		FragmentManager manager = getSupportFragmentManager();
		// If the container already holds the fragment, such as one restored by the
		// FragmentManager, only its flag is reset and no second copy is added.
		if (manager.findFragmentById(R.id.mFragment) instanceof BooksDirectoryFragment) {
			((BooksDirectoryFragment) manager.findFragmentById(R.id.mFragment)).isShowPlay(false);
			return;
		}
		FragmentTransaction transaction = manager.beginTransaction();

		BooksDirectoryFragment fragment = BooksDirectoryFragment_.builder().build();
		fragment.isShowPlay(false);
		transaction.add(R.id.mFragment, fragment);
		transaction.commit();
	}
}
