package torvafen.android.libary.application;

import torvafen.android.libary.types.Intents;
import torvafen.android.libary.types.VersionDefine;

/**
 * The teacher version's application. The version is set before BaseApplication's set-up, which
 * already reads it.
 */
public class TeacherApplication extends BaseApplication {

    @Override
    public void onCreate() {
        Intents.setVersion(VersionDefine.Version.TEACHER);
        super.onCreate();
    }
}
