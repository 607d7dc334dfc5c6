/*
 * AlertDialog builder that restyles the dialog's positive and negative buttons with the library's
 * button background and text colour. create() builds the dialog normally and attaches an
 * OnShowListener, because the buttons are only available once the dialog is shown. A listener set
 * later with setOnShowListener replaces this one, and the styling is then lost.
 */
package torvafen.android.libary.view;


import torvafen.android.libary.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
/**
 * Alert Dialog with Theme
 */
public final class ThemedAlertDialog extends AlertDialog.Builder {
    /**
     * Kept for resource lookups when the dialog is shown.
     */
    private final Context context;

    public ThemedAlertDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public AlertDialog create() {
        final AlertDialog dialog = super.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final Button negativeButton = ((AlertDialog) dialogInterface)
                        .getButton(DialogInterface.BUTTON_NEGATIVE);
                final Button positiveButton = ((AlertDialog) dialogInterface)
                        .getButton(DialogInterface.BUTTON_POSITIVE);

                // A dialog without a given button returns null for it, so each button is styled
                // only if present.
                if (negativeButton != null) {
                    negativeButton
                            .setBackgroundDrawable(context
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.dialog_button_background));
                    negativeButton.setTextColor(context.getResources()
                            .getColor(R.color.black_80));
                    negativeButton.invalidate();
                }

                if (positiveButton != null) {
                    positiveButton
                            .setBackgroundDrawable(context
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.dialog_button_background));
                    positiveButton.setTextColor(context.getResources()
                            .getColor(R.color.black_80));
                    positiveButton.invalidate();
                }
            }
        });

        return dialog;
    }
}
