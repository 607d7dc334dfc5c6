/*
 * Builds a MasterAdapter from a context and runs its initAdapter step right after construction.
 * rebind stores a new context and runs that setup again.
 */
package torvafen.android.activity.school.adapter;

import android.content.Context;

public final class MasterAdapter_
    extends MasterAdapter
{

    private Context context_;

    private MasterAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static MasterAdapter_ getInstance_(Context context) {
        return new MasterAdapter_(context);
    }

    private void init_() {
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
