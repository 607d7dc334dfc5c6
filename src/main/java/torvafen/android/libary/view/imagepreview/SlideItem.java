/*
 * Holds the image url plus the title and content text that KenBurnsViewContainer shows for one
 * slide.
 */
package torvafen.android.libary.view.imagepreview;

public final class SlideItem {
    String url;
    String title;
    String content;

    public SlideItem(String url, String title, String content) {
        super();
        this.url = url;
        this.title = title;
        this.content = content;
    }
}
