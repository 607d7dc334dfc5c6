/*
 * Teacher home page data, like the school index but without a book URL. The constructor sets an
 * empty loopPictures list.
 */
package torvafen.android.db.po.schoolmgmt;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.po.discover.DiscoverLoopPicture;

public class TeacherIndex {
	public long updateTime;
	public String readingUrl;
	public String serviceUrl;
	public List<DiscoverLoopPicture> loopPictures;
	
	public TeacherIndex () {
		loopPictures = new ArrayList<DiscoverLoopPicture>();
	}

}
