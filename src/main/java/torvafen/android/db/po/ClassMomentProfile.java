/*
 * Serializable title, content and picture id string for one class moment.
 */
package torvafen.android.db.po;

import java.io.Serializable;

public class ClassMomentProfile implements Serializable{

    public String title;
    public String content;
    public String pictureIds;

}
