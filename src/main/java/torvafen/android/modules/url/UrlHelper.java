package torvafen.android.modules.url;

import java.net.URI;

import torvafen.android.libary.types.Uris;

/**
 * Picture upload addresses of a sent child record (ChildRecordSender's listeners): the record ids
 * the server answered go into the upload address of the current (v40) or the older interface.
 */
public final class UrlHelper {

    public enum UrlType {
        UPLOAD_PRIMARY,
        UPLOAD_FALLBACK
    }

    public static URI build(UrlType type, String recordIds) {
        return type == UrlType.UPLOAD_PRIMARY ? Uris.getChildRecordUpload40(recordIds) : Uris.getChildRecordUpload(recordIds);
    }
}
