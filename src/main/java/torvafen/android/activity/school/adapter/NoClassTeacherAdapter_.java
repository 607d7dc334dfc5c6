/*
 * Builds a NoClassTeacherAdapter from a context and runs its initAdapter step right after
 * construction. rebind stores a new context and runs that setup again.
 */
package torvafen.android.activity.school.adapter;

import android.content.Context;

public final class NoClassTeacherAdapter_
    extends NoClassTeacherAdapter
{

    private Context context_;

    private NoClassTeacherAdapter_(Context context) {
        super(context);
        context_ = context;
        init_();
    }

    public static NoClassTeacherAdapter_ getInstance_(Context context) {
        return new NoClassTeacherAdapter_(context);
    }

    private void init_() {
        initAdapter();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
