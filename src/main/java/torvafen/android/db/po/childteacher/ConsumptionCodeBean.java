/*
 * One consumption code with its used state, where status 0 means unused and 1 means used.
 */
package torvafen.android.db.po.childteacher;

public class ConsumptionCodeBean {
    public String code;
    public int status;// 0=未使用 1=已使用

}
