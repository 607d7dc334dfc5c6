/*
 * Bottom-anchored dialog fragment with a text field and a send button, which passes non-empty text
 * to a ReplyListener and closes. show() replaces any fragment tagged "InputReplyDialog", puts the
 * hint text in the arguments, which setArguments() caches, and retains the instance.
 * onCreateDialog() builds the window, wires the send button and opens the keyboard after a delay.
 * The retained instance and onDestroyView() together keep the dialog and listener across a
 * rotation. Emoji picker callbacks edit the same text field.
 */
package torvafen.android.libary.view.dialog;


import torvafen.android.libary.R;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.device.DeviceUtils;

public class InputReplyDialog extends DialogFragment implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Assigned in onCreateDialog(); the send button and both emoji callbacks use it, so they rely
     * on the dialog having been built.
     */
    private EditText inputField;
    private String promptText;
    private ReplyListener replyListener;

    public static InputReplyDialog show(FragmentManager fragmentManager, String text, ReplyListener listener) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        final Fragment prev = fragmentManager.findFragmentByTag("InputReplyDialog");
        if (prev != null) {
            ft.remove(prev);
        }
        InputReplyDialog dialog = new InputReplyDialog();
        Bundle args = new Bundle();
        args.putString("promptText", text);
        dialog.replyListener = listener;
        // Kept across a rotation, so the recreated dialog still hands the reply to this listener.
        dialog.setRetainInstance(true);
        dialog.setArguments(args);
        dialog.show(ft, "InputReplyDialog");
        return dialog;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Expects a non-null bundle; the cached prompt becomes the field's hint.
        promptText = args.getString("promptText");
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View layout = LayoutInflater.from(activity).inflate(R.layout.input_reply_dialog, null);
            dialog = new Dialog(getActivity());
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Full width and content height, combined with bottom gravity, give a strip along the
            // bottom edge.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Resize mode lets the keyboard push the strip up instead of covering it.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            inputField = (EditText) layout.findViewById(R.id.textCommentContent);
            View btnSendComment = layout.findViewById(R.id.btnSendComment);
            inputField.setHint(promptText);
            btnSendComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Without a listener the button does nothing and the text stays in place.
                    if (replyListener != null) {
                        String content = String.valueOf(inputField.getText());
                        // Empty input shows a toast and keeps the dialog open, so nothing empty
                        // reaches the listener.
                        if (StringUtils.isEmpty(content)) {
                            ToastHelper.showToast("");
                        } else {
                            replyListener.onReplySent(content);
                            dismiss();
                        }
                    }
                }
            });
            // Posted with a 300 ms delay instead of called here, so the keyboard request runs
            // after onCreateDialog() returns and the dialog window is showing.
            inputField.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    DeviceUtils.showKeyboard(inputField);
                }
            }, 300);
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onEmojiconClicked(Emojicon emojicon) {
        // Both emoji callbacks hand inputField to the emoji library helpers, so emoji picks and
        // backspaces edit the reply text.
        EmojiconsFragment.input(inputField, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(inputField);
    }

    public interface ReplyListener {
        void onReplySent(String reply);
    }
}
