package torvafen.android.activity.classgroup.food;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvafen.hedone.api.FoodMenuApi;
import com.torvafen.hedone.api.FoodMenuCallback;
import com.torvafen.hedone.model.RecipesItem;
import com.torvafen.hedone.model.SchoolFoodMenuDTO;
import com.torvafen.hedone.model.SchoolFoodWeekItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * The school's food menu of the week, day by day; teachers edit it (SchoolFoodEditActivity).
 */
public class SchoolFoodViewActivity extends BaseActivity {

    static final int REQUEST_EDIT = 1;
    private static final int MENU_EDIT = Menu.FIRST;

    ListView listView;
    SchoolFoodMenuDTO menu;
    final List<String> days = new ArrayList<String>();
    ArrayAdapter<String> adapter;

    /** The school's menu: read as /classsquare/food/{schoolId}, written to .../food/save/{schoolId}. */
    static String foodPath(String verb) {
        return "/classsquare/food/" + (verb == null ? "" : verb + "/") + LoginDao.getInstance().getCurrentSchoolId();
    }

    static String sessionQuery() {
        return String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_food);
        setTitle(R.string.school_food_title);
        listView = (ListView) findViewById(R.id.mFoodList);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, days);
        listView.setAdapter(adapter);
        loadData();
    }

    final void loadData() {
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI(foodPath(null), sessionQuery())),
                new FoodMenuCallback(FoodMenuApi.getInstance(), loadingDialog,
                        new HttpUIExecuter.ExecuteResultListener<SchoolFoodMenuDTO>() {
                            @Override
                            public void onHttpResult(boolean ok, SchoolFoodMenuDTO result) {
                                showMenu(ok ? result : null);
                            }
                        }));
    }

    final void showMenu(SchoolFoodMenuDTO result) {
        menu = result;
        days.clear();
        if (result == null || result.schoolFoodMenu == null || result.schoolFoodMenu.isEmpty()) {
            days.add(getString(R.string.school_food_empty));
        } else {
            for (SchoolFoodWeekItem day : result.schoolFoodMenu) {
                StringBuilder text = new StringBuilder(day.week);
                if (day.recipes != null) {
                    for (RecipesItem recipe : day.recipes) {
                        text.append('\n').append(getString(R.string.school_food_recipe, recipe.type, recipe.content));
                    }
                }
                days.add(text.toString());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu m) {
        if (VersionDefine.isTeacherVersion()) {
            m.add(0, MENU_EDIT, 0, R.string.edit)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
        return super.onCreateOptionsMenu(m);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_EDIT) {
            Intent intent = new Intent(this, SchoolFoodEditActivity.class);
            if (menu != null) {
                intent.putExtra("mFoodMenu", (java.io.Serializable) menu);
            }
            startActivityForResult(intent, REQUEST_EDIT);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
