package torvafen.android.logic.controller;

import android.app.Activity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.request.PostRequest;

/**
 * Sends the notices that PublishNoticeActivity writes: a class notice to the current class, a
 * school notice (class id 0) to the current school. ClassNoticeDetailActivity reads them back
 * from the same /classsquare/notice resource.
 */
public class NoticeController {

    final Activity activity;

    public NoticeController(Activity activity) {
        this.activity = activity;
    }

    /** The answer is the new notice's id; it comes back on the UI thread. */
    public void publishNotice(String title, String content, boolean schoolNotice,
            HttpUIExecuter.HttpExecuteResult result) {
        Map<String, Object> notice = new HashMap<String, Object>();
        notice.put("title", title);
        notice.put("content", content);
        notice.put("classId", schoolNotice ? 0 : Uris.getCurrentClass());
        notice.put("schoolId", LoginDao.getInstance().getCurrentSchoolId());
        notice.put("senderId", LoginDao.getInstance().getUserProfile().getId());
        notice.put("senderName", LoginDao.getInstance().getUserProfile().getDisplayName());
        notice.put("updateTime", System.currentTimeMillis());
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/classsquare/notice/create", query));
        request.setBody(JsonUtils.toJson(notice));
        HttpUIExecuter.execute(request, result);
    }
}
