// Stand-in for the QQ Connect SDK (com.tencent.tauth, not served by any registry): share outcome.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
