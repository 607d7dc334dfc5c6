/*
 * Contract for any model that can supply a single picture string through getPicture.
 */
package torvafen.android.db.po;

public interface PictureModel {
    
    public String getPicture();

}
