/*
 * School home page data: an update time, three page URLs and a list of loop pictures.
 */
package torvafen.android.db.po.schoolmgmt;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.db.po.discover.DiscoverLoopPicture;

public class SchoolIndex {
	public long updateTime;
	public String readingUrl;
	public String serviceUrl;
	public String bookUrl;
	public List<DiscoverLoopPicture> loopPictures;
	
	/**
	 * Starts with an empty list, so loopPictures can be iterated without a null check.
	 */
	public SchoolIndex () {
		loopPictures = new ArrayList<DiscoverLoopPicture>();
	}

}
