/*
 * Response listing the contacts the user may share with, plus a flag that enables sharing.
 */
package torvafen.android.db.po.relation;

import java.util.List;

public class ShareContactsResponse {

    /**
     * shareableModels
     * 可以分享的联系人
     */
    private List<ShareContactsModel> shareableModels;

    /**
     * Defaults to false when never set, so sharing counts as disabled unless the flag is set.
     */
    private boolean shareEnable;

    public List<ShareContactsModel> getShareableModels() {
        return shareableModels;
    }

    public void setShareableModels(List<ShareContactsModel> shareableModels) {
        this.shareableModels = shareableModels;
    }

    public boolean isShareEnable() {
        return shareEnable;
    }

    public void setShareEnable(boolean shareEnable) {
        this.shareEnable = shareEnable;
    }
}
