/*
 * Closes ExpertDetailActivity when its header button is clicked; onCreate attaches it to that
 * button.
 */
package torvafen.android.activity.discover.questionandanswer;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final ExpertDetailActivity activity;

    BackClickListener(ExpertDetailActivity expertDetailActivity) {
        this.activity = expertDetailActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
