/*
 * Parent-side screen for publishing a child record. onCreate loads the account's children from
 * LoginDao and picks the one matching the "childId" extra, or the first child when no id is given.
 * With several children it builds a radio row; it also wires a date picker and a public toggle
 * that shows or hides the tag row. When the service is ready, the tag list is filled from the
 * cached InformationDao value and then refreshed from the server, which overwrites that cache and
 * reloads the list. publish() builds a ChildRecordRequest from the selected child, text, photos,
 * date, tag and toggle, and sends it as a PUT, handing the photos to RecordCreatedListener.
 */
package torvafen.android.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvafen.http.api.WaWaShowApi;
import com.torvafen.http.api.WaWaShowApi.ParentRecordCreatedCallback;
import com.torvafen.http.api.WaWaShowApi.ShowLabelsCallback;
import com.torvafen.http.model.ChildRecord;
import com.torvafen.http.model.ChildRecordRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import torvafen.android.activity.childrecord.ChildRecordSender.RecordCreatedListener;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.dao.InformationDao;
import torvafen.android.db.dao.LoginDao;
import torvafen.android.db.po.InfoType;
import torvafen.android.db.table.ChildProfile;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.JsonUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PutRequest;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.SlipButton;

public class PublishChildRecordActivityForParent extends PublishChildRecordActivity
{

    /**
     * Loaded once in onCreate; positions in this list match the order of the radio buttons added
     * to babyRadioGroup, which the click listeners and the initial check rely on.
     */
    List<ChildProfile> children;
    /**
     * 从网络获取的标签label
     */
    private List<String> tags = new CopyOnWriteArrayList<String>();
    /**
     * Its checked state becomes the record's purview (1 or 0) and is saved across recreation under
     * "KEY_IS_PUBLIC".
     */
    protected SlipButton publicToggle;
    /**
     * 标签布局
     */
    private View tagLayout;
    /**
     * 标签文字
     */
    private TextView tagText;
    /**
     * Stays null when the "childId" extra matches none of the children; onServiceReady then closes
     * the screen.
     */
    ChildProfile selectedChild;
    /* 传入的小孩id */
    private long childId;
    LinearLayout babySelectLayout;
    /**
     * Only the initial toggle state restored from saved state; later changes are read from
     * publicToggle.checked instead.
     */
    private boolean isPublic;

