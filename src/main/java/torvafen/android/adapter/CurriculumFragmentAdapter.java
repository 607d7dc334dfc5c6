/*
 * Drives a sectioned, pinned-header course table with two fixed sections, morning (0) and
 * afternoon (1), each a list of TypeContentModelWrap rows. update wraps the given courses and,
 * when editable, appends one action row to each section that shows an add button instead of course
 * data. In edit mode, taps go out through EditCourseLineListener and long presses open a delete
 * popup. updateCourseLine writes a course back at the position the listener was given, with -1
 * meaning a new row. getMorning and getAfternoon return only the real course models, without
 * action rows.
 */
package torvafen.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.db.po.TypeContentModel;
import torvafen.android.db.po.TypeContentModelWrap;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ChinaIntegerUtil;
import torvafen.android.libary.utils.ViewUtil;
import torvafen.android.libary.view.PopupUpSelect;
import torvafen.android.libary.view.pinnedheader.SectionedBaseAdapter;

public class CurriculumFragmentAdapter extends SectionedBaseAdapter {

    /**
     * Both section lists are replaced wholesale by update; when the adapter is editable, the last
     * entry of each is the action row.
     */
    private List<TypeContentModelWrap> morning = new ArrayList<TypeContentModelWrap>();

    private List<TypeContentModelWrap> afternoon = new ArrayList<TypeContentModelWrap>();
    private Context mContext;
    // 是否可以编辑
    private boolean isEditable = false;

    private EditCourseLineListener mEditCourseLineListener;

    @Override
    public Object getItem(int section, int position) {
        return null;
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        return 2;
    }

    public List<TypeContentModelWrap> getSectionData(int section) {
        return section == 0 ? morning : afternoon;
    }

    /**
     * Returns null instead of throwing when the position is past the end of the section list.
     */
    public TypeContentModelWrap getPositionData(int section, int position) {
        List<TypeContentModelWrap> wraps = getSectionData(section);
        return wraps == null || wraps.size() <= position ? null : wraps.get(position);
    }

    @Override
    public int getCountForSection(int section) {
        return section == 0 ? morning.size() : afternoon.size();
    }

    public String getSectionLabel(int section) {
        return mContext.getString(section == 0 ? R.string.morning : R.string.afternoon);
    }

