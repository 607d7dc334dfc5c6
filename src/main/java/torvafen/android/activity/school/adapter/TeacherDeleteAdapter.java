/*
 * Lists teachers with picture, name and phone, each with a button that asks for confirmation and
 * then hands the whole SimpleUserModel to OnTeacherDeleteListener.onDelete. Callers must set the
 * public fragmentManager and listener before a button is tapped, since the click path uses both.
 * setItems replaces the list and refreshes, and the adapter never removes a deleted teacher
 * itself.
 */
package torvafen.android.activity.school.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.SimpleUserModel;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.view.PromptDialog;

public final class TeacherDeleteAdapter extends BaseListAdapter<SimpleUserModel> {
    public FragmentManager fragmentManager;
    public OnTeacherDeleteListener listener;

    public interface OnTeacherDeleteListener {
        void onDelete(SimpleUserModel simpleUserModel);
    }

    final class TeacherViewHolder {
        ImageView personImage;
        TextView personName;
        TextView personPhone;
        TextView optionButton;

        TeacherViewHolder() {
        }
    }

    @Override
    public final void setItems(List<SimpleUserModel> items) {
        // A null argument becomes an empty list, so this method never leaves items null.
        if (items != null) {
            this.items = items;
        } else {
            this.items = new ArrayList();
        }
        notifyDataSetChanged();
    }

    public TeacherDeleteAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TeacherViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_createschool_stepteacher_teacher_delete, parent, false);
            viewHolder = new TeacherViewHolder();
            viewHolder.personImage = (ImageView) convertView.findViewById(R.id.mPersonImage);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.mPersonName);
            viewHolder.personPhone = (TextView) convertView.findViewById(R.id.mPersonPhone);
            viewHolder.optionButton = (TextView) convertView.findViewById(R.id.mOptionButton);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TeacherViewHolder) convertView.getTag();
        }
        // Final so the dialog callback deletes the teacher whose row was tapped, even if the view
        // is later recycled.
        final SimpleUserModel user = this.items.get(position);
        viewHolder.personName.setText(user.userName);
        viewHolder.personPhone.setText(user.userPhone);
        ImageLoadHelper.displayImageAlt(user.userPicture, viewHolder.personImage);
        // Every row gets an active delete button; no user is exempt, unlike the master list.
        viewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PromptDialog.showWithListenerDefaultButtons(TeacherDeleteAdapter.this.fragmentManager, new PromptDialog.PromptListener() {
                    @Override
                    public final void onConfirm() {
                        // Runs only from the confirm callback and passes the whole model rather
                        // than just its id.
                        TeacherDeleteAdapter.this.listener.onDelete(user);
                    }
                }, TeacherDeleteAdapter.this.context.getString(R.string.confirm), TeacherDeleteAdapter.this.context.getString(R.string.delete_teacher_confirm, user.userName));
            }
        });
        return convertView;
    }
}
