package torvafen.android.libary.application;

import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.VersionDefine;

/**
 * The parent version's application. The version is set before BaseApplication's set-up, which
 * already reads it.
 */
public class ParentApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Intents.setVersion(VersionDefine.Version.PARENT);
        super.onCreate();
    }
}
