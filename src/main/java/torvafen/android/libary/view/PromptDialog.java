/*
 * Shows a modal message dialog fragment with a title, a text body and one or two buttons; each
 * button closes the dialog and then calls an optional listener. Every public factory funnels into
 * showFull. showFull replaces any dialog under the same tag, stores the texts and button labels as
 * arguments, and sets the listeners directly on the new instance. onCreateDialog reads the fields
 * copied by setArguments, and a cancel label id above 0 yields two buttons, otherwise only OK. The
 * listeners are not part of the arguments, so an instance recreated by the system has none.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
/**
 * PromptDialog
 */
public class PromptDialog extends DialogFragment {
    /**
     * Null makes onCreateDialog fall back to the default alert title.
     */
    private String title;

    private String content;

    private TextView contentView;

    private PromptListener okListener;

    private PromptListener cancelListener;

    /**
     * String resource ids. An OK id of 0 or less is replaced by R.string.ok, and a cancel id of 0
     * or less drops the second button.
     */
    private int okButtonText;

    private int cancelButtonText;
    private int contentGravity;

    /**
     * 创建默认提示
     */
    public static PromptDialog showWithListeners(FragmentManager fm,
                                                 PromptListener okListener, PromptListener cancelListener,
                                                 String title, String content, int okButtonText,
                                                 int ucentButtonText) {
        return showFull(fm, okListener, cancelListener, title, content, okButtonText, ucentButtonText, Gravity.CENTER);
    }

    /**
     * 创建单个按钮默认提示
     */
    public static PromptDialog showSingleButton(FragmentManager fm,
                                                String title, String content, int okButtonText) {
        return showFull(fm, null, null, title, content, okButtonText, -1, Gravity.CENTER);
    }

    /**
     * 创建默认提示
     */
    public static PromptDialog showWithOkListener(FragmentManager fm,
                                                  PromptListener okListener, String title, String content,
                                                  int okButtonText, int ucentButtonText) {
        return showFull(fm, okListener, null, title, content, okButtonText, ucentButtonText, Gravity.CENTER);
    }

    /**
     * 创建单个按钮默认提示
     */
    public static PromptDialog showSingleButtonWithListener(FragmentManager fm,
                                                            PromptListener okListener, String title, String content,
                                                            int okButtonText) {
        return showFull(fm, okListener, null, title, content, okButtonText, -1, Gravity.CENTER);
    }

    /**
     * 创建默认提示
     */
    public static PromptDialog showWithListenerDefaultButtons(FragmentManager fm,
                                                              PromptListener okListener, String title, String content) {
        return showFull(fm, okListener, null, title, content, R.string.ok, R.string.cancel, Gravity.CENTER);
    }

    /**
     * 创建单个按钮默认提示
     */
    public static PromptDialog showDefault(FragmentManager fm, String title,
                                           String content) {
        return showFull(fm, null, null, title, content, R.string.ok, -1, Gravity.CENTER);
    }

