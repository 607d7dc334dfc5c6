package torvafen.android.libary.types;

/**
 * The three send states a message can be in.
 */
public enum MsgState {
    SENDING,

    SEND_FAILURE,

    SEND_SUCCEED;
}
