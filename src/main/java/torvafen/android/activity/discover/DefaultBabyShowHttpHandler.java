/*
 * Gives both HttpHandler callbacks empty bodies, so a flower-sent or sync result does nothing
 * unless a subclass overrides that method.
 */
package torvafen.android.activity.discover;

import java.util.ArrayList;

import torvafen.android.db.table.ChildRecord;

/**
 * 宝宝展示httpHanler的实现类
 * <p>
 * 用户可以继承此类然后改自己需要回调的功能
 * <p>
 */
public class DefaultBabyShowHttpHandler implements BabyShowHttpUtil.HttpHandler {
    @Override
    public void onFlowerSent(boolean succeed, long recordId, long flowers) {

    }

    @Override
    public void onBabyShowSync(boolean succeed, ArrayList<ChildRecord> shows, boolean isHeaderRefresh) {

    }
}
