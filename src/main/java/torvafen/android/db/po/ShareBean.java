/*
 * Serializable share payload: title, description, picture URL and the link opened on tap.
 */
package torvafen.android.db.po;

import java.io.Serializable;

public class ShareBean implements Serializable{

    public String title;// 分享标题
    public String desp;// 分享内容
    public String pictureUrl;// 图片地址
    public String url;  // 点开跳转的URL
}
