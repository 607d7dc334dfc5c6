/*
 * Shows a searchable, letter-indexed list of people to pick from, either the phone's contacts or
 * the current school's teachers fetched from the server, and returns the checked ones as the
 * activity result. onCreate reads the extras, wires the side bar, search box and adapter, then
 * loads the chosen source. The load goes through refreshContacts, which disables and pre-checks
 * people whose phone is already in the passed-in selection, fills sort letters, sorts by pinyin
 * and shows either the list or the empty view. Typing filters the displayed list by name or phone.
 * The Done menu item restores the full list, gathers checked rows that are still enabled, converts
 * them to SimpleUserModel and finishes with RESULT_OK together with the classId extra.
 */
package torvafen.android.activity.school;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.torvafen.http.api.RelationApi;
import com.torvafen.http.api.RelationApi.SchoolTeachersCallback;
import com.torvafen.http.model.SchoolTeacherModel;
import com.torvafen.http.model.SimpleUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.UserProfileExt;
import torvafen.android.db.po.schoolmgmt.PinyinComparator;
import torvafen.android.helper.ContactReader;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.HttpUIExecuter.ExecuteResultListener;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.PinyinConverter;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.SideBar;
import torvafen.android.libary.view.text.ClearEditText;

public class SelectPhoneContactActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createschool_stepselectcontact);

        // May be absent; refreshContacts only marks rows when this list is non-empty.
        selectedContacts = getIntent().getParcelableArrayListExtra("mSelectedContacts");
        // Defaults to 0 and is only echoed back in the result intent.
        classId = getIntent().getLongExtra("classId", 0);
        selectFromExistTeacher = getIntent().getBooleanExtra("selectFromExistTeacher", false);
        // Controls which teachers are kept in the teacher path; values other than 137 and 136 keep
        // none.
        listType = getIntent().getIntExtra("listType", 0);

        listView = (ListView) findViewById(R.id.mDataList);
        emptyView = (TextView) findViewById(R.id.mEmptyView);
        this.container = findViewById(R.id.mContainer);
        this.sideBar = (SideBar) findViewById(R.id.mCharSidebar);
        this.sideDialog = (TextView) findViewById(R.id.mCharDialog);
        this.clearEditText = (ClearEditText) findViewById(R.id.mClearEditText);

        adapter = new ContactAdapter(this);
        setTitle(
                selectFromExistTeacher ? R.string.title_teachers : R.string.title_class_members_peer_chat);
        emptyView.setText(
                selectFromExistTeacher ? R.string.empty_teachers : R.string.empty_contacts);

        this.comparator = new PinyinComparator();
        sideBar.setTextView(sideDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The touched letter's character is used as the section; -1 means no row starts
                // with it, so the list is not moved.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setAdapter(adapter);
        this.clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //根据输入框输入值的改变来过滤搜索
                filterData(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Dismissed either in the teacher callback or in refreshContacts, depending on the path
        // taken.
        loadingDialog.show();
        if (selectFromExistTeacher) {
            // Starts as an empty list so the callback can append teachers to it.
            this.contacts = new ArrayList<UserProfileExt>();
            long schoolId = LoginDao.getInstance().getCurrentSchoolId();
            RelationApi relationApi = RelationApi.getInstance();
            ExecuteResultListener resultListener = new ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean success, Object result) {
                    @SuppressWarnings("unchecked")
                    List<SchoolTeacherModel> list = (List<SchoolTeacherModel>) result;
                    loadingDialog.dismiss();

                    // On failure or an empty list the dialog is closed but refreshContacts is not
                    // called, so the list and empty view keep their initial visibility.
                    if (!success || StringUtils.isEmpty(list)) {
                        return;
                    }
                    for (SchoolTeacherModel teacher : list) {
                        // With 137 school masters are left out; with 136 every teacher is added.
                        if (listType == 137) {
                            if (!teacher.schoolMaster) {
                                contacts.add(new UserProfileExt(teacher.userName, teacher.userPhone));
                            }
                        } else if (listType == 136) {
                            contacts.add(new UserProfileExt(teacher.userName, teacher.userPhone));
                        }
                    }
                    refreshContacts();
                }
            };
            // The school id from the login store replaces the {schoolId} placeholder in the path.
            String path = "/v1/relation/school/{schoolId}/teachers".replace("{schoolId}", String.valueOf(schoolId));
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL(path, query)),
                    new SchoolTeachersCallback(relationApi, resultListener));
        } else {
            // The device contacts are read synchronously on this thread before the list is built.
            contacts = ContactReader.readContacts(getApplicationContext());
            refreshContacts();
        }
    }

    List<UserProfileExt> contacts;
    List<UserProfileExt> displayedContacts;
    ArrayList<SimpleUserModel> selectedContacts;
	int listType;
	ListView listView;
	TextView emptyView;
	View container;
	SideBar sideBar;
    TextView sideDialog;
    ClearEditText clearEditText;
	ContactAdapter adapter;
	long classId;
	boolean selectFromExistTeacher;
    private PinyinComparator comparator;

    final void refreshContacts() {
        if (!StringUtils.isEmpty(selectedContacts)) {
            Set<String> selectedKeys = new HashSet<String>();
            for (SimpleUserModel user : selectedContacts) {
                selectedKeys.add(user.userPhone);
            }
            for (UserProfileExt contact : this.contacts) {
                // A contact whose phone is in the passed-in selection becomes enable=false and
                // checked=true: it shows ticked but cannot be toggled, and getCheckedUsers leaves
                // it out. Every other contact is reset to unchecked.
                contact.enable = !selectedKeys.contains(contact.getUserPhone());
                contact.checked = !contact.enable;//已选中
            }
        }
        // A null or empty list is replaced with a new empty list before sorting and binding.
        if (StringUtils.isEmpty(this.contacts)) {
            this.contacts = new ArrayList<UserProfileExt>();
        }
        UserProfileExt.filledSoftLetters(this.contacts);
        Collections.sort(this.contacts, comparator);

        List<UserProfileExt> _contacts = this.contacts;
        loadingDialog.dismiss();
        // The full sorted list is kept as the base that filterData searches and restores.
        displayedContacts = _contacts;
        
		boolean empty = StringUtils.isEmpty(_contacts);
		ViewUtils.setVisible(container, !empty);
        ViewUtils.setVisible(emptyView, empty);
        adapter.setItems(_contacts);
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(CharSequence keyword) {
        // Before the first load there is nothing to filter.
        if (displayedContacts == null) {
            return;
        }
        List<UserProfileExt> filterDateList = new ArrayList<UserProfileExt>();

        // An empty or null keyword restores the full list; the Done handler relies on this by
        // passing null.
        if (TextUtils.isEmpty(keyword)) {
            filterDateList = displayedContacts;
        } else {
            filterDateList.clear();
            for (UserProfileExt sortModel : displayedContacts) {
                String name = sortModel.getUserName().toUpperCase(Locale.US);
                String namePinyin = PinyinConverter.toPinyin(name).toUpperCase(Locale.US);
                String filterStr = keyword.toString().toUpperCase(Locale.US);
                // Case is ignored by upper-casing both sides. With keyword "li", a name matches if
                // it contains "LI" anywhere or its pinyin starts with "LI"; a match skips the
                // phone check.
                if (name.indexOf(filterStr) != -1 || namePinyin.startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                    continue;
                }
                // The phone number gets the same contains-or-pinyin-prefix test as the name.
                String phone = sortModel.getUserPhone().toUpperCase(Locale.US);
                String phonePinyin = PinyinConverter.toPinyin(phone).toUpperCase(Locale.US);
                if (phone.indexOf(filterStr) != -1 || phonePinyin.startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        adapter.setItems(filterDateList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The done item uses id 2, the value onOptionsItemSelected checks.
        menu.add(0, 2, 0, R.string.done).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem
                .SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == 2) {
            // Only checked rows that are still enabled are returned, so contacts picked earlier
            // are not sent back again. The full list is restored first so rows hidden by a search
            // are included.
            filterData(null);
            // Keyed by phone, so two checked rows sharing a phone yield one entry, the one later
            // in the list.
            Map<String, UserProfileExt> userProfileExtList = adapter.getCheckedUsers();
            ArrayList<SimpleUserModel> simpleUserModels = new ArrayList<SimpleUserModel>();
            for (UserProfileExt userProfileExt : userProfileExtList.values()) {
                SimpleUserModel userModel = new SimpleUserModel();
                userModel.userId = userProfileExt.getUserId();
                userModel.userPicture = userProfileExt.getUserPicture();
                userModel.userType = userProfileExt.getUserType();
                userModel.userPhone = userProfileExt.getUserPhone();
                userModel.userName = userProfileExt.getUserName();
                userModel.updateTime = userProfileExt.getUpdateTime();
                simpleUserModels.add(userModel);
            }
            Intent data = new Intent();
            data.putParcelableArrayListExtra("checked", simpleUserModels);
            // The classId received at start is passed back unchanged so the caller knows which
            // class the result is for.
            data.putExtra("classId", classId);
            setResult(RESULT_OK, data);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter
     */
    public final static class ContactAdapter extends BaseListAdapter<UserProfileExt> implements SectionIndexer {

        public ContactAdapter(Context context) {
            super(context);
        }

        /**
         * Returns only rows that are both checked and enabled, so pre-selected contacts are
         * excluded; an empty or null item list gives an empty map.
         */
        public final Map<String, UserProfileExt> getCheckedUsers() {
            Map<String, UserProfileExt> phoneToUserMap = new HashMap<String, UserProfileExt>();

            if (!StringUtils.isEmpty(items)) {
                for (UserProfileExt user : items) {
                    if (user.checked && user.enable) {
                        phoneToUserMap.put(user.getUserPhone(), user);
                    }
                }
            }
            return phoneToUserMap;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // The holder is created with a new row and stored in its tag, so recycled rows skip
            // the view lookups.
            final ViewHolder viewHolder;
            ViewHolder newHolder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_createschool_stepselectcontact, parent, false);

                newHolder = new ViewHolder();
                newHolder.nameView = (TextView) convertView.findViewById(R.id.mPersonName);
                newHolder.phoneView = (TextView) convertView.findViewById(R.id.mPersonPhone);
                newHolder.checkBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);
                newHolder.sortLetterView = (TextView) convertView.findViewById(R.id.mSortLetter);
                convertView.setTag(newHolder);
                viewHolder = newHolder;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final UserProfileExt item = items.get(position);
            viewHolder.nameView.setText(item.getUserName());
            viewHolder.phoneView.setText(item.getUserPhone());
            viewHolder.checkBox.setChecked(item.checked);
            // 已经选中的不增加事件
            convertView.setEnabled(item.enable);
            // The checkbox shows the item's state but is not what toggles it; the row click below
            // changes item.checked.
            viewHolder.checkBox.setEnabled(item.enable);

            int section = getSectionForPosition(position);
            // A header appears only on the first row of its letter group, as in the sorted order.
            if (position == getPositionForSection(section)) {
                viewHolder.sortLetterView.setVisibility(View.VISIBLE);
                viewHolder.sortLetterView.setText(item.getSortLetters());
            } else {
                viewHolder.sortLetterView.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An invalid phone shows a toast and leaves the check state alone; the list is
                    // redrawn in both cases so the checkbox follows item.checked.
                    if (!StringUtils.isValidPhone(item.getUserPhone())) {
                        ToastHelper.showToast("您选的手机号码不正确，请查证");
                    } else {
                        item.checked = !item.checked;
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        @Override
        public final int getSectionForPosition(int position) {
            // The section number is the character code of the first sort letter, e.g. 66 for 'B'.
            return items.get(position).getSortLetters().charAt(0);
        }

        @Override
        public final int getPositionForSection(int section) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = items.get(i).getSortLetters();
                // Upper-cases before comparing and returns -1 when no row starts with the
                // section's character; the side bar treats -1 as no match.
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == section) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public final Object[] getSections() {
            return null;
        }

        static final class ViewHolder {
            TextView nameView;
            TextView phoneView;
            CheckBox checkBox;
            TextView sortLetterView;
        }
    }
}