    /**
     * Returns null when fm is null or when any step throws, so callers must check the result.
     */
    public static PromptDialog showFull(FragmentManager fm,
                                        PromptListener okListener, PromptListener cancelListener,
                                        String title, String content, int okButtonText,
                                        int ucentButtonText, int contentTextGravity) {
        PromptDialog fragment = null;
        try {
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                Fragment prev = null;
                // A NullPointerException from the tag lookup is treated as no earlier dialog.
                try {
                    prev = fm.findFragmentByTag("dialog_prompt");
                } catch (NullPointerException ignored) {
                }
                if (prev != null) {
                    ft.remove(prev);
                }
                fragment = new PromptDialog();
                Bundle args = new Bundle();
                args.putString("title", title);
                args.putString("content", content);// 提示性内容
                args.putInt("contentTextGravity", contentTextGravity);
                args.putInt("okButtonText", okButtonText);
                args.putInt("cancelButtonText", ucentButtonText);
                fragment.setArguments(args);
                // The listeners bypass the arguments bundle and live only on this instance.
                fragment.okListener = okListener;
                fragment.cancelListener = cancelListener;
                ft.add(fragment, "dialog_prompt");
                // Commits even after the activity has saved its state instead of throwing; an add
                // made then can be lost when that state is restored.
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            fragment = null;
        }
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The arguments must not be null, and missing int keys read as 0.
        title = args.getString("title");
        content = args.getString("content");
        contentGravity = args.getInt("contentTextGravity");
        okButtonText = args.getInt("okButtonText");
        cancelButtonText = args.getInt("cancelButtonText");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        Dialog dialog = null;

        if (activity != null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt,
                    null);
            TextView titleView = (TextView) contentView.findViewById(R.id.title_text);
            if (title == null) {
                titleView.setText(R.string.dialog_alert_title);
            } else {
                titleView.setText(title);
            }
            this.contentView = (TextView) contentView.findViewById(R.id.input_dialog_prompt_content);
            this.contentView.setText(content);// 设置描述性内容
            this.contentView.setGravity(contentGravity);

            // A missing argument (0) or -1 falls back to the default OK label, and the field keeps
            // the replacement.
            if (okButtonText <= 0) {
                okButtonText = R.string.ok;
            }
            // Two-button dialogs use the themed builder, while the one-button dialog uses the
            // plain AlertDialog.Builder and keeps the default button styling.
            if (cancelButtonText > 0) {
                AlertDialog.Builder builder = new ThemedAlertDialog(activity);
                builder.setView(contentView).setPositiveButton(
                        okButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // With no listener, the button only closes the dialog.
                                if (okListener != null) {
                                    okListener.onConfirm();
                                }
                            }
                        }).setNegativeButton(
                        cancelButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (cancelListener != null) {
                                    cancelListener.onConfirm();
                                }
                            }
                        });
                dialog = builder.create();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(contentView).setPositiveButton(
                        okButtonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (okListener != null) {
                                    okListener.onConfirm();
                                }
                            }
                        });
                dialog = builder.create();
            }
            // Together with the key listener below, this leaves the buttons as the only way to
            // close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returns true for both the down and up events of BACK, consuming them so the
                    // back key never closes the dialog; other keys pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        return dialog;
    }

    public static interface PromptListener {
        void onConfirm();
    }

    /**
     * Button callback of the newInstance forms.
     */
    public static interface DialogCallback {
        void onButtonClicked();
    }

    /**
     * Adapts a DialogCallback to a PromptListener; null stays null, so the click handlers skip it.
     */
    private static PromptListener toListener(final DialogCallback callback) {
        if (callback == null) {
            return null;
        }
        return new PromptListener() {
            @Override
            public void onConfirm() {
                callback.onButtonClicked();
            }
        };
    }

    /**
     * This overload and the other newInstance overloads show the dialog immediately through the
     * show helpers.
     */
    public static PromptDialog newInstance(FragmentManager fm, DialogCallback okCallback,
                                           DialogCallback cancelCallback, String title, String content,
                                           int okButtonText, int cancelButtonText) {
        return showWithListeners(fm, toListener(okCallback), toListener(cancelCallback), title, content,
                okButtonText, cancelButtonText);
    }

    public static PromptDialog newInstance(FragmentManager fm, DialogCallback okCallback, String title,
                                           String content, int okButtonText, int cancelButtonText) {
        return showWithOkListener(fm, toListener(okCallback), title, content, okButtonText, cancelButtonText);
    }

    /** One button. */
    public static PromptDialog newInstance(FragmentManager fm, DialogCallback okCallback, String title,
                                           String content, int okButtonText) {
        return showSingleButtonWithListener(fm, toListener(okCallback), title, content, okButtonText);
    }

    /**
     * Same as showWithOkListener: only the OK button has a listener.
     */
    public static PromptDialog show(FragmentManager fm, PromptListener okListener, String title, String content,
                                    int okButtonText, int cancelButtonText) {
        return showWithOkListener(fm, okListener, title, content, okButtonText, cancelButtonText);
    }

    /** Ok and cancel buttons. */
    public static PromptDialog newInstance(FragmentManager fm, DialogCallback okCallback, String title,
                                           String content) {
        return showWithListenerDefaultButtons(fm, toListener(okCallback), title, content);
    }
}
