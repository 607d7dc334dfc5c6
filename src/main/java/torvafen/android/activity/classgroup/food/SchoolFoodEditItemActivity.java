package torvafen.android.activity.classgroup.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;

/**
 * One meal of a day of the food menu: its name (title) and dishes (content). The views and the
 * extras are bound by SchoolFoodEditItemActivity_; the result hands back title, content and the
 * row's position.
 */
public class SchoolFoodEditItemActivity extends BaseActivity {

    private static final int MENU_DONE = Menu.FIRST;

    EditText titleField;
    EditText contentField;
    String dayOfWeek;
    String title;
    String content;
    String pageTitle;
    int position;

    /** Non-generic, so that the AndroidAnnotations subclass implements HasViews.findViewById. */
    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    void initViews() {
        setTitle(pageTitle);
        titleField.setText(title);
        contentField.setText(content);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_DONE, 0, R.string.save)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_DONE) {
            String newTitle = titleField.getText().toString().trim();
            if (StringUtils.isEmpty(newTitle)) {
                ToastHelper.showToast(R.string.school_food_item_empty);
                return true;
            }
            setResult(RESULT_OK, new Intent().putExtra("title", newTitle)
                    .putExtra("content", contentField.getText().toString().trim())
                    .putExtra("dayOfWeek", dayOfWeek).putExtra("position", position));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
