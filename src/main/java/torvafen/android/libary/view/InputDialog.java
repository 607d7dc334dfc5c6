/*
 * Shows a modal dialog fragment that asks for one line of text and hands it to an InputListener
 * when OK is pressed. show() replaces any earlier dialog under the same tag and attaches the
 * listener directly to the instance. It passes the title, prompt, initial text and input type as
 * arguments, which setArguments copies into fields. onCreateDialog builds the view from those
 * fields with a themed builder, and onDestroyView keeps the retained dialog from dismissing itself
 * across a rotation.
 */
package torvafen.android.libary.view;


import torvafen.android.libary.R;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
/**
 * InputDialog
 */
public class InputDialog extends DialogFragment {
    private int titleResource;
    private int contentResource;
    private int inputType;
    private EditText inputField;
    private TextView promptView;
    private String initText;
    private InputListener callback;

    /**
     * titleResource and contentResource are string resource ids; inputType goes unchanged to
     * EditText.setInputType, so it takes InputType flags.
     */
    public static DialogFragment show(FragmentManager fm,
                                      InputListener callback, String initNumber, int titleResource,
                                      int contentResource, int inputType) {
        FragmentTransaction ft = fm.beginTransaction();
        // The old dialog is removed in the same transaction that shows the new one, so only one
        // input dialog is attached at a time.
        Fragment prev = fm.findFragmentByTag("dialog_input");
        if (prev != null) {
            ft.remove(prev);
        }

        InputDialog dialog = new InputDialog();

        Bundle bundle = new Bundle();
        bundle.putInt("titleResource", titleResource);
        bundle.putInt("contentResource", contentResource);
        bundle.putString("initText", initNumber);
        bundle.putInt("inputType", inputType);
        dialog.setArguments(bundle);
        // Kept across a rotation, so the recreated dialog still hands the text to this callback.
        dialog.setRetainInstance(true);

        dialog.show(ft, "dialog_input");
        // Assigned after show(), whose commit runs later, so it is in place before onCreateDialog.
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The arguments must not be null; the fields are refilled every time arguments are set.
        titleResource = args.getInt("titleResource");
        contentResource = args.getInt("contentResource");
        initText = args.getString("initText");
        inputType = args.getInt("inputType");
    }

    @SuppressWarnings("deprecation")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        Dialog dialog = null;

        // Without an attached activity no dialog is built, and null is returned.
        if (activity != null) {
            View contentView = LayoutInflater.from(activity).inflate(
                    R.layout.dialog_input, null);
            ((TextView) contentView.findViewById(R.id.title_text))
                    .setText(titleResource);
            inputField = ((EditText) contentView
                    .findViewById(R.id.input_dialog_text));
            promptView = (TextView) contentView
                    .findViewById(R.id.input_dialog_prompt_content);
            promptView.setText(contentResource);
            // 输入类型
            inputField.setInputType(inputType);
            inputField.setText(initText);

            AlertDialog.Builder builder = new ThemedAlertDialog(activity);
            dialog = builder
                    .setView(contentView)
                    .setPositiveButton(
                            R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    // The callback stays null if show() was given null, and OK
                                    // then only closes the dialog.
                                    if (callback != null) {
                                        callback.submit(inputField.getText()
                                                .toString());
                                    }
                                }
                            })
                    .setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                // AlertDialog closes itself after a button click, so the cancel
                                // button needs no code.
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                }
                            }).create();
            // Turns off back-key and outside-touch cancelling on the fragment, so only the two
            // buttons close the dialog.
            setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Must run before the dialog is shown, because window features cannot be requested
            // once its content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    @Override
    public void onDestroyView() {
        // The rotation dismisses the kept dialog; without this, that dismiss arrives after the
        // new dialog shows and removes the fragment.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Receives the edited text as a String, once for each OK press.
     */
    public static interface InputListener {
        public void submit(String input);
    }
}
