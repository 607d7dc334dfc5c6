/*
 * Activity that only runs the base class creation, with no layout or behaviour of its own.
 */
package torvafen.android.activity.classgroup;

import android.os.Bundle;

import torvafen.android.activity.base.BaseActivity;

public class ClassNoticeSingleMessageActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
