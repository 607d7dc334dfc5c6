/*
 * An Android screen for picking teachers from a list sorted by sort letter, with a strip of
 * avatars for the current picks and a side letter bar for jumping through the list. The intent's
 * type picks the flow: type 1 loads the no-attendance teachers and, on submit, posts the checked
 * ids to the server; type 2 loads the group members of one attendance time, pre-checks the ids
 * passed in, and hands the checked ids back to the caller. The selectedTeachers list and the
 * avatar strip's children are changed together by addPreviewAvatar and the row click handler. The
 * ids returned or posted come from the adapter's items through getCheckedMap.
 */
package torvafen.android.activity.teacherattendance;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.torvafen.hedone.api.AttendanceManager;
import com.torvafen.hedone.api.GroupMembersCallback;
import com.torvafen.hedone.api.NoAttendanceCallback;
import com.torvafen.hedone.api.SaveNoAttendanceCallback;
import com.torvafen.hedone.model.NoAttendanceTeacherDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.db.po.SelectAllTeacherDTO;
import torvafen.android.db.po.schoolmgmt.PinyinComparator;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.StringDefs;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.SideBar;
import torvafen.android.libary.view.dialog.LoadingHelper;

@SuppressWarnings(value = {"unchecked"})
public class CheckSelectTeacherActivity extends BaseActivity {
    /**类型为1，表示免考勤老师， 为2表示分组老师*/
    int type;
    /** 考勤Id */
    private long attendanceTimeId;
    /** 预先选中的老师Id列表*/
    List<Long> teacherIds = new ArrayList<Long>();
    /** 已选中的老师*/
    List<SelectAllTeacherDTO> selectedTeachers = new ArrayList<SelectAllTeacherDTO>();
    // Orders the loaded items; it runs only after the sort letters are filled in, since it and the
    // section lookups read them.
    PinyinComparator comparator;
	TeacherAdapter adapter;
	
	ListView listView;
    // Made visible once a non-empty teacher list has been loaded.
    View container;
	
	// Avatar strip; each child is tagged with its teacher's Long id so a row click can find and
	// remove it again.
	private LinearLayout previewContainer;
	private HorizontalScrollView previewScroll;
	private TextView previewText;

