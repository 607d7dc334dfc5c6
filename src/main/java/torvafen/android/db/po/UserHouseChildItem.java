/*
 * Serializable child entry on a user's page: child id, name and a list of record pictures.
 */
package torvafen.android.db.po;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.table.ChildRecordPicture;

public class UserHouseChildItem implements Serializable{

    private static final long serialVersionUID = 2635157590380411547L;

    public UserHouseChildItem(){};
    
    public long childId;
    public String childName;
    
    /**
     * Starts as an empty list, so callers can add to it without a null check.
     */
    public List<ChildRecordPicture> childRecordPictures = new ArrayList<ChildRecordPicture>();
}