    RadioGroup babyRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_publish_child_record_for_parent);
        super.onCreate(savedInstanceState);
        super.initViews();
        Intent intent = getIntent();
        // -1 means no particular child was requested, so the first child is used.
        childId = intent.getLongExtra("childId", -1L);
        babySelectLayout = (LinearLayout) findViewById(R.id.mRecordSelectBaby);
        babyRadioGroup = (RadioGroup) findViewById(R.id.mRecordBabyRg);
        // false on a fresh start; true only if the toggle was on when the state was saved.
        isPublic = savedInstanceState == null ? false : savedInstanceState.getBoolean("KEY_IS_PUBLIC");
        ((ScrollView) findViewById(R.id.record_scrollview)).setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Touching the scroll area hides the input panel; returning false lets the
                // ScrollView still handle the scroll.
                emojiHelper.hideInput(true);
                return false;
            }
        });
        children = LoginDao.getInstance().getChildren();
        // With no children there is no one to publish for, so the screen closes before any view
        // wiring.
        if (StringUtils.isEmpty(children))
        {
            finish();
            return;
        }
        int currentIndex = 0;
        // If no id matches, currentIndex stays 0 and selectedChild stays null; if ids repeat, the
        // last match wins.
        if (childId != -1)
        {
            for (int i = 0; i < children.size(); i++)
            {
                if (childId == children.get(i).getId())
                {
                    currentIndex = i;
                    selectedChild = children.get(i);
                }
            }
        }
        else
        {
            selectedChild = children.get(currentIndex);
        }
        // The radio row is built only for two or more children; a single child is used without
        // showing the row.
        if (!StringUtils.isEmpty(children) && children.size() > 1)
        {
            if (children.size() == 1)
            {
                babySelectLayout.setVisibility(View.GONE);
            }
            else
            {
                babySelectLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < children.size(); i++)
                {
                    final int childIndex = i;
                    RadioButton radioButton = new RadioButton(this);
                    radioButton.setTextColor(getResources().getColor(R.color.black_60));
                    String babyName = children.get(i).getDisplayName();
                    // A name of four or more characters shows its first four plus "...", e.g.
                    // "Alexander" becomes "Alex..."; a name of up to three characters is shown
                    // whole.
                    if (babyName.length() > 3)
                    {
                        radioButton.setText(babyName.substring(0, 4) + "...");
                    }
                    else
                    {
                        radioButton.setText(children.get(i).getDisplayName());
                    }
                    radioButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // childIndex is captured per iteration, so each button selects its own
                            // child.
                            selectedChild = children.get(childIndex);
                        }
                    });
                    babyRadioGroup.addView(radioButton);
                }
            }
            // 切换宝宝
            View rb = babyRadioGroup.getChildAt(currentIndex);
            if (rb != null)
            {
                babyRadioGroup.check(rb.getId());
            }
        }
        else
        {
            babySelectLayout.setVisibility(View.GONE);
        }
        tagText = (TextView) findViewById(R.id.record_tag);
        tagLayout = findViewById(R.id.record_tag_layout);

        final TextView dateView = (TextView) findViewById(R.id.record_date);
        // startTime is inherited state and is what publish() sends as recordTime.
        dateView.setText(DateUtils.formatDate(startTime));
        dateView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 初始化时间为选择的时间
                Calendar c = Calendar.getInstance();
                // The picker opens on the date currently chosen rather than today.
                c.setTimeInMillis(startTime);
                DatePickerDialog dialog = new DatePickerDialog(PublishChildRecordActivityForParent.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // Only year, month and day are replaced on a fresh Calendar, so startTime
                        // becomes the picked date at the current time of day.
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        startTime = c.getTimeInMillis();
                        dateView.setText(DateUtils.formatDate(startTime));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                // Dates after now cannot be picked.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
            }
        });
        publicToggle = (SlipButton) findViewById(R.id.record_public);
        publicToggle.setChecked(isPublic);
        publicToggle.setOnChangedListener(new SlipButton.OnChangedListener()
        {
            @Override
            public void onChanged(boolean CheckState)
            {
                // The tag row is visible only while the record is public.
                ViewUtils.setVisible(tagLayout, CheckState);
            }
        });
        // Applied directly here so the tag row matches the restored toggle state.
        ViewUtils.setVisible(tagLayout, isPublic);
    }

    /**
     * 发布时调用
     */
    @Override
    protected void publish()
    {
        // At least one photo is required; otherwise a toast is shown and nothing is sent.
        if (StringUtils.isEmpty(selectedPhotos))
        {
            ToastHelper.showToast(R.string.child_record_toast_take_pic_for_child);
            return;
        }
        String desp = recordText.getText().toString();
        ChildRecord record = new ChildRecord();
        record.childId = selectedChild.getId();
        record.content = desp;
        record.pictureCount = selectedPhotos.size();
        record.recordTime = startTime;
        String t = tagText.getText().toString();
        // The placeholder text means no tag was chosen, so the label is sent as null.
        if (t.equals(getString(R.string.child_record_tag_empty)))
        {
            record.label = null;
        }
        else
        {
            record.label = t;
        }
        // purview is 1 for a public record and 0 otherwise.
        record.purview = publicToggle.checked ? 1 : 0;
        emojiHelper.hideInput(true);
        // Input is hidden and the sending flag set before the request, so the user cannot edit
        // while it is in flight.
        emojiHelper.setSending(true);
        childRecordHelper.progressDialog.showLoading(R.string.child_record_sending);
        ChildRecordRequest request = new ChildRecordRequest();
        request.childId = record.childId;
        request.content = record.content;
        request.pictureCount = record.pictureCount;
        request.recordTime = record.recordTime;
        request.label = record.label;
        request.purview = record.purview;
        WaWaShowApi api = WaWaShowApi.getInstance();
        // The listener is given the helper and the selected photos so it can continue once the
        // server reports the record created.
        RecordCreatedListener listener = new RecordCreatedListener(childRecordHelper, selectedPhotos);
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        // PUT to the create endpoint, with the session key in the query and the request as the
        // JSON body.
        PutRequest putRequest = new PutRequest(Uris.buildRestURL("/wawa/show/v40/create", query));
        putRequest.setBody(JsonUtils.toJson(request));
        HttpUIExecuter.execute(putRequest, new ParentRecordCreatedCallback(api, listener));
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Saved so that onCreate can restore the toggle through isPublic.
        outState.putBoolean("KEY_IS_PUBLIC", publicToggle.checked);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onServiceReady(@SuppressWarnings("UnusedParameters") IServiceAIDL service)
    {
        super.onServiceReady(service);
        // Fills tags from the cached value first, so the tag dialog works before the network reply
        // arrives.
        showCancelDialog();
        tagLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Labels are built at click time from the current tags, so a list refreshed after
                // the fetch is shown.
                String[] labels = new String[tags.size()];
                for (int i = 0; i < tags.size(); i++)
                {
                    labels[i] = ActionListDialog.formatItem(tags.get(i), i);
                }
                new ActionListDialog(PublishChildRecordActivityForParent.this, labels, new ActionListDialog.ChildSelectListener()
                {
                    @Override
                    public void onSelected(int index)
                    {
                        // The index maps straight into tags because labels were built in the same
                        // order; choosing the last item puts back the placeholder, which publish()
                        // treats as no label.
                        tagText.setText(tags.get(index));
                    }
                }, getString(R.string.child_record_tag_label1));
            }
        });

        try
        {
            // Closes the screen when no child was chosen, e.g. when the "childId" extra matched
            // none.
            if (selectedChild == null)
            {
                finish();
            }
        }
        catch (Exception e)
        {
            finish();
        }
        // 获取tags
        WaWaShowApi api = WaWaShowApi.getInstance();
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener()
        {
            @Override
            public void onHttpResult(boolean isSuccess, Object result)
            {
                String s = (String) result;
                if (isSuccess)
                {
                    // The raw response is cached, then showCancelDialog parses it again from the
                    // cache.
                    InformationDao.getInstance().saveInfo(InfoType.CHILD_RECORD_TAGS, s);
                    showCancelDialog();
                }
            }
        };
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURL("/wawa/show/v40/label", query)),
                new ShowLabelsCallback(api, listener));
    }

    /**
     * 加载标签列表
     */
    final void showCancelDialog()
    {
        // Cleared first so that repeated calls do not duplicate entries.
        tags.clear();
        String tempString = InformationDao.getInstance().getInfoValue(InfoType.CHILD_RECORD_TAGS);
        if (!StringUtils.isEmptyText(tempString))
        {
            // The cached value is comma-separated; e.g. "a,,b" yields a and b, with the empty
            // piece skipped.
            String[] arr = tempString.split(",");
            for (String tag : arr)
            {
                if (!StringUtils.isEmptyText(tag))
                {
                    tags.add(tag);
                }
            }
        }
        // The "no tag" placeholder is always the last entry.
        tags.add(getString(R.string.child_record_tag_empty));
    }

}
