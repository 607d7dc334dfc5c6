// Stand-in for emojicon (com.rockerhieu.emojicon, not served by any registry): the emoji panel, a
// grid of emoji with a backspace key. Picks go to the listener the panel controller set, else to
// the host activity, under either the real or the obfuscated listener interface.
package com.rockerhieu.emojicon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * The library's panel is a pager of emoji categories with a recents tab; this stub builds one grid
 * of the faces block and keeps no recents.
 */
public class EmojiconsFragment extends Fragment {
    private Object listener;

    /** The listener of picks and backspace: an OnEmojiconClickedListener or b.a_2, and an OnEmojiconBackspaceClickedListener. */
    public void setListener(Object listener) {
        this.listener = listener;
    }

    public static void input(EditText editText, com.rockerhieu.emojicon.a.a_2 emojicon) {
        if (editText == null || emojicon == null) {
            return;
        }
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        Editable text = editText.getText();
        if (start < 0) {
            text.append(emojicon.getEmoji());
        } else {
            text.replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji(), 0, emojicon.getEmoji().length());
        }
    }

    public static void backspace(EditText editText) {
        if (editText != null) {
            editText.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final Emojicon[] emojicons = Emojicon.all();
        String[] labels = new String[emojicons.length];
        for (int i = 0; i < emojicons.length; i++) {
            labels[i] = emojicons[i].getEmoji();
        }
        GridView grid = new GridView(inflater.getContext());
        grid.setNumColumns(7);
        grid.setGravity(Gravity.CENTER);
        grid.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, labels));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object target = target();
                if (target instanceof EmojiconGridFragment.OnEmojiconClickedListener) {
                    ((EmojiconGridFragment.OnEmojiconClickedListener) target).onEmojiconClicked(emojicons[position]);
                } else if (target instanceof com.rockerhieu.emojicon.b.a_2) {
                    ((com.rockerhieu.emojicon.b.a_2) target).a(emojicons[position]);
                }
            }
        });
        layout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button backspaceKey = new Button(inflater.getContext());
        backspaceKey.setText("\u232B");
        // The backspace key fires once per tap, while the library's key keeps deleting as long as
        // it is held down.
        backspaceKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object target = target();
                if (target instanceof OnEmojiconBackspaceClickedListener) {
                    ((OnEmojiconBackspaceClickedListener) target).onEmojiconBackspaceClicked(v);
                }
            }
        });
        layout.addView(backspaceKey, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * If the target implements none of the listener interfaces, taps here do nothing, while the
     * library throws when attached to a host without the backspace listener.
     */
    private Object target() {
        return listener != null ? listener : getActivity();
    }

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }
}
