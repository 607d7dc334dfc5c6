/*
 * Receives the free-text reason from the input dialog, stores it on the item and redraws the
 * adapter.
 */
package torvafen.android.activity.classgroup.attendance.adapter;

import torvafen.android.activity.classgroup.attendance.check.ChildCheckItem;
import torvafen.android.libary.view.InputDialog;

final class ReasonInputCallback implements InputDialog.InputListener {
    final AttendanceAdapter adapter;
    final ChildCheckItem item;

    ReasonInputCallback(AttendanceAdapter adapter, ChildCheckItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void submit(String reason) {
        // Relies on SeasonOptionListener having stored the shown dialog in adapter.dialog before
        // any submit.
        adapter.dialog.dismiss();
        item.content = reason;
        adapter.notifyDataSetChanged();
    }
}
