package torvafen.android.helper;

import android.content.Intent;

import torvafen.android.activity.teacherattendance.CheckAttendanceSettingActivity;
import torvafen.android.libary.view.PromptDialog;

public final class AppTipPrompt$3 implements PromptDialog.PromptListener {
    final AppTipPrompt prompt;

    public AppTipPrompt$3(AppTipPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onConfirm() {
        prompt.activity.startActivity(new Intent(prompt.activity, CheckAttendanceSettingActivity.class));
    }
}
