// Stand-in for emojicon (com.rockerhieu.emojicon, not served by any registry): the controller of
// an emoji panel, under the obfuscated name its callers use. The face button toggles between the
// panel and the soft keyboard; a() tells whether the panel shows, b(true/false) hides or shows
// it, a(true/false) hides or shows the keyboard. Field b hears the panel showing and hiding.
package com.rockerhieu.emojicon.emoji;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rockerhieu.emojicon.EmojiconsFragment;

public class a_2 {
    public a_3 b;

    private final FragmentManager fragmentManager;
    private final int containerId;
    private final View container;
    private final EditText input;
    private final Object listener;
    private EmojiconsFragment panel;

    public a_2(FragmentManager fragmentManager, View container, View faceButton, EditText input, Object listener) {
        this(fragmentManager, container == null ? View.NO_ID : container.getId(), container, faceButton, input, listener);
    }

    protected a_2(FragmentManager fragmentManager, int containerId, View container, View faceButton, EditText input,
            Object listener) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.container = container;
        this.input = input;
        this.listener = listener;
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (faceButton != null) {
            faceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (a()) {
                        b(true);
                        a(false);
                    } else {
                        a(true);
                        b(false);
                    }
                }
            });
        }
    }

    /** Whether the emoji panel shows. */
    public boolean a() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    /** Hides (true) or shows (false) the emoji panel. */
    public void b(boolean hide) {
        if (container == null || hide != a()) {
            return;
        }
        if (!hide && panel == null && containerId != View.NO_ID) {
            panel = new EmojiconsFragment();
            panel.setListener(listener);
            fragmentManager.beginTransaction().replace(containerId, panel).commitAllowingStateLoss();
        }
        container.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (b != null) {
            b.a(!hide);
        }
    }

    /** Hides (true) or shows (false) the soft keyboard of the input. */
    public void a(boolean hide) {
        View target = input != null ? input : (container == null ? null : container.getRootView().findFocus());
        if (target == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) target.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        if (hide) {
            manager.hideSoftInputFromWindow(target.getWindowToken(), 0);
        } else {
            target.requestFocus();
            manager.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public interface a_3 {
        void a(boolean shown);
    }
}