	/** 拼音查找 标注的组件 */
	SideBar sideBar;
	/** 显示首字母的 view */
	TextView dialogText;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_select_teacher);
		setTitle(R.string.title_teachers);
        // Defaults to 0 when the extra is missing; then neither load branch below runs and the
        // menu shows the finish label.
        type = getIntent().getIntExtra("mIntentType", 0);
        attendanceTimeId = getIntent().getLongExtra("mAttendanceTimeId", 0);
        // Replaces the empty default list; getSerializableExtra returns null when the extra is
        // absent.
        teacherIds = (List<Long>)getIntent().getSerializableExtra("mTeacherIdList");
        listView = (ListView) findViewById(R.id.mDataList);
        container = findViewById(R.id.mContainer);
		
		this.previewText = (TextView) findViewById(R.id.checked_preview_text);
		this.previewContainer = (LinearLayout) findViewById(R.id.checked_preview_container);
		this.previewScroll = (HorizontalScrollView) findViewById(R.id.checked_preview_sv);
		this.sideBar = (SideBar) findViewById(R.id.mCharSidebar);
		this.dialogText = (TextView) findViewById(R.id.mCharDialog);
		
        this.comparator = new PinyinComparator();
        this.adapter = new TeacherAdapter(this);
		sideBar.setTextView(dialogText);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The touched letter is passed as its char code and matched against each item's
				// upper-cased first sort letter; -1 means no teacher under that letter, so the
				// list is not moved.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
        listView.setAdapter(adapter);
        // Type 1 lists every no-attendance teacher and marks those whose needAttendanceed flag is
        // false as already picked; the DTO's boolean argument is the inverted flag.
        if (type == 1) {
            AttendanceManager am = AttendanceManager.getInstance();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean success, Object result) {
                    List<NoAttendanceTeacherDTO> teachers = (List<NoAttendanceTeacherDTO>) result;
                    if (success && !StringUtils.isEmpty(teachers)) {
                        List<SelectAllTeacherDTO> lst = new ArrayList<SelectAllTeacherDTO>();
                            for (NoAttendanceTeacherDTO no : teachers) {
                                // A pre-picked teacher goes into both selectedTeachers and the
                                // avatar strip, while every teacher goes into the list shown; each
                                // of the three gets its own DTO instance.
                                if (!no.needAttendanceed) {
                                    selectedTeachers.add(new SelectAllTeacherDTO(no.name, no.picture, !no.needAttendanceed, no.id));
                                    addPreviewAvatar(new SelectAllTeacherDTO(no.name, no.picture, !no.needAttendanceed, no.id));
                                }
                                lst.add(new SelectAllTeacherDTO(no.name, no.picture, !no.needAttendanceed, no.id));
                            }
                        // Sort letters must be filled before sorting, because the comparator and
                        // the section lookups both read them.
                        SelectAllTeacherDTO.filledSoftLetters(lst);
                        Collections.sort(lst, comparator);
                        ViewUtils.setVisible(container, !StringUtils.isEmpty(lst));
                        adapter.setItems(lst);
                        // Refreshes the header text after the pre-picked teachers were added.
                        updateCount();
                    }
                }
            };
            LoadingHelper dialog = loadingDialog;
            // Every request here carries only the session key as its query string.
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/noattendance/v43", query));
            // The shared loading dialog may be null; it is shown only when present and is handed
            // to the callback together with the listener.
            if (dialog != null) {
                dialog.show();
            }
            HttpUIExecuter.execute(request, new NoAttendanceCallback(am, dialog, listener));
        } else if (type == 2) {
            AttendanceManager am = AttendanceManager.getInstance();
            HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                @Override
                public void onHttpResult(boolean success, Object result) {
                    List<NoAttendanceTeacherDTO> teachers = (List<NoAttendanceTeacherDTO>) result;
                    if (success && !StringUtils.isEmpty(teachers)) {
                        ArrayList<SelectAllTeacherDTO> lst = new ArrayList<SelectAllTeacherDTO>();
                            for (NoAttendanceTeacherDTO no : teachers) {
                                // Marks a teacher as picked when its id is among the ids passed
                                // in: with teacherIds [7, 9], the teacher with id 9 gets
                                // needAttendanceed set to true and is then shown checked and in
                                // the strip; unlike type 1, the flag is passed uninverted.
                                if (!StringUtils.isEmpty(teacherIds)) {
                                    for (int i = 0; i < teacherIds.size(); i++) {
                                        if (no.id == teacherIds.get(i).longValue()) {
                                            no.needAttendanceed = true;
                                        }
                                    }
                                }
                                if (no.needAttendanceed) {
                                    selectedTeachers.add(new SelectAllTeacherDTO(no.name, no.picture, no.needAttendanceed, no.id));
                                    addPreviewAvatar(new SelectAllTeacherDTO(no.name, no.picture, no.needAttendanceed, no.id));
                                }
                                lst.add(new SelectAllTeacherDTO(no.name, no.picture, no.needAttendanceed, no.id));
                            }
                        SelectAllTeacherDTO.filledSoftLetters(lst);
                        Collections.sort(lst, comparator);
                        ViewUtils.setVisible(container, !StringUtils.isEmpty(lst));
                        adapter.setItems(lst);
                        updateCount();
                    }
                }
            };
            LoadingHelper dialog = loadingDialog;
            // The placeholder takes the attendance time id, so an id of 12 yields the path ending
            // in /v43/12; a missing extra gives 0.
            String path = "/school/teacher/attendace/group/members/v43/{attendanceTimeId}"
                    .replace("{attendanceTimeId}", String.valueOf(attendanceTimeId));
            String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
            GetRequest request = new GetRequest(Uris.buildRestURLForNewAPI(path, query));
            if (dialog != null) {
                dialog.show();
            }
            HttpUIExecuter.execute(request, new GroupMembersCallback(am, dialog, listener));
        }
        // Runs before any network result arrives, so the header first shows the prompt text.
        updateCount();
    }
	
	/**
	 * 在头像条中显示头像
	 */
	private void addPreviewAvatar(SelectAllTeacherDTO user) {
		// Builds a 35dp square avatar with a 5dp right gap and tags it with the teacher id, which
		// the row click handler later matches to remove it.
		final RoundedImageView riv = new RoundedImageView(CheckSelectTeacherActivity.this);
		riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		riv.setCornerRadius(3);
		ImageLoadHelper.displayImageAlt(user.getUserPicture(), riv);
		final int w = DeviceUtils.dpToPx(CheckSelectTeacherActivity.this, 35f);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
		params.setMargins(0, 0, DeviceUtils.dpToPx(CheckSelectTeacherActivity.this, 5f), 0);
		riv.setLayoutParams(params);
		riv.setTag(user.getUserId());
		// Index 0 puts the newest pick at the left edge.
		previewContainer.addView(riv, 0);
		// Posted so the scroll happens after the new child is laid out; it keeps the left edge,
		// where the newest avatar sits, in view.
		previewScroll.post(new Runnable() {
			@Override
			public void run() {
				previewScroll.smoothScrollTo(0, 0);
			}
		});
	}

	/**
	 * 更新选中人数
	 * 
	 */
	final void updateCount() {
        // Shows the prompt when nothing is picked; with 3 picks the text becomes 共3人.
        int count = selectedTeachers.size();
		previewText.setText((count == 0 ? "请选择老师" : "共" + count + "人"));
	}

	/**
	 * 界面选项菜单
	 * 
	 * 
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Both branches use item id 2, the id onOptionsItemSelected checks; only the label
        // differs.
        if (type == 1) {
            menu.add(Menu.NONE, 2, 0, R.string.submit).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        } else {
            menu.add(Menu.NONE, 2, 0, R.string.finish).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 界面选项菜单被选中
	 * 
	 * 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 提交
		if (item.getItemId() == 2) {
                // Ids come from the adapter's checked and enabled items, not from
                // selectedTeachers, and follow HashMap order rather than list order.
                final ArrayList<Long> list = new ArrayList<Long>();
            for (SelectAllTeacherDTO selectAllTeacherDTO : adapter.getCheckedMap().values()) {
                list.add(selectAllTeacherDTO.getUserId());
            }
                if (type == 1) {
                    AttendanceManager am = AttendanceManager.getInstance();
                    HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener() {
                        @Override
                        public void onHttpResult(boolean success, Object result) {
                            String rs = (String)result;
                            // The screen closes only when the request succeeded and the response
                            // body reports success; otherwise it stays open with the picks intact.
                            if (success && StringDefs.isHttpSucceed(rs)) {
                                Intent data = new Intent();
                                data.putExtra("mTeachersList", list);
                                setResult(RESULT_OK, data);
                                ToastHelper.showToast("设置免考勤老师成功");
                                finish();
                            }
                        }
                    };
                    LoadingHelper dialog = loadingDialog;
                    String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                    PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI("/school/teacher/attendace/noattendance/save/v43", query));
                    // The body is a JSON array of the checked ids, for example [3,8].
                    request.setBody(JsonUtils.toJson(list));
                    if (dialog != null) {
                        dialog.show();
                    }
                    HttpUIExecuter.execute(request, new SaveNoAttendanceCallback(am, dialog, listener));
                } else {
                    // Any type other than 1 returns the ids to the caller at once, with no
                    // request.
                    Intent data = new Intent();
                    data.putExtra("mTeachersList", list);
                    setResult(RESULT_OK, data);
                    finish();
                }
		}
		return super.onOptionsItemSelected(item);
	}

	/** 教师列表的 Adapter */
	public final class TeacherAdapter extends BaseListAdapter<SelectAllTeacherDTO> implements SectionIndexer {

		public TeacherAdapter(Context context) {
			super(context);
		}

		/**
		 * 得到选中项
		 */
		public Map<Long, SelectAllTeacherDTO> getCheckedMap() {
			// Keyed by user id, so items sharing an id yield a single entry.
			Map<Long, SelectAllTeacherDTO> map = new HashMap<Long, SelectAllTeacherDTO>();
			if (!StringUtils.isEmpty(items)) {
				for (SelectAllTeacherDTO dto : items) {
					// 不能选中的老师 不能 提交
					if (dto.checked && dto.enable) {
						map.put(dto.getUserId(), dto);
					}
				}
			}
			return map;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled, and the holder keeps the looked-up child views on the row's tag
			// so findViewById runs only once per inflated row.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.adapter_check_selectteacher_item, parent, false);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.mTeacherName);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.mCheckBox);
				holder.sortLetter = (TextView) convertView.findViewById(R.id.mSortLetter);
                holder.headIcon = (ImageView) convertView.findViewById(R.id.mHeadIcon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final SelectAllTeacherDTO dto = items.get(position);
			holder.nameView.setText(dto.getUserName());
			ImageLoadHelper.displayImageAlt(dto.getUserPicture(), holder.headIcon);
			// Check state and enabled state are rebound from the DTO on every call, since a
			// recycled row still shows the previous item's state.
			holder.checkBox.setChecked(dto.checked);
			convertView.setEnabled(dto.enable);
			holder.checkBox.setEnabled(dto.enable);
			// The letter header is shown only on the first row whose letter matches this row's
			// letter, so each letter group gets one header.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				holder.sortLetter.setVisibility(View.VISIBLE);
				holder.sortLetter.setText(dto.getSortLetters());
			} else {
				holder.sortLetter.setVisibility(View.GONE);
			}

			// A new listener is set on each bind so the click toggles the DTO of the row's current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // checkBox 的选中事件，改变选中状态
                    dto.checked = !dto.checked;
                    // 如果没选中，移除选中的道列表里，和 头像条上的数据
                    if (!dto.checked) {
                        // The break ends this for-each right after the list may have changed,
                        // since going on over an ArrayList after a removal throws
                        // ConcurrentModificationException.
                        for (SelectAllTeacherDTO selectAllTeacherDTO : selectedTeachers) {
                            if (selectAllTeacherDTO.getUserId() == dto.getUserId()) {
                                selectedTeachers.remove(dto);
                                for (int i = 0; i < previewContainer.getChildCount(); i++) {
                                    View view = previewContainer.getChildAt(i);
                                    // Tags are the Long ids set in addPreviewAvatar, so the cast
                                    // unboxes to the id for comparison.
                                    long tagId = (Long) view.getTag();
                                    if (tagId == dto.getUserId()) {
                                        previewContainer.removeViewAt(i);
                                    }
                                }
                                break;
                            }
                        }
                        updateCount();
                    } else {    // 如果选中，为选中列表赋值，并且加载头像条的数据
                        selectedTeachers.add(dto);
                        addPreviewAvatar(dto);
                        updateCount();
                    }
                    // Redraws the rows so the checkbox shows the toggled state.
                    notifyDataSetChanged();
                }
            });
			return convertView;
		}

		@Override
		public Object[] getSections() {
			// No section array is given; the side bar calls getPositionForSection directly with a
			// letter.
			return null;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the char code of the first sort letter, not an index; for letters such as B
			// that is 66, which getPositionForSection takes as its section.
			return items.get(position).getSortLetters().charAt(0);
		}

		@Override
		public int getPositionForSection(int section) {
			// Linear scan that returns the first row whose upper-cased first sort letter equals
			// the section code, or -1 when none does.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = items.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Holds a row's looked-up child views so a recycled row can be rebound without searching
		 * its layout again.
		 */
		final class ViewHolder {

			TextView nameView;
            ImageView headIcon;
			CheckBox checkBox;
			TextView sortLetter;
		}

	}

}
