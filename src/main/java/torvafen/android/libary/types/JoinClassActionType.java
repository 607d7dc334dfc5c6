/*
 * String constants naming the actions a class-join request can carry; the class has no behaviour.
 */
package torvafen.android.libary.types;

public class JoinClassActionType {

    public static final String ACTION_APPLY = "apply";
    public static final String ACTION_APPROVE = "approve";
    public static final String ACTION_CANCEL = "cancel";
    public static final String ACTION_QUIT = "quit";
    public static final String ACTION_REJECT = "reject";
    public static final String ACTION_REMOVE = "remove";
}
