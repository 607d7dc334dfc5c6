/*
 * Plain record for one school search result; the distance is kept as text.
 */
package torvafen.android.db.po.schoolmgmt;

public class SchoolSearchData {
    public long id;
    public String shortName;
    public String address;
    public String distance;
}
