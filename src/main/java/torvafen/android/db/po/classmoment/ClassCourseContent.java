/*
 * One course entry for a day, with an id, a type code and text content.
 */
package torvafen.android.db.po.classmoment;

import java.io.Serializable;

public class ClassCourseContent implements Serializable {
    public long id; //"id": 1,
    public int type; //"type": 1,
    public String content; //"content": ""
}
