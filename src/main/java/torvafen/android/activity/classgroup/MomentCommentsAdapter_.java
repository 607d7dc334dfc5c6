/*
 * Subclass of MomentCommentsAdapter that callers create only through getInstance_. It keeps the
 * context it was built with, and rebind swaps that context and reruns init_, whose body is empty.
 */
package torvafen.android.activity.classgroup;

import android.content.Context;

public final class MomentCommentsAdapter_
  extends MomentCommentsAdapter {
  private Context context_;
  
  private MomentCommentsAdapter_(Context context) {
    super(context);
    context_ = context;
    init_();
  }

  public static MomentCommentsAdapter_ getInstance_(Context context) {
    return new MomentCommentsAdapter_(context);
  }

  private void init_() {
  }

  public void rebind(Context context) {
    context_ = context;
    init_();
  }
}
