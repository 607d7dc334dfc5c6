/*
 * A list of picture sources together with the current picture. Its toString prints both and quotes
 * currentPic.
 */
package torvafen.android.db.po.childteacher;

import java.util.ArrayList;

public class WebPic {
    public ArrayList<String> srcList;
    public String            currentPic;

    @Override
    public String toString() {
        return "WebPic{" + "srcList=" + srcList + ", currentPic='" + currentPic + '\'' + '}';
    }
}
