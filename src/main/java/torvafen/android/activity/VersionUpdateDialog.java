/*
 * Builds and shows an update prompt as soon as it is constructed, so creating the object is all a
 * caller has to do. The prompt's message comes from a format string resource. That string is
 * filled with the installed version name, the new version, its formatted build time and its
 * release notes, then flattened from HTML to plain text. Confirming either opens an already
 * downloaded package for install or starts a download from the stored URL. Both choices depend on
 * promptType and on what UpgradePrefs holds. Cancelling shows a follow-up reminder only when the
 * stored force-upgrade flag is set.
 */
package torvafen.android.activity;

import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;

import java.io.File;

import torvafen.android.libary.types.VersionResponse;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.upgrade.AppEnvironment;
import torvafen.android.libary.utils.upgrade.UpgradePrefs;
import torvafen.android.libary.utils.upgrade.UpgradeUtils;
import torvafen.android.libary.view.PromptDialog;

public final class VersionUpdateDialog {
    Context context;
    UpgradePrefs updateConfig;
    int promptType;
    FragmentManager fragmentManager;
    private VersionResponse versionInfo;
    private int leftButtonResId;
    private int rightButtonResId;
    private int messageResId;

    public VersionUpdateDialog(Context context, FragmentManager fragmentManager, VersionResponse versionInfo, int messageResId, int leftStringResId, int rightStringResId, int promptType) {
        this.context = context;
        this.versionInfo = versionInfo;
        this.messageResId = messageResId;
        this.promptType = promptType;
        this.leftButtonResId = leftStringResId;
        this.updateConfig = new UpgradePrefs(context);
        this.fragmentManager = fragmentManager;
        this.rightButtonResId = rightStringResId;
        PromptDialog.PromptListener listener = new PromptDialog.PromptListener() {
            @Override
            public void onConfirm() {
                // Only promptType 1 checks for a saved package path. Any other value always starts
                // a fresh download, even when a downloaded file path is already stored.
                if (promptType == 1) {
                    if (!StringUtils.isEmpty(updateConfig.getNewVersionPath())) {
                        File file = new File(updateConfig.getNewVersionPath());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the given Context is
                        // not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The file URI and the package-archive MIME type hand the saved file to
                        // the system installer rather than to a generic viewer.
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    } else {
                        String newVersionUrl = UpgradeUtils.buildDownloadUrl(updateConfig.getNewVersionUrl());
                        UpgradeUtils.startDownload(context, newVersionUrl);
                    }
                } else {
                    String newVersionUrl = UpgradeUtils.buildDownloadUrl(updateConfig.getNewVersionUrl());
                    UpgradeUtils.startDownload(context, newVersionUrl);
                }
            }
        };

        PromptDialog.PromptListener cancelListener = new PromptDialog.PromptListener() {

            @Override
            public void onConfirm() {
                // The force-upgrade flag defaults to false, so when the key is missing, cancelling
                // simply closes the prompt with no reminder.
                if (updateConfig.preferences.getBoolean(updateConfig.forceUpgradeKey, false)) {
                    PromptDialog.showSingleButton(fragmentManager, "提醒", "您的版本太旧,可能导致相册、成长记等功能无法正常使用。\n如您在使用中发现有功能异常,请您升级到最新版本", R.string.know);
                }
            }
        };
        // The four format arguments are positional: installed version name, new version, build
        // date, release notes. The message resource must use them in this order. A null
        // versionInfo yields null content.
        String content = (versionInfo != null) ? String.format(context.getResources().getString(messageResId), AppEnvironment.getVersionName(context),
                versionInfo.getVersion(), DateUtils.formatDate(versionInfo.getBuildTime()), versionInfo.getReleaseNote()) : null;
        // The HTML is parsed and then reduced to a plain string with toString, so only the text,
        // not the styling, reaches the dialog.
        Spanned result = Html.fromHtml(content);
        PromptDialog.showFull(fragmentManager, listener, cancelListener, context.getResources().getString(R.string.dialog_alert_title), result.toString(), leftStringResId, rightStringResId, 3);
    }

}
