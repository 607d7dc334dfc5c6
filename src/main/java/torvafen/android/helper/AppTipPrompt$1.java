package torvafen.android.helper;

import android.content.Intent;

import torvafen.android.activity.school.SchoolPicbookActivity;
import torvafen.android.db.po.relation.SimpleClassModel;
import torvafen.android.libary.view.PromptDialog;

public final class AppTipPrompt$1 implements PromptDialog.PromptListener {
    final AppTipPrompt prompt;
    final SimpleClassModel model;

    public AppTipPrompt$1(AppTipPrompt prompt, SimpleClassModel model) {
        this.prompt = prompt;
        this.model = model;
    }

    @Override
    public final void onConfirm() {
        prompt.activity.startActivity(new Intent(prompt.activity, SchoolPicbookActivity.class).putExtra("mSchoolId", model.getSchoolId()));
    }
}
