/*
 * School description kinds, each with a fixed int value of 14, 15 or 16. getTypeString returns
 * each kind's display label.
 */
package torvafen.android.libary.types;

public enum SchoolDescriptionType {

    /**
     * 园区实景
     */
    SCHOOL_SCENERY(14),
    /**
     * 幼师风采
     */
    SCHOOL_TRACHER(15),
    /**
     * 招生简章
     */
    SCHOOL_STUDENT(16);

    public int value;

    private SchoolDescriptionType(int value) {
        this.value = value;
    }

    public static String getTypeString(SchoolDescriptionType type) {
        // Stays empty only if no case matches; a null type throws NullPointerException at the
        // switch.
        String label = "";
        switch (type) {
            case SCHOOL_SCENERY:
                label = "园区实景";
                break;
            case SCHOOL_TRACHER:
                label = "幼师风采";
                break;
            case SCHOOL_STUDENT:
                label = "招生简章";
                break;

        }
        return label;
    }
}
