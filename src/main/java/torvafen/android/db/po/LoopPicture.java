/*
 * Serializable picture entry pairing an image URL with a location string.
 */
package torvafen.android.db.po;

import java.io.Serializable;

public class LoopPicture implements Serializable{

    public String location;
    public String imageUrl;

}
