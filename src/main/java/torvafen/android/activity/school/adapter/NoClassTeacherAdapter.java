/*
 * Shows a plain list of teachers, each with a picture, name, phone and a delete button. Tapping
 * delete opens a confirmation dialog in the supplied FragmentManager. Only when that dialog is
 * confirmed does the adapter pass the teacher's model to the registered RealDeleteTeacherListener,
 * and the list itself is not changed here. The list, inflater and context used when binding come
 * from ExtendBaseAdapter.
 */
package torvafen.android.activity.school.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

import torvafen.android.activity.R;
import torvafen.android.adapter.base.ExtendBaseAdapter;
import torvafen.android.db.table.SimpleUserModel;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.util.CaptureImageLoader;

@EBean
public class NoClassTeacherAdapter extends ExtendBaseAdapter<SimpleUserModel>{

    /**
     * Called with the teacher's model once a deletion is confirmed. It must be set before any
     * dialog can be accepted, because it is called without a null check.
     */
    private RealDeleteTeacherListener mDeleteClassTeacher;
    public void setDeleteClassTeacher(RealDeleteTeacherListener mDeleteClassTeacher) {
        this.mDeleteClassTeacher = mDeleteClassTeacher;
    }
    /**
     * Hosts the confirmation dialog, so it must be set before a delete button is tapped.
     */
    private FragmentManager mFragmentManager;
    
    public void setFragmentManager(FragmentManager mFragmentManager) {
        this.mFragmentManager = mFragmentManager;
    }
    
    public interface RealDeleteTeacherListener {
        void onRealDelete(SimpleUserModel model);
    }

    public NoClassTeacherAdapter(Context context) {
        super(context);
    }

    /**
     * Runs after construction through the companion factory's init step and through rebind. Its
     * body is empty.
     */
    @AfterInject
    void initAdapter() {
        
    }
    
    /**
     * A null argument becomes a new empty list, so models is never null after this call. A
     * non-null list is kept as the same object, so changes the caller makes to it show up on the
     * next redraw.
     */
    @Override
    public void updateData(List<SimpleUserModel> newItems) {
        if (newItems != null) {
            models = newItems;
        }else {
            models = new ArrayList<SimpleUserModel>();
        }
        notifyDataSetChanged();
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SimpleUserModel data;
        final ViewHolder viewHolder ;
        // The holder is stored in the view tag, so a recycled row skips the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_createschool_stepteacher_teacher_delete, parent, false);
            viewHolder = new ViewHolder();
            
            viewHolder.mPersonImage = (ImageView) convertView.findViewById(R.id.mPersonImage);
            viewHolder.mPersonName = (TextView) convertView.findViewById(R.id.mPersonName);
            viewHolder.mPersonPhone = (TextView) convertView.findViewById(R.id.mPersonPhone);
            viewHolder.mOptionButton = (TextView) convertView.findViewById(R.id.mOptionButton);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The model is read for each bind rather than stored in the holder, so a recycled row
        // always shows the teacher at its current position.
        data = models.get(position);
        
        viewHolder.mPersonName.setText(data.getUserName());
        viewHolder.mPersonPhone.setText(data.getUserPhone());
        CaptureImageLoader.displayUserCapture(data.getUserPicture(), viewHolder.mPersonImage);
        
        // Replaced on every bind so the captured model is the one this row now shows. The dialog
        // message is formatted with that teacher's name.
        viewHolder.mOptionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptDialog.newInstance(mFragmentManager, new PromptDialog.DialogCallback() {
                    
                    @Override
                    public void onButtonClicked() {
                        mDeleteClassTeacher.onRealDelete(data);
                    }
                }, mContext.getString(R.string.confirm), mContext.getString(R.string.delete_teacher_confirm, data.getUserName()));
            }
        });
        return convertView;
    }
    
    class ViewHolder{
        ImageView mPersonImage;
        TextView mPersonName;
        TextView mPersonPhone;
        TextView mOptionButton;
    }
}
