/*
 * Lists a school's masters with picture, name and phone, and lets the user remove any master other
 * than themselves after confirming in a PromptDialog. Callers set the public currentUserId,
 * fragmentManager and listener fields before a button can be tapped: the dialog is shown through
 * the fragment manager, and confirming calls listener.onRemove with that user's id. The adapter
 * never removes the row itself, so the listener's side must update the items. addAll appends to
 * the base class's items, creating the list if absent, and redraws.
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
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.view.PromptDialog;

public final class MasterListAdapter extends BaseListAdapter<SimpleUserModel> {
    /**
     * Compared with each row's userId to hide the remove button on the user's own row; it is 0
     * until a caller sets it.
     */
    public long currentUserId;
    public FragmentManager fragmentManager;
    public OnMasterRemoveListener listener;

    public interface OnMasterRemoveListener {
        void onRemove(long userId);
    }

    final class MasterViewHolder {
        ImageView personImage;
        TextView personName;
        TextView personPhone;
        TextView optionButton;

        MasterViewHolder() {
        }
    }

    /**
     * Appends rather than replaces, so adding the same list twice shows each master twice.
     */
    @Override
    public final void addAll(List<SimpleUserModel> list) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public MasterListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean removable;
        MasterViewHolder viewHolder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adapter_createschool_stepteacher_master, parent, false);
            viewHolder = new MasterViewHolder();
            viewHolder.personImage = (ImageView) convertView.findViewById(R.id.mPersonImage);
            viewHolder.personName = (TextView) convertView.findViewById(R.id.mPersonName);
            viewHolder.personPhone = (TextView) convertView.findViewById(R.id.mPersonPhone);
            viewHolder.optionButton = (TextView) convertView.findViewById(R.id.mOptionButton);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MasterViewHolder) convertView.getTag();
        }
        // Final so the click and confirm callbacks refer to the user of this row even after the
        // view is recycled for another position.
        final SimpleUserModel user = this.items.get(position);
        viewHolder.personName.setText(user.userName);
        viewHolder.personPhone.setText(user.userPhone);
        ImageLoadHelper.displayImageAlt(user.userPicture, viewHolder.personImage);
        // The current user cannot remove themselves.
        if (user.userId != this.currentUserId) {
            removable = true;
        } else {
            removable = false;
        }
        ViewUtils.setVisible(viewHolder.optionButton, removable);
        // The listener is attached even when the button is hidden; it builds the confirmation text
        // from this user's name.
        viewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PromptDialog.showWithListenerDefaultButtons(MasterListAdapter.this.fragmentManager, new PromptDialog.PromptListener() {
                    @Override
                    public final void onConfirm() {
                        // Runs only from the dialog's confirm callback and passes just the id,
                        // leaving the adapter's own list unchanged.
                        MasterListAdapter.this.listener.onRemove(user.userId);
                    }
                }, MasterListAdapter.this.context.getString(R.string.confirm), MasterListAdapter.this.context.getString(R.string.remove_master_confirm, user.userName));
            }
        });
        return convertView;
    }
}
