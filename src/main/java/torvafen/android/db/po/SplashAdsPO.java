/*
 * Splash screen item: picture, target URL, id and an opened flag.
 */
package torvafen.android.db.po;

/***
 * 闪图的PO
 */
public class SplashAdsPO {

    public String picture;
    public String url;
    public long id;
    public boolean opened;

    
}
