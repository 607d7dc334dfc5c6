/*
 * Handles the picker choice for an absent child's reason. The first two positions copy a fixed
 * reason from the array; the third opens an input dialog for free text.
 */
package torvafen.android.activity.classgroup.attendance.adapter;


import torvafen.android.activity.R;
import torvafen.android.activity.classgroup.attendance.check.ChildCheckItem;
import torvafen.android.helper.PickerDialog;
import torvafen.android.libary.view.InputDialog;

final class SeasonOptionListener implements PickerDialog.OnItemSelectedListener {
    final AttendanceAdapter adapter;
    final ChildCheckItem item;
    private final String[] array;

    SeasonOptionListener(AttendanceAdapter context, ChildCheckItem item, String[] array) {
        this.adapter = context;
        this.item = item;
        this.array = array;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions 0 and 1 store the matching array entry as the reason.
        if (position == 0) {
            item.content = array[0];
        } else if (position == 1) {
            item.content = array[1];
        } else if (position == 2) {
            // Keeps the returned dialog on the adapter so ReasonInputCallback can dismiss it; the
            // current reason is passed to the dialog.
            adapter.dialog = InputDialog.show(adapter.fragmentManager, new ReasonInputCallback(adapter, item), item.content, R.string.prompt_for_attendance_title, R.string.prompt_for_attendance_content, 1);
        }
        // Runs for every position, including those above 2 that change nothing, and before any
        // free-text reason arrives.
        adapter.notifyDataSetChanged();
    }
}
