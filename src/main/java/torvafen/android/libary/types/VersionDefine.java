/*
 * Keeps the process-wide app version in a static field and answers whether it is the parent build
 * or some other build. It also maps the version to its numeric user type. setCurrentVersion has to
 * run before getUserType.
 */
package torvafen.android.libary.types;

public class VersionDefine {
    public enum Version {
        TEACHER(2), // 老师
        PARENT(1), // 家长
        GROUP_MASTER(3), // 园区长
        SALES(99); // 销售

        private int value;

        Version(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }
    }

    /**
     * This field is null until setCurrentVersion is called.
     */
    private static Version currentVersion;

    public static Version getCurrentVersion() {
        return currentVersion;
    }

    public static boolean isTeacherVersion() {
        // Any value other than PARENT counts here, so GROUP_MASTER, SALES and an unset null all
        // return true.
        return currentVersion != Version.PARENT;
    }

    public static boolean isParentVersion() {
        return currentVersion == Version.PARENT;
    }

    public static void setCurrentVersion(Version version) {
        currentVersion = version;
    }

    /**
     * 用户类型（家长1，老师2，园长3 ...）
     */
    public static int getUserType() {
        // This throws NullPointerException if no version has been set. Otherwise it returns the
        // enum's code, for example TEACHER gives 2 and SALES gives 99.
        return currentVersion.getValue();
    }
}
