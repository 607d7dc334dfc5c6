/*
 * Converts between image path lists and album grid items, where each path becomes a PICTURE item
 * and a trailing ADD item stands for the "add picture" cell. toPaths keeps only PICTURE items, so
 * the ADD item these builders append is dropped on the way back.
 */
package torvafen.android.activity.classgroup.album.selection;

import java.util.ArrayList;
import java.util.List;

public final class AlbumPhoto {
	/**
	 * Used only for marker items, so path is always null.
	 */
	private AlbumPhoto(int type) {
		this.type = type;
		this.path = null;
	}
	/**
	 * The type keeps its field default, PICTURE.
	 */
	private AlbumPhoto(String localPath) {
		this.path = localPath;
	}

	public int type = PhotoItemType.PICTURE;
	public String path;

	/** 相册网格项的类型，见 {@link AlbumPhoto#type} */
	public static final class PhotoItemType {
		public static final int ADD     = 1;
		public static final int PICTURE = 2;
		public static final int OTHER   = 3;

		protected PhotoItemType() {
		}

		private static final int[] ALL_TYPES = {
			ADD, PICTURE, OTHER
		};
	}

	/**
	 * One ADD item is always appended, even for a null list, which gives a single-item result. Two
	 * paths give three items.
	 */
	public static ArrayList<AlbumPhoto> fromPaths(List<String> pathList) {
		ArrayList<AlbumPhoto> photos = new ArrayList<AlbumPhoto>();
		if (pathList != null) {
			for (String path : pathList) {
				photos.add(new AlbumPhoto(path));
			}
		}
		photos.add(new AlbumPhoto(PhotoItemType.ADD));
		return photos;
	}

	/**
	 * 根据图片地址列表生成相册网格中的项的列表，项数少于 maxPhotoCount 且 addButton 为 true 时在末尾添加“添加图片”项
	 */
	public static ArrayList<AlbumPhoto> fromPathsWithAddButton(List<String> pathList, int maxPhotoCount, boolean addButton) {
		ArrayList<AlbumPhoto> photos = new ArrayList<AlbumPhoto>();
		if (pathList != null) {
			for (String path : pathList) {
				photos.add(new AlbumPhoto(path));
			}
		}
		// For example, 3 paths with maxPhotoCount 9 give 4 items, while 9 paths give 9 items and
		// no ADD cell.
		if (photos.size() < maxPhotoCount && addButton) {
			photos.add(new AlbumPhoto(PhotoItemType.ADD));
		}
		return photos;
	}

	/** 将相册网格项的列表转换成图片地址的列表，忽略非 {@link PhotoItemType#PICTURE} 的项 */
	public static ArrayList<String> toPaths(List<AlbumPhoto> photoList) {
		ArrayList<String> pathList = new ArrayList<String>();
		if (photoList != null) {
			for (AlbumPhoto photo : photoList) {
				if (photo.type == PhotoItemType.PICTURE) {
					pathList.add(photo.path);
				}
			}
		}
		return pathList;
	}
}
