/*
 * Lists class profiles with each class's current name and type next to its planned name and type
 * after promotion. An icon shows whether the class is promoted or graduates. The caller loads the
 * list together with a flag that shows or hides the modify button on every row. A tap on that
 * button passes the row's profile to the listener given at construction. updateClassProfile swaps
 * in an edited profile at the same position by id, so the row keeps its place.
 */
package torvafen.android.activity.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.po.schoolmgmt.ClassNumber;
import torvafen.android.db.table.ClassProfile;
import torvafen.android.libary.utils.CheckUtil;
import torvafen.android.libary.utils.ViewUtil;

public class SchoolClassUpgradeAdapter extends ExtendBaseAdapter<ClassProfile> {

    /**
     * Applies to all rows at once. It is set only through updateData and starts as false, so the
     * modify buttons stay hidden until a load enables them.
     */
    private boolean mOperationEnable;
    /**
     * Supplied at construction and called without a null check when a modify button is tapped.
     */
    private OnItemClickedListener mOnItemClickedListener;

    public SchoolClassUpgradeAdapter(Context context, OnItemClickedListener onItemClickedListener) {
        super(context);
        this.mOnItemClickedListener = onItemClickedListener;
    }

    /**
     * Finds the first profile with the same id and replaces it in place. For example, ids [1, 2,
     * 3] with an updated profile of id 2 give index 1, and the new object goes back at index 1. An
     * unknown id, or an empty or null list, changes nothing and triggers no refresh.
     */
    public void updateClassProfile(ClassProfile cp) {
        if (!CheckUtil.isEmpty(models)) {
            int index = -1;
            for (ClassProfile model : models) {
                if (model.getId() == cp.getId()) {
                    index = models.indexOf(model);
                    break;
                }
            }
            if (index != -1) {
                models.remove(index);
                models.add(index, cp);
                notifyDataSetChanged();
            }
        }
    }
    
    /**
     * The flag is stored before the base update so that rows drawn for the new list read the new
     * visibility setting.
     */
    public void updateData(List<ClassProfile> models, boolean operationEnable) {
        mOperationEnable = operationEnable;
        super.updateData(models);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ClassProfile item = models.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_school_class_upgrade, parent, false);
            viewHolder.mNameBefore = (TextView) convertView.findViewById(R.id.mNameBefore);
            viewHolder.mTypeBefore = (TextView) convertView.findViewById(R.id.mTypeBefore);
            viewHolder.mActionType = (ImageView) convertView.findViewById(R.id.mActionType);
            viewHolder.mNameAfter = (TextView) convertView.findViewById(R.id.mNameAfter);
            viewHolder.mTypeAfter = (TextView) convertView.findViewById(R.id.mTypeAfter);
            viewHolder.mModifyButton = convertView.findViewById(R.id.mModifyButton);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mNameBefore.setText(item.getClassName());
        viewHolder.mTypeBefore.setText(ClassNumber.getClassTypeName(item.getType()));

        // New status is compared against the GRADUATE status value. A match picks the graduation
        // icon, and any other value picks the upgrade icon.
        viewHolder.mActionType.setImageResource(item.getNewStatus() == ClassNumber.ClassStatus.GRADUATE.getValue() ? R.drawable.img_class_grad
                : R.drawable.img_class_upgrade);
        viewHolder.mNameAfter.setText(item.getNewClassName());
        // For a graduating class, a fixed graduation label replaces the type name, because there
        // is no next class type to show.
        viewHolder.mTypeAfter.setText(item.getNewStatus() == ClassNumber.ClassStatus.GRADUATE.getValue() ? "毕业" : ClassNumber
                .getClassTypeName(item.getNewType()));

        ViewUtil.setVisibility(viewHolder.mModifyButton, mOperationEnable);
        // Rebound on every call so that a recycled row passes the profile it now shows, which can
        // be hidden when mOperationEnable is false.
        viewHolder.mModifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickedListener.onItemClicked(item);
            }
        });

        return convertView;
    }

    private static final class ViewHolder {
        TextView mNameBefore, mTypeBefore;
        ImageView mActionType;
        TextView mNameAfter, mTypeAfter;
        View mModifyButton;
    }

    public interface OnItemClickedListener {
        void onItemClicked(ClassProfile cp);
    }
}
