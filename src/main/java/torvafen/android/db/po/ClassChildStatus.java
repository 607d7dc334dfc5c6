/*
 * Statuses of a child's class membership, each tied to a fixed integer code from 1 to 6 that
 * getValue returns.
 */
package torvafen.android.db.po;

public enum ClassChildStatus {

     APPLY(1), AGREE(2) ,REJECT (3), EXPEL(4), QUIT(5) ,CANCEL_APPLY(6);

     private int value;

     private ClassChildStatus(int value) {
         this.value = value;
     }

     public final int getValue() {
          return value;
     }
}
