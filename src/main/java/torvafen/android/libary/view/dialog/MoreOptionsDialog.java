/*
 * Builds the action list for a post's "more" menu from the viewer's roles and routes the chosen
 * action to one of three optional listeners. items() tags each label with an action id through
 * buildItem. The list goes to the ActionListDialog constructor with a null listener, and the
 * choice comes back through onItemChosen, which dispatches by id.
 */
package torvafen.android.libary.view.dialog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.libary.view.ActionListDialog;

/**
 * 帖子的"更多"菜单: 发帖人可编辑, 发帖人、管理员与系统管理员可删除, 其他人可举报
 */
public class MoreOptionsDialog extends ActionListDialog {
    /**
     * Action ids stored in each item and matched again in onItemChosen, so they must stay
     * distinct.
     */
    static final int ACTION_EDIT = 1;
    static final int ACTION_DELETE = 2;
    static final int ACTION_REPORT = 3;

    public interface DeleteListener {
        void onDelete();
    }

    public interface ReportListener {
        void onReport();
    }

    public interface EditListener {
        void onEdit();
    }

    private DeleteListener deleteListener;
    private ReportListener reportListener;
    private EditListener editListener;

    public MoreOptionsDialog(Context context, boolean isSender, boolean isManager, boolean isSystemAdmin,
                             boolean sortAscending) {
        // Manager and system admin are merged into a single flag, because both grant delete.
        super(context, items(isSender, isManager || isSystemAdmin), null);
    }

    /**
     * Items always come in the order edit, delete, report. The sender gets edit and delete. A
     * manager who is not the sender gets delete and report. Any other viewer gets only report.
     */
    static List<String> items(boolean isSender, boolean canManage) {
        List<String> items = new ArrayList<String>();
        if (isSender) {
            items.add(buildItem("编辑", ACTION_EDIT));
        }
        if (isSender || canManage) {
            items.add(buildItem("删除", ACTION_DELETE));
        }
        if (!isSender) {
            items.add(buildItem("举报", ACTION_REPORT));
        }
        return items;
    }

    public void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    public void setReportListener(ReportListener listener) {
        reportListener = listener;
    }

    public void setEditListener(EditListener listener) {
        editListener = listener;
    }

    @Override
    protected void onItemChosen(int id) {
        // If the listener for the chosen id is not set, the choice is ignored.
        if (id == ACTION_EDIT && editListener != null) {
            editListener.onEdit();
        } else if (id == ACTION_DELETE && deleteListener != null) {
            deleteListener.onDelete();
        } else if (id == ACTION_REPORT && reportListener != null) {
            reportListener.onReport();
        }
    }
}
