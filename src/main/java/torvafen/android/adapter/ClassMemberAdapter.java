/*
 * Shows the children of a class with photo, name and parents' names; the teacher version also
 * shows the parents' phone numbers and optional approve and reject buttons. Items and context come
 * from BaseListAdapter, and getView binds each recycled row through a holder kept in the view tag.
 * Tapping a phone number dials it through dialPhone, and tapping the row opens the child's family
 * screen. The audit buttons and long presses report the member to the listeners set on the
 * adapter.
 */
package torvafen.android.adapter;


import torvafen.android.activity.R;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.http.model.ClassChildMember;

import java.util.regex.Pattern;

import torvafen.android.activity.ChildFamilyActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.AnalyticsTracker;

public final class ClassMemberAdapter extends BaseListAdapter<ClassChildMember> {
    private MemberAuditListener auditListener;
    /**
     * Public and read in each getView, so a change takes effect for rows bound afterwards.
     */
    public MemberLongClickListener longClickListener;
    /**
     * The audit buttons appear only when this is set and VersionDefine reports the teacher
     * version.
     */
    private boolean showAuditButtons;

    public interface MemberAuditListener {
        void onAuditAction(ClassChildMember classChildMember, String action);
    }

    public interface MemberLongClickListener {
        void onMemberLongClick(ClassChildMember classChildMember);
    }

    private static final class MemberViewHolder {
        TextView fatherPhone;
        TextView motherPhone;
        View phoneInfo;
        TextView fatherText;
        TextView motherText;
        TextView nameText;
        ImageView pictureImage;
        View approveButton;
        View auditInfo;
        View rejectButton;

        private MemberViewHolder() {
        }
    }

    public ClassMemberAdapter(Context context, boolean showAuditButtons, MemberAuditListener auditListener) {
        super(context);
        this.auditListener = auditListener;
        this.showAuditButtons = showAuditButtons;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        final ClassChildMember member = this.items.get(position);
        if (convertView == null) {
            holder = new MemberViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_class_member_item, null);
            holder.pictureImage = (ImageView) convertView.findViewById(R.id.child_picture);
            holder.nameText = (TextView) convertView.findViewById(R.id.child_name);
            holder.fatherText = (TextView) convertView.findViewById(R.id.child_father);
            holder.motherText = (TextView) convertView.findViewById(R.id.child_mother);
            holder.phoneInfo = convertView.findViewById(R.id.phone_info);
            holder.fatherPhone = (TextView) convertView.findViewById(R.id.father_phone);
            holder.motherPhone = (TextView) convertView.findViewById(R.id.mother_phone);
            holder.auditInfo = convertView.findViewById(R.id.audit_info);
            holder.approveButton = convertView.findViewById(R.id.audit_yes_btn);
            holder.rejectButton = convertView.findViewById(R.id.audit_no_btn);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }
        // Hidden first on every bind because rows are recycled; it is shown again below only when
        // audit buttons apply.
        holder.auditInfo.setVisibility(View.GONE);
        ImageLoadHelper.displayImage(member.picture, holder.pictureImage);
        holder.nameText.setText(member.displayName);
        // Each parent line is a fixed label followed by the user name; with no parent, the label
        // stands alone.
        holder.fatherText.setText(member.father != null ? new StringBuilder("爸爸：").append(member.father.userName).toString() : "爸爸：");
        holder.motherText.setText(member.mother != null ? new StringBuilder("妈妈：").append(member.mother.userName).toString() : "妈妈：");
        // Outside the teacher version the phone texts are cleared as well as hidden, so a recycled
        // row keeps no number from an earlier member.
        if (VersionDefine.isTeacherVersion()) {
            holder.phoneInfo.setVisibility(View.VISIBLE);
            holder.fatherPhone.setText(member.father != null ? member.father.userPhone : "");
            holder.motherPhone.setText(member.mother != null ? member.mother.userPhone : "");
        } else {
            holder.phoneInfo.setVisibility(View.GONE);
            holder.fatherPhone.setText("");
            holder.motherPhone.setText("");
        }
        if (this.showAuditButtons && VersionDefine.isTeacherVersion()) {
            holder.auditInfo.setVisibility(View.VISIBLE);
            // Each press hands the member bound here and the action string "approve" or "reject"
            // to the audit listener.
            holder.approveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassMemberAdapter.this.auditListener.onAuditAction(member, "approve");
                }
            });
            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassMemberAdapter.this.auditListener.onAuditAction(member, "reject");
                }
            });
        }
        final MemberViewHolder holderRef = holder;
        // The phone listeners read the text view at click time, so they dial whatever number the
        // row shows then.
        holder.fatherPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = holderRef.fatherPhone.getText().toString().trim();
                ClassMemberAdapter.this.dialPhone(phone);
            }
        });
        holder.motherPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = holderRef.motherPhone.getText().toString().trim();
                ClassMemberAdapter.this.dialPhone(phone);
            }
        });
        // Logs an analytics event, then opens ChildFamilyActivity with the child's id and display
        // name.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.trackEventSimple(v.getContext(), "classgroup_classmember_childportrait");
                Intent intent = new Intent(ClassMemberAdapter.this.context, ChildFamilyActivity.class);
                intent.putExtra("mChildId", member.id);
                intent.putExtra("mChildNameStr", member.displayName);
                ClassMemberAdapter.this.context.startActivity(intent);
            }
        });
        // Cleared when no listener is set, so a recycled row drops a handler from an earlier bind.
        // Returning false leaves the long press unconsumed.
        if (this.longClickListener != null) {
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClassMemberAdapter.this.longClickListener.onMemberLongClick(member);
                    return false;
                }
            });
        } else {
            convertView.setOnLongClickListener(null);
        }
        return convertView;
    }

    /**
     * Keeps only the digits, so "(010) 555-1234" becomes "0105551234", then opens the dialer with
     * a tel: URI; ACTION_DIAL fills in the number without placing the call. Text with no digits
     * gives a bare "tel:".
     */
    protected final void dialPhone(String phoneText) {
        String phone = Pattern.compile("[^0-9]").matcher(phoneText).replaceAll("").trim();
        this.context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phone)));
    }
}
