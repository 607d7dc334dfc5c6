/*
 * Converts kindergarten class grades and statuses between the display-name constants, the
 * ClassType and ClassStatus enums, and the integer codes those enums carry. getType and the
 * constructor go from text to enum, fromValue goes from code to enum, and the two getClassTypeName
 * overloads go back to display text. The mapping is crossed: ClassType.SMALL (code 1) displays as
 * CLASS_LITTLE, while YOUNGER (code 2) displays as CLASS_SMALL.
 */
package torvafen.android.db.po.schoolmgmt;

public class ClassNumber {
    public final static String CLASS_BIG = "大班";
    public final static String CLASS_MIDDLE = "中班";
	public final static String CLASS_SMALL = "小班";
    public final static String CLASS_TRIAL = "招生班";
    public final static String CLASS_LITTLE = "托班";
    public final static String CLASS_OTHER = "后勤";
    public final static String CLASS_ADJUST = "[调整班级]";
    public final static String CLASS_ADJUSTED = "已调";
    public final static String CLASS_DELETE = "已删除";
    
    public final static String CLASS_STATUS_GRADUATE = "毕业";
    public final static String CLASS_STATUS_NORMAL = "未毕业";
    
    public enum ClassStatus {
        NORMAL(1), GRADUATE(2);
        private int value = 0;
        
        private ClassStatus(int value) {
            this.value = value;
        }
        
        public final int getValue() {
            return value;
        }
    }
    
    public enum ClassType {
        // 托班=1, 小班=2, 中班=3, 大班=4, 幼儿园=5, 后勤=6, 招生班=7, 毕业班=8 
       SMALL(1), YOUNGER(2), MIDDLE(3), BIG(4), KINDERGARTEN(5), OTHER(6), TRIAL(7),
       GRADUATE(8); 
        private int value = 0;
        
        private ClassType(int value) {
            this.value = value;
        }
        
        public final int getValue() {
            return value;
        }
        
        /**
         * Searches every constant by code; a code with no match, such as 0 or 9, yields SMALL
         * rather than null.
         */
        public static ClassType fromValue(int value) {
            ClassType[] typeArray = ClassType.values();
            for (ClassType type : typeArray) {
                if (type.getValue() == value) return type;
            }
            return SMALL;
        }
        
        /**
         * Matches the display-name constants exactly, and className must not be null because
         * equals is called on it. Any other name, including CLASS_TRIAL, falls back to SMALL.
         */
        public static ClassType getType(String className) {
            if (className.equals(ClassNumber.CLASS_BIG))
                return BIG;
            if (className.equals(ClassNumber.CLASS_MIDDLE))
                return MIDDLE;
            if (className.equals(ClassNumber.CLASS_SMALL))
                return YOUNGER;
            if (className.equals(ClassNumber.CLASS_LITTLE))
                return SMALL;
            if (className.equals(ClassNumber.CLASS_OTHER))
                return OTHER;
            if (className.equals(CLASS_STATUS_GRADUATE))
                return GRADUATE;
            return SMALL;
        }
    }
    
    public enum ChildClassStaus {
        // 1:调整班级 2：已调班 3：已删除
       ADJUST(1), ADJUSTED(2), DELETE(3); 
        
       /**
        * The code passed in is not stored, so the numbers 1 to 3 exist only in getStatusName's
        * switch and must be kept in step with the declarations.
        */
       private ChildClassStaus(int value) {
           
       }
       
       /**
        * An unknown code falls back to CLASS_ADJUST, the same text as code 1.
        */
       public static String getStatusName(int value) {
           switch(value) {
           case 1:
               return ClassNumber.CLASS_ADJUST;
           case 2:
               return ClassNumber.CLASS_ADJUSTED;
           case 3:
               return ClassNumber.CLASS_DELETE;  
           }
           return ClassNumber.CLASS_ADJUST;
       }
    }
    
    public int number;
    public ClassType classType;
    
    
    /**
     * Only GRADUATE's code 2 gives CLASS_STATUS_GRADUATE; any other int, including 0, reads as
     * normal.
     */
    public static final String getClassStatusString(int status) {
        if (status == ClassStatus.GRADUATE.getValue())
            return CLASS_STATUS_GRADUATE;
        return CLASS_STATUS_NORMAL;
    }
    
    /**
     * KINDERGARTEN and GRADUATE have no case and return null, and a null type throws
     * NullPointerException at the switch.
     */
    public static final String getClassTypeName(ClassType type) {
        switch(type) {
        case SMALL:
            return ClassNumber.CLASS_LITTLE;
        case YOUNGER:
            return ClassNumber.CLASS_SMALL;
        case BIG:
            return ClassNumber.CLASS_BIG;
        case MIDDLE:
            return ClassNumber.CLASS_MIDDLE;
        case OTHER:
            return ClassNumber.CLASS_OTHER;
        case TRIAL:
            return CLASS_TRIAL;
        }
        return null;
    }
    
    /**
     * Same mapping by raw code, but an unmatched code, including 5 and 8, returns CLASS_OTHER
     * instead of null.
     */
    public static final String getClassTypeName(int type) {
        switch(type) {
        case 1:
            return ClassNumber.CLASS_LITTLE;
        case 2:
            return ClassNumber.CLASS_SMALL;
        case 4:
            return ClassNumber.CLASS_BIG;
        case 3:
            return ClassNumber.CLASS_MIDDLE;
        case 6:
            return ClassNumber.CLASS_OTHER;
        case 7:
            return CLASS_TRIAL;
        }
        return ClassNumber.CLASS_OTHER;
    }
    
    /**
     * typeName must be an enum constant name such as "BIG", not a display name; anything else
     * makes valueOf throw IllegalArgumentException.
     */
    public ClassNumber(String typeName, int num) {
        classType = ClassType.valueOf(typeName);
        number = num;
    }
}