    public CurriculumFragmentAdapter(Context context, boolean isEdit, EditCourseLineListener listener) {
        isEditable = isEdit;
        mContext = context;
        mEditCourseLineListener = listener;
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_curriculum_fragment_uneditable, null);
            holder = new ViewHolder();
            holder.etCourseName = (TextView) convertView.findViewById(R.id.course_name);
            holder.etCourseContent = (TextView) convertView.findViewById(R.id.course_content);
            holder.etCourseIndex = (TextView) convertView.findViewById(R.id.course_index);
            holder.mCourseActionView = convertView.findViewById(R.id.course_action_view);
            holder.mCourseDataView = convertView.findViewById(R.id.course_data_view);
            holder.mCourseAdd = convertView.findViewById(R.id.course_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final TypeContentModelWrap data = getPositionData(section, position);
        // Exactly one of the two views is visible: action rows show the add control, and data rows
        // show the course.
        ViewUtil.setVisibility(holder.mCourseActionView, data.isAction);
        ViewUtil.setVisibility(holder.mCourseDataView, !data.isAction);

        // The row label is built from the 1-based position, so position 0 is formatted from 1. The
        // same label, prefixed by the section label, becomes the edit title.
        final String index = mContext.getString(R.string.course_index_format,
                ChinaIntegerUtil.foematInteger(position + 1));

        // Text is written only for data rows that have a model; action rows leave their hidden
        // data view as it was.
        if (!data.isAction && data.model != null) {
            holder.etCourseName.setText(data.model.type);
            holder.etCourseContent.setText(data.model.content);
            holder.etCourseIndex.setText(index);
        }
        final TypeContentModel model = data.model;
        // Handlers are attached only in edit mode; isEditable is set only in the constructor.
        if (isEditable) {
            holder.mCourseAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding passes position -1 and a fresh empty model, which updateCourseLine
                    // reads as an insert before the action row.
                    mEditCourseLineListener.onStartEdit(section, -1, new TypeContentModel(),
                            getSectionLabel(section) + index);
                }
            });
            if (model != null) {
                holder.mCourseDataView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEditCourseLineListener.onStartEdit(section, position, model, getSectionLabel(section) + index);
                    }
                });
                holder.mCourseDataView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        String[] contents = new String[1];
                        // The entry ends in "::" and the key 1, and onSelect below deletes only
                        // for key 1, so the two values must stay in step.
                        contents[0] = mContext.getString(R.string.delete) + "::" + 1;
                        new PopupUpSelect(mContext, java.util.Arrays.asList(contents), new PopupUpSelect.PopupSelectListener() {
                            @Override
                            public void onSelect(int key) {
                                if ((key == 1)) {
                                    removeCourseLine(section, position);
                                }
                            }
                        }, model.type);
                        return true;
                    }
                });
            }
        }

        return convertView;
    }

    /**
     * 删除课程行
     * 
     * @param section
     * @param position
     */
    private void removeCourseLine(int section, int position) {
        List<TypeContentModelWrap> contentModelWraps = getSectionData(section);
        // Removes by index in the live section list, so the position captured when the row was
        // bound must still point at the same row.
        contentModelWraps.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_curriculum_fragment_edit_header, null);
        }
        View container = convertView.findViewById(R.id.course_header_container);
        // Section 0 gets the forenoon background; any other section gets the afternoon one.
        container.setBackgroundResource(section == 0 ? R.drawable.forenoon : R.drawable.afternoon);
        return convertView;
    }

    static class ViewHolder {
        TextView etCourseName;
        TextView etCourseContent;
        TextView etCourseIndex;
        View mCourseActionView;
        View mCourseDataView;
        View mCourseAdd;
    }

    public void update(List<TypeContentModel> morningDatas, List<TypeContentModel> afternoonDatas) {
        morning = wrapModels(morningDatas);
        afternoon = wrapModels(afternoonDatas);
        // The action row is added last so it stays at the end; updateCourseLine relies on this
        // when it inserts at size - 1.
        if (isEditable) {
            morning.add(new TypeContentModelWrap(true));
            afternoon.add(new TypeContentModelWrap(true));
        }
        notifyDataSetChanged();
    }

    private List<TypeContentModelWrap> wrapModels(List<TypeContentModel> models) {
        List<TypeContentModelWrap> wraps = new ArrayList<TypeContentModelWrap>();
        if (!CheckUtil.isEmpty(models)) {
            for (TypeContentModel model : models) {
                wraps.add(new TypeContentModelWrap(model));
            }
        }
        return wraps;
    }

    public List<TypeContentModel> getMorning() {
        return getDataModels(morning);
    }

    public List<TypeContentModel> getAfternoon() {
        return getDataModels(afternoon);
    }

    private List<TypeContentModel> getDataModels(List<TypeContentModelWrap> wraps) {
        List<TypeContentModel> models = new ArrayList<TypeContentModel>();
        if (!CheckUtil.isEmpty(wraps)) {
            for (TypeContentModelWrap wrap : wraps) {
                // Action rows and wraps without a model are skipped, so the result holds only the
                // courses shown as data rows.
                if (wrap.isAction || wrap.model == null) {
                    continue;
                }
                models.add(wrap.model);
            }
        }
        return models;
    }

    public void updateCourseLine(int section, int position, TypeContentModel model) {
        List<TypeContentModelWrap> contentModelWraps = getSectionData(section);
        // The size check lets -1 through for any non-null list and rejects positions at or past
        // the end.
        if (contentModelWraps != null && contentModelWraps.size() > position) {
            if (position == -1) {
                // A new course goes just before the last row. With two courses and the action row
                // (size 3), it is inserted at index 2, leaving the action row last.
                contentModelWraps.add(contentModelWraps.size() - 1, new TypeContentModelWrap(model));
            } else {
                // Replacing removes the old wrap and adds a new one at the same index, so the row
                // keeps its position.
                contentModelWraps.remove(position);
                contentModelWraps.add(position, new TypeContentModelWrap(model));
            }
            notifyDataSetChanged();
        }
    }

    public interface EditCourseLineListener {
        void onStartEdit(int section, int position, TypeContentModel model, String title);
    }
}
