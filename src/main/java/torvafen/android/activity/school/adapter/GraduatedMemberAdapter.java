/*
 * Lists a graduated class's members in a RecyclerView, either children or teachers, chosen once by
 * the teacherMode flag given to the constructor. Both lists are held, but the count and each bind
 * read only the list that matches the mode. Children arrive through setChildList, while the
 * teacher list is a public field that callers fill directly. Every row uses the same layout and
 * holder, with the child or teacher container made visible. Tapping the action text of a child
 * whose type is 1 passes that child to the OnChildClickListener.
 */
package torvafen.android.activity.school.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.GraduatedClassChildResponse;
import com.torvafen.http.model.GraduatedClassTeacherResponse;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.adapter.ViewHolderHelper;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ViewUtils;

public final class GraduatedMemberAdapter extends RecyclerView.Adapter {
    /**
     * Callers fill or replace this field directly, so they must call notifyDataSetChanged
     * themselves afterwards.
     */
    public List<GraduatedClassTeacherResponse> teacherList = new ArrayList();
    OnChildClickListener listener;
    private Context context;
    private List<GraduatedClassChildResponse> childList = new ArrayList();
    /**
     * Set only in the constructor, so one adapter instance never switches between children and
     * teachers.
     */
    private boolean teacherMode;

    public interface OnChildClickListener {
        void onChildClick(GraduatedClassChildResponse graduatedClassChildResponse);
    }

    public GraduatedMemberAdapter(Context context, boolean teacherMode, OnChildClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.teacherMode = teacherMode;
    }

    @Override
    public int getItemCount() {
        // Counts only the active list; a null list, such as after setChildList(null), gives zero
        // rows.
        if (!this.teacherMode) {
            return this.childList == null ? 0 : this.childList.size();
        } else {
            return this.teacherList == null ? 0 : this.teacherList.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so a row's id changes whenever rows shift.
        return position;
    }

    /**
     * Stores the caller's list as given and redraws; it has no effect on what is shown while the
     * adapter is in teacher mode.
     */
    public void setChildList(List<GraduatedClassChildResponse> childList) {
        this.childList = childList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GraduatedClassChildResponse childModel = null;
        GraduatedClassTeacherResponse teacherModel = null;
        // The cast holds because onCreateViewHolder builds a ChildViewHolder for every row,
        // teacher rows included.
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        if (!this.teacherMode) {
            childModel = this.childList.get(position);
        } else {
            teacherModel = this.teacherList.get(position);
        }
        // One layout serves both lists; only the matching container is shown.
        ViewUtils.setVisible(viewHolder.childContainer, !this.teacherMode);
        ViewUtils.setVisible(viewHolder.teacherContainer, this.teacherMode);
        // Each parent line is set visible or gone in both branches, because a recycled row may
        // still show the previous child's parent names.
        if (!this.teacherMode) {
            ImageLoadHelper.displayImage(childModel.childPicture, viewHolder.childPicture);
            viewHolder.childName.setText(childModel.childName);
            if (StringUtils.isEmpty((CharSequence) childModel.fatherName)) {
                viewHolder.fatherName.setVisibility(View.GONE);
            } else {
                viewHolder.fatherName.setVisibility(View.VISIBLE);
                viewHolder.fatherName.setText("爸爸 : " + childModel.fatherName);
            }
            if (StringUtils.isEmpty((CharSequence) childModel.motherName)) {
                viewHolder.motherName.setVisibility(View.GONE);
            } else {
                viewHolder.motherName.setVisibility(View.VISIBLE);
                viewHolder.motherName.setText("妈妈 : " + childModel.motherName);
            }
            final GraduatedClassChildResponse clicked = childModel;
            // The label comes from the child's type, and only type 1 gets a handler that reports
            // this child to the listener.
            viewHolder.adjustAction.setText(ClassNumber.ChildClassStaus.getStatusName(childModel.type));
            if (childModel.type == 1) {
                viewHolder.adjustAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GraduatedMemberAdapter.this.listener.onChildClick(clicked);
                    }
                });
                // Returning here keeps the teacher binding below from running for child rows.
                return;
            } else {
                viewHolder.adjustAction.setClickable(false);
                return;
            }
        }
        // Only picture and name are bound for teachers; teacherModel is set here because child
        // mode always returns above.
        ImageLoadHelper.displayImage(teacherModel.teacherPicture, viewHolder.teacherPicture);
        viewHolder.teacherName.setText(teacherModel.teacherName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the stored context is used only at construction.
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_graduated_member, parent, false));
    }

    public static final class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView adjustAction;
        View childContainer;
        ImageView childPicture;
        TextView childName;
        TextView fatherName;
        TextView motherName;
        View teacherContainer;
        TextView teacherName;
        ImageView teacherPicture;

        public ChildViewHolder(View v) {
            super(v);
            // Views for both containers are looked up once per holder, so binding in either mode
            // needs no further lookups.
            this.childContainer = ViewHolderHelper.findViewCached(v, R.id.childContainer);
            this.childPicture = (ImageView) ViewHolderHelper.findViewCached(v, R.id.childPicture);
            this.childName = (TextView) ViewHolderHelper.findViewCached(v, R.id.childName);
            this.fatherName = (TextView) ViewHolderHelper.findViewCached(v, R.id.fatherName);
            this.motherName = (TextView) ViewHolderHelper.findViewCached(v, R.id.motherName);
            this.adjustAction = (TextView) ViewHolderHelper.findViewCached(v, R.id.adjustAction);
            this.teacherContainer = ViewHolderHelper.findViewCached(v, R.id.teacherContainer);
            this.teacherName = (TextView) ViewHolderHelper.findViewCached(v, R.id.teacherName);
            this.teacherPicture = (ImageView) ViewHolderHelper.findViewCached(v, R.id.teacherPicture);
        }
    }
}
