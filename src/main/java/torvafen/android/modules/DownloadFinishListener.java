/*
 * Callback for the silent download: when the result string equals finished, it sets the upgrade
 * module's new-version flag in its preferences store.
 */
package torvafen.android.modules;

import torvafen.android.libary.utils.StringCallback;

final class DownloadFinishListener implements StringCallback {
    final UpgradeModule upgradeModule;

    DownloadFinishListener(UpgradeModule upgradeModule) {
        this.upgradeModule = upgradeModule;
    }

    @Override
    public void onResult(String msg) {
        if (msg.equals("finished")) {
            upgradeModule.versionStore.setHasNewVersion(true);
        }
    }
}
