/*
 * One of the user's training records, with place, title, date, status text, score, consumption
 * code, and whether a reply is allowed.
 */
package torvafen.android.db.po.childteacher;

public class MyTrainResBackBean {
    public String address;
    public boolean canReply;
    public long id;
    public int score;
    public String status;
    public String title;
    public long trainId;
    public String trainDate;
    public String consumptionCode;
}
