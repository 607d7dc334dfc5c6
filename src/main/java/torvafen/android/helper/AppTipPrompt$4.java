package torvafen.android.helper;

import android.content.Intent;

import torvafen.android.activity.setting.UserProfileActivity;
import torvafen.android.libary.view.PromptDialog;

public final class AppTipPrompt$4 implements PromptDialog.PromptListener {
    final AppTipPrompt prompt;

    public AppTipPrompt$4(AppTipPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onConfirm() {
        Intent intent = new Intent(prompt.activity, UserProfileActivity.class);
        prompt.activity.startActivity(intent);
    }
}
