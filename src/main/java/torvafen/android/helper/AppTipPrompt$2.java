package torvafen.android.helper;

import android.content.Intent;

import torvafen.android.activity.school.SchoolCardActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.view.PromptDialog;

public final class AppTipPrompt$2 implements PromptDialog.PromptListener {
    final AppTipPrompt prompt;

    public AppTipPrompt$2(AppTipPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onConfirm() {
        SimpleClassModel gotoClass = LoginDao.getInstance().getClassById(Uris.getCurrentClass());
        if (gotoClass != null) {
            prompt.activity.startActivity(new Intent(prompt.activity, SchoolCardActivity.class).putExtra("mSchoolId", gotoClass.getSchoolId()));
        }
    }
}
