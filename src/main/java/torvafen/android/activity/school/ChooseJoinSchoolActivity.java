/*
 * Lists the children passed in "mChildren" so the user can pick one to join a school. Rows for
 * children already in a class show the class name in full-width parentheses and ignore taps.
 * Tapping any other child opens SearchSchoolActivity with that child's id and name and closes this
 * screen.
 */
package torvafen.android.activity.school;

import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torvafen.hedone.model.ChildDTO;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.me.SearchSchoolActivity;

/**
 * 选择哪个孩子去加入幼儿园: extra "mChildren" 是孩子列表; 已入班的孩子显示班级, 不能再选.
 */
public class ChooseJoinSchoolActivity extends BaseActivity {
    List<ChildDTO> children;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_join_school);
        setTitle(R.string.label_join_school);
        // A missing extra becomes an empty list. The unchecked cast expects the serialized extra
        // to be a list of ChildDTO.
        children = (List<ChildDTO>) getIntent().getSerializableExtra("mChildren");
        if (children == null) {
            children = new ArrayList<ChildDTO>();
        }
        List<String> rows = new ArrayList<String>();
        for (ChildDTO child : children) {
            // A joined child's row reads as the child's name followed by the class name in （）. An
            // unjoined child's row is the bare name.
            rows.add(child.joined ? child.childName + "（" + child.className + "）" : child.childName);
        }
        ListView listView = (ListView) findViewById(R.id.mChildListView);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match indexes in children because rows was built from the list in the
                // same order.
                ChildDTO child = children.get(position);
                if (child.joined) {
                    return;
                }
                Intent intent = new Intent(ChooseJoinSchoolActivity.this, SearchSchoolActivity.class);
                intent.putExtra("mChildId", child.childId);
                intent.putExtra("mChildName", child.childName);
                startActivity(intent);
                // Finishing here means back from the search screen skips this chooser.
                finish();
            }
        });
    }
}
