/*
 * Collects image paths under one folder name, in the order they are added.
 */
package torvafen.android.libary.types;

import java.util.ArrayList;
import java.util.List;

/**
 * The local images of one folder.
 */
public class ImageGroup {

    private String dirName;

    /**
     * Starts empty, so adding and counting work before any setup; dirName stays null until set.
     */
    private List<String> images = new ArrayList<String>();

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void addImage(String path) {
        images.add(path);
    }

    /**
     * Returns the live list, so changes through it also change the count and the first path.
     */
    public List<String> getImages() {
        return images;
    }

    public int getImageCount() {
        return images.size();
    }

    /**
     * Null for an empty folder.
     */
    public String getFirstImgPath() {
        return images.isEmpty() ? null : images.get(0);
    }
}
