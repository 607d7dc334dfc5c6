/*
 * Holds one share-panel entry as a plain bean with getters and setters. It is Serializable but not
 * Parcelable, and Java serialization fails at runtime unless the ShareChannel value in type is
 * itself serializable.
 */
package torvafen.android.db.po.userbonus;

import java.io.Serializable;
import torvafen.android.libary.view.dialog.ShareSelectDialog.ShareChannel;

/**
 * 分享面板的一项: 渠道, 图标与标题 (资源 id)
 */
public class ShareDataBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private ShareChannel type;
	private int imgRes;
	private int content;

	public ShareChannel getType() {
		return type;
	}

	public void setType(ShareChannel type) {
		this.type = type;
	}

	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public int getContent() {
		return content;
	}

	public void setContent(int content) {
		this.content = content;
	}

}
