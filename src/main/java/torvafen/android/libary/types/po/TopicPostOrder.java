/*
 * Declares three enum constants, POST_CREATE, POST_UPDATE and POST_BEST, with ordinals 0 to 2.
 */
package torvafen.android.libary.types.po;

public enum TopicPostOrder {
    POST_CREATE,
    POST_UPDATE,
    POST_BEST
}
