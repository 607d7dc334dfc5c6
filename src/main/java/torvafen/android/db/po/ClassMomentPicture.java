/*
 * Picture entry of a class moment, carrying its picture, description and owning moment id on top
 * of BasePO.
 */
package torvafen.android.db.po;

public class ClassMomentPicture extends BasePO {

    private static final long serialVersionUID = 9090345146850012882L;

    public String description;
    public long momentId;
    public String picture;


}
