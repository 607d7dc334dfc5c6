package torvafen.android.helper;

import torvafen.android.libary.view.dialog.AdDialog;

final class AppTipPrompt$6 implements AdDialog.AdClickListener {
    final AppTipPrompt prompt;

    AppTipPrompt$6(AppTipPrompt prompt) {
        this.prompt = prompt;
    }

    @Override
    public final void onAdClick() {
        NativeUrlHandler.handleUrl(prompt.activity, prompt.tip.url, null);
    }
}
