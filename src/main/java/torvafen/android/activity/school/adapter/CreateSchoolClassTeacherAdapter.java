/*
 * Adapts a list of school classes, each with its teachers, into an animated expandable list where
 * each class is a group row and each teacher is a child row. The caller loads or replaces the list
 * through updateListView and then edits it in place by class id through appendClass, removeClass,
 * updateClassInfo, removeTeacher and appendData, each of which refreshes the list view. The
 * add-teacher icon on a group row and the remove button on a teacher row do not change the data
 * themselves. They hand the request to listeners the caller registers, and the remove request
 * first goes through a confirmation dialog hosted by the supplied FragmentManager.
 */
package torvafen.android.activity.school.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

import torvafen.android.activity.R;
import torvafen.android.db.po.relation.SchoolClassModel;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.db.table.ClassProfile;
import torvafen.android.db.table.SimpleUserModel;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.listview.AnimatedExpandableListView;
import torvafen.android.util.CaptureImageLoader;

@EBean
public class CreateSchoolClassTeacherAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Receives add-teacher taps from group rows. It must be set before a group's add icon can be
     * tapped, because the click handler calls it without a null check.
     */
    private AddTeacherListener mAddTeacherListener;
    /**
     * Receives confirmed teacher removals from child rows. It must be set before any confirmation
     * dialog can be accepted.
     */
    private DeleteClassTeacher mDeleteClassTeacher;
    
    
    public void setAddTeacherListener(AddTeacherListener mAddTeacherListener) {
        this.mAddTeacherListener = mAddTeacherListener;
    }
    public void setDeleteClassTeacher(DeleteClassTeacher mDeleteClassTeacher) {
        this.mDeleteClassTeacher = mDeleteClassTeacher;
    }
    /**
     * Hosts the confirmation dialog opened from a teacher row, so it must be supplied before a
     * remove button is tapped.
     */
    private FragmentManager mFragmentManager;
    /**
     * Stays null until updateListView is called. The count methods treat null as empty, but
     * appendClass, removeClass, updateClassInfo and removeTeacher iterate or add to it directly,
     * so they need a list loaded first.
     */
    private List<SchoolClassModel> items;
    private LayoutInflater inflater;
    /**
     * Injected by the annotation framework and used only for string lookups when rows are bound.
     * Layout inflation uses the inflater created from the constructor's context instead.
     */
    @RootContext
    Context context;
    
    public void setFragmentManager(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
    }
    
    
    /**
     * The teacher list passed is the group's live list, not a copy, so a listener that changes it
     * changes what this adapter shows.
     */
    public interface AddTeacherListener {
        void onOptions(SchoolClassModel classInfo, ArrayList<SimpleUserModel> teaherList);
    }
    
    public interface DeleteClassTeacher {
        /**
         * The index is the group position of the class row. This adapter always passes false for
         * realDelete.
         */
        void onDeleteTeacher(int index, long classId, long teaherId ,boolean realDelete);
    }

    public CreateSchoolClassTeacherAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself rather than copying it, so later edits through this adapter
     * also change the caller's list, and the reverse.
     */
    public void updateListView(List<SchoolClassModel> schoolClassModels) {
        this.items = schoolClassModels;
        this.notifyDataSetChanged();
    }
    
    public List<SchoolClassModel> getData() {
        return items;
    }
    
    public void appendClass(ClassProfile profile) {
        // The new class starts with its last constructor argument set to 0. It is put at position
        // 0, so every existing group shifts down by one.
        SchoolClassModel schoolClass = new SchoolClassModel(profile.getId(), profile.getClassName(), profile.getType(), 0);
        items.add(0, schoolClass);
        this.notifyDataSetChanged();
    }
    
    /**
     * Finds the first class whose id matches and removes it. For example, with class ids [5, 8,
     * 9], removeClass(8) finds index 1 and leaves [5, 9]. An id that is not present leaves the
     * list untouched and triggers no refresh.
     */
    public void removeClass(long classId) {
        int index = -1;
        for (SchoolClassModel item : items) {
            if (item.getClassId() == classId) {
                index = items.indexOf(item);
                break;
            }
        }
        if (index > -1) {
            items.remove(index);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Copies the name, type and status onto the first class with the same id, so the existing row
     * object and its teacher list are kept. An unknown id does nothing.
     */
    public void updateClassInfo(SchoolClassModel info) {
        for (SchoolClassModel item : items) {
            if (item.getClassId() == info.getClassId()) {
                item.setClassName(info.getClassName());
                item.setClassType(info.getClassType());
                item.setStatus(info.getStatus());
                notifyDataSetChanged();
                break;
            }
        }
    }
    
    /**
     * Only the first matching teacher in the first class that contains that teacher is removed,
     * and the method returns right after. If a class with the id has no such teacher, the search
     * goes on through the remaining classes, and nothing is refreshed when no match is found.
     */
    public void removeTeacher(long classId, long teacherId) {
        int childPosition = -1;
        for (SchoolClassModel item : items) {
            if (item.getClassId() == classId) {
                for (SimpleUserModel teacher : item.getTeachers()) {
                    if (teacher.getUserId() == teacherId) {
                        childPosition = item.getTeachers().indexOf(teacher);
                        break;
                    }
                }
                if (childPosition > -1) {
                    item.getTeachers().remove(childPosition);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Adds the teachers to the end of the matching class's list, creating that list if it is null.
     * It returns the class's group position, for example 1 for classId 20 in classes [10, 20]. It
     * returns -1 when the list is empty or no class matches, in which case nothing is added.
     */
    public int appendData(long classId, List<SimpleUserModel> appendTeachers) {
        if (!CheckUtil.isEmpty(items)) {
            int groupPosition = -1;
            for (SchoolClassModel model : items) {
                if (model.getClassId() == classId) {
                    groupPosition = items.indexOf(model);
                    if (model.getTeachers() == null) {
                        model.setTeachers(new ArrayList<SimpleUserModel>());
                    }
                    model.getTeachers().addAll(appendTeachers);
                    notifyDataSetChanged();
                    return groupPosition;
                }
            }
        }
        return -1;
    }

    @Override
    public SimpleUserModel getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getTeachers().get(childPosition);
    }

    /**
     * Child ids are only positions within their group, so they repeat across groups and change
     * when a teacher above is removed.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public SchoolClassModel getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns 0 when the list, the group entry or its teacher list is null, so groups without
     * loaded teachers expand to nothing instead of failing.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        return items == null ? 0 : items.get(groupPosition) == null ? 0 : (items.get(groupPosition).getTeachers() == null ? 0 : items.get(groupPosition).getTeachers().size());
    }

    /**
     * The class id is the group's id, which is what hasStableIds promises stays tied to the same
     * class across refreshes.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return items.get(groupPosition).getClassId();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder saved in the view tag, so findViewById runs only once per
        // inflated row.
        final GroupHolder holder;
        final SchoolClassModel item = getGroup(groupPosition);
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.adapter_createschool_stepteacher_item, parent, false);
            holder.mClassName = (TextView) convertView.findViewById(R.id.mClassName);
            holder.mClassDesp = (TextView) convertView.findViewById(R.id.mClassDesp);
            holder.mAddTeacher = (ImageView) convertView.findViewById(R.id.mAddTeacher);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The listener is replaced on every bind so that a recycled row reports the class it
        // currently shows, not the one it was first created for.
        holder.mAddTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddTeacherListener.onOptions(item, item.getTeachers());
            }
        });
        
        holder.mClassName.setText(item.getClassName());
        // The label gets three format arguments: the readable name of the class type, the number
        // of teachers (0 when the list is null), and the model's own child count.
        holder.mClassDesp.setText(context.getString(R.string.teacher_child_label, ClassNumber.getClassTypeName(item.getClassType()), (item == null ? 0 : (item.getTeachers() == null ? 0 : item.getTeachers().size())), (item == null ? 0 : item.getChildCount())));
        return convertView;
    }

    @Override
    public View getRealChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SimpleUserModel item = getChild(groupPosition, childPosition);
        final ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = inflater.inflate(R.layout.adapter_createschool_stepteacher_teacher, parent, false);
            holder.mPersonImage = (ImageView) convertView.findViewById(R.id.mPersonImage);
            holder.mPersonName = (TextView) convertView.findViewById(R.id.mPersonName);
            holder.mPersonPhone = (TextView) convertView.findViewById(R.id.mPersonPhone);
            holder.mOptionButton = (TextView) convertView.findViewById(R.id.mOptionButton);
            holder.mBottomLine = convertView.findViewById(R.id.mBottomLine);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.mPersonName.setText(item.getUserName());
        holder.mPersonPhone.setText(item.getUserPhone());
        CaptureImageLoader.displayUserCapture(item.getUserPicture(), holder.mPersonImage);
        // The divider under a teacher row is hidden for the last teacher of a group and shown for
        // the others.
        ViewUtil.setVisibility(holder.mBottomLine, !isLastChild);
        
        // The click handler reads the group again when tapped and captures the bound teacher, so
        // the dialog text and the delete callback use the class and teacher of this bind. The
        // removal itself is left to the listener.
        holder.mOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SchoolClassModel classInfo = getGroup(groupPosition);
                PromptDialog.newInstance(mFragmentManager, new PromptDialog.DialogCallback() {
                    
                    @Override
                    public void onButtonClicked() {
                        mDeleteClassTeacher.onDeleteTeacher(groupPosition, classInfo.getClassId(), item.getUserId(), false);
                    }
                }, context.getString(R.string.confirm), context.getString(R.string.remove_teacher_confirm, classInfo.getClassName(), item.getUserName()));
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private static class GroupHolder {
        TextView mClassName;
        TextView mClassDesp;
        ImageView mAddTeacher;
    }
    
    private static class ChildHolder {
        ImageView mPersonImage;
        TextView mPersonName;
        TextView mPersonPhone;
        TextView mOptionButton;
        View mBottomLine;
    }

    /**
     * This holds for groups because their ids are class ids. Child ids are positions, as
     * getChildId shows.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }
}
