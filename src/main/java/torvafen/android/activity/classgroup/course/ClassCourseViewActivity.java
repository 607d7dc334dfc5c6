/*
 * Shows a class's course timetable and weekly tasks for either the current or the previous week,
 * chosen by a two-segment switch. Choosing a segment or pulling to refresh calls loadSchedule with
 * that week's timestamp, and a successful response goes to showSchedule. showSchedule picks a text
 * timetable (type 1) or a picture timetable (type 2) for the header, fills the task grid and sets
 * canPublish. The fields weekMode, scheduleDetail and canPublish are shared with the publish-task
 * button and the edit menu, which read them. Returning from any child screen with RESULT_OK
 * reloads the week on screen.
 */
package torvafen.android.activity.classgroup.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.hedone.api.ClassCourseApi;
import com.torvafen.hedone.api.CopyCourseListener;
import com.torvafen.hedone.api.LoadCourseListener;
import com.torvafen.hedone.model.ClassCourseDTO;
import com.torvafen.hedone.model.ClassCourseScheduleDetailResponse;
import com.torvafen.hedone.model.ClassWeeklyTaskDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.base.EnableBackActivity;
import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.classmoment.ClassGroupMenu;
import torvafen.android.helper.PickerDialog;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.ExpandListView;
import torvafen.android.libary.view.HeaderFooterGridView;
import torvafen.android.libary.view.PromptDialog;
import torvafen.android.libary.view.RefreshGridView.PullToRefreshView;
import torvafen.android.libary.view.WordWrapView;
import torvafen.android.libary.view.switcher.SegmentedGroup;

/**
 * 查看班级课程表
 */
public class ClassCourseViewActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener
{
    /**
     * Class whose schedule is requested and passed on to the publish and edit screens; it comes
     * from the "mClassId" extra, falling back to Uris.getCurrentClass().
     */
    long classId;
    PullToRefreshView pullToRefreshView;
    HeaderFooterGridView gridView;
    WeekTaskAdapter taskAdapter;
    WeekCourseAdapter courseAdapter;
    long courseId;

    private View publishTaskView;

    private ExpandListView hotListView;

    private LinearLayout publishCourseLayout;

    private TextView noMoreText;

    private LinearLayout noMoreLayout;

    TextView weekDayText;

    /**
     * Last schedule shown; replaced by every non-null response, or created blank by
     * fillEmptySchedule, and handed to the editors from the options menu.
     */
    ClassCourseScheduleDetailResponse scheduleDetail;
    
	/**
	 * Both timestamps are set only once in onCreate, so every later load and refresh of either
	 * week uses these same two values.
	 */
	private long thisWeekTime;
	private long lastWeekTime;
	
    private ImageView pictureView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_list_white);
        pullToRefreshView = (PullToRefreshView)findViewById(R.id.mPullToRefreshView);
        gridView = (HeaderFooterGridView)findViewById(R.id.mGridView);
        taskAdapter = new WeekTaskAdapter(this);
        courseAdapter = new WeekCourseAdapter(this);
        courseId = getIntent().getLongExtra("mCourseId", 0);
        if (getIntent() != null)
        {
            classId = getIntent().getLongExtra("mClassId", Uris.getCurrentClass());
        }
        else
        {
            classId = Uris.getCurrentClass();
        }
        setTitle("");
        List<SegmentedGroup.Segment> segments = new ArrayList<SegmentedGroup.Segment>();
        // Segment ids are TYPE_THREE - 1 for last week and TYPE_FOUR - 1 for this week;
        // onSegmentGroupCheckedChanged compares checkedId with the same expressions, so the two
        // places must stay in step.
        segments.add(new SegmentedGroup.Segment(EnableBackActivity.IntConstants.TYPE_THREE - 1, getString(R.string.last_week)));
        segments.add(new SegmentedGroup.Segment(EnableBackActivity.IntConstants.TYPE_FOUR - 1, getString(R.string.this_week)));
        super.setSegments(segments);
        // The week timestamps must be set before the segment is checked below, because the
        // checked-change handler does nothing while either of them is zero or less.
        thisWeekTime = new Date().getTime();
		lastWeekTime = DateUtils.getLastWeekDate(new Date()).getTime();
        try
        {
        	// Checks the second child, the "this week" segment; onCreate makes no request of its
        	// own, so the first load depends on this check reaching onSegmentGroupCheckedChanged.
        	View view = segmentGroup.getChildAt(1);
            if(view != null)
            {
            	segmentGroup.check(view.getId());
            }
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Only pull-down refresh is used; each request returns a whole week, so there is nothing
        // to page in.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        // The header carries the week title, the timetable (text list or picture), the publish
        // area and the empty-task message; it is added as a grid header so it scrolls together
        // with the tasks.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_class_course, null);
        courseTvLayout = (LinearLayout)headerView.findViewById(R.id.mClassCourseTvLay);
        hotListView = (ExpandListView)headerView.findViewById(R.id.mHotListView);
        noMoreText = (TextView)headerView.findViewById(R.id.nomore_state_text);
        noMoreLayout = (LinearLayout)headerView.findViewById(R.id.ll_nomore_state_text);
        publishCourseLayout = (LinearLayout)headerView.findViewById(R.id.ll_coures_publish);
        weekDayText = (TextView)headerView.findViewById(R.id.mWeekDay);
        publishTaskView = headerView.findViewById(R.id.course_publish_task);
        pictureView = (ImageView)headerView.findViewById(R.id.mClassCourseImg);
        
        // weekMode starts at 1, so the first title is the current week's range.
        refreshWeekTitle();
        gridView.addHeaderView(headerView);
        gridView.setAdapter(taskAdapter);
        hotListView.setAdapter(courseAdapter);

        
        publishTaskView.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // canPublish is set only in showSchedule, so it stays false until a schedule with
                // content for the current week has arrived.
                if(canPublish){
                    Intent mIntent = new Intent(ClassCourseViewActivity.this, PublishCourseTaskActivity.class);
                    mIntent.putExtra("mClassId", classId);
                    // onActivityResult reloads on RESULT_OK whatever the request code, so the task
                    // list refreshes after a publish.
                    startActivityForResult(mIntent, 0x88);
                }else{
                    ToastHelper.showToast(R.string.not_sender_task_message);
                }

            }
        });
    }
   
    
	@Override
	final protected void onSegmentGroupCheckedChanged(android.widget.RadioGroup group, int checkedId) 
    {
    	super.onSegmentGroupCheckedChanged(group, checkedId);
    	// Ignores the change until both week timestamps exist, which also guards against a check
    	// event fired before onCreate has set them.
    	if(lastWeekTime > 0 && thisWeekTime > 0)
    	{
    		if(checkedId == EnableBackActivity.IntConstants.TYPE_FOUR - 1)
    		{
    			weekMode = 1;
    		}
    		else if(checkedId == EnableBackActivity.IntConstants.TYPE_THREE - 1)
    		{
    			weekMode = 0;
    		}
    		// If checkedId matches neither segment id, weekMode keeps its old value and that week
    		// is reloaded.
    		if(weekMode == 1)
    		{
        		loadSchedule(thisWeekTime);
    		}
    		else if(weekMode == 0)
    		{
        		loadSchedule(lastWeekTime);
    		}
    		refreshWeekTitle();
    	}
	}
    /**
     * 0:之前周 1:当前周
     */
	private int weekMode = 1;
	private LinearLayout courseTvLayout;
	private boolean copyPromptShown = true;  // 一个不再提示的标记
	boolean canPublish = false;
	/**
	 * Builds the "start—end" label from DateUtils' week bounds of the chosen timestamp; the title
	 * stays empty for any other weekMode, and the text is also sent to the editors as mWeekString
	 * and mCommitWeekTime.
	 */
	private void refreshWeekTitle()
	{
		String title = "";
		if(weekMode == 1)
		{
			title = DateUtils.formatShortDate(DateUtils.getWeekStart(new Date(thisWeekTime)).getTime()) + "—"
					+ DateUtils.formatShortDate(DateUtils.getWeekEnd(new Date(thisWeekTime)).getTime());
		}
		else if(weekMode == 0)
		{
	       	title =DateUtils.formatShortDate(DateUtils.getWeekStart(new Date(lastWeekTime)).getTime()) + "—"
	        		+ DateUtils.formatShortDate(DateUtils.getWeekEnd(new Date(lastWeekTime)).getTime());
		}
		if(weekDayText != null)
		{
	        weekDayText.setText(title);
		}
	}

    @SuppressWarnings("unchecked")
	private void loadSchedule(long weekTime)
    {
    	ClassCourseApi api = ClassCourseApi.getInstance();
        long mClassId = classId;
		// 网络请求班级课程表
        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener()
		{ 
			@Override
			public void onHttpResult(boolean succeeded, Object data)
			{
				// The cast happens before the success check, but the result is used only when the
				// request succeeded; on failure the screen keeps what it shows.
				ClassCourseScheduleDetailResponse result = (ClassCourseScheduleDetailResponse) data;
				// Runs on success and on failure alike, so the pull-to-refresh header is closed
				// after every request, 300 ms later.
				pullToRefreshView.postDelayed(new Runnable()
				{
		            public void run()
		            {
		                pullToRefreshView.onHeaderRefreshComplete();
		            }
				}, 300);
				if(succeeded)
				{
					showSchedule(result);
				}
			}
		};
    	String curl = "/classsquare/course/{classId}".replace("{classId}", String.valueOf(mClassId));
    	// Only %s placeholders are used, so Locale.CHINA changes nothing in the output here.
    	String query = String.format(Locale.CHINA, "weekTime=%s&sessionKey=%s", String.valueOf(weekTime), Uris.getSessionKey());
    	java.net.URI curlUri = Uris.buildRestURLForNewAPI(curl, query);
    	HttpUIExecuter.execute(new GetRequest(curlUri), new LoadCourseListener(api, listener));
    }

	private View headerView;

	/**
	 * Applies a schedule response to every part of the screen; it is also called again with the
	 * result of the copy request.
	 */
	void showSchedule(final ClassCourseScheduleDetailResponse dto)
    {
		if(dto != null)
		{
			scheduleDetail = dto;
	        // Type 1 shows the text timetable, type 2 the picture, and any other type falls back
	        // to the text list.
	        if (dto.type == 1)
	        {
	            pictureView.setVisibility(View.GONE);
	            courseTvLayout.setVisibility(View.VISIBLE);
	        }
	        else if (dto.type == 2)
	        {
	            pictureView.setVisibility(View.VISIBLE);
	            courseTvLayout.setVisibility(View.GONE);
	            // dto was just stored in scheduleDetail, so this replaces dto.classWeekCourse with
	            // seven blank days behind the hidden list.
	            fillEmptySchedule();
	            ImageLoader.getInstance().display(ImageUtils.url16x9(dto.pictureUrl), pictureView);
	        }
	        else
	        {
	            pictureView.setVisibility(View.GONE);
	            courseTvLayout.setVisibility(View.VISIBLE);
	        }
	        // The listener is attached whatever the type; tapping opens dto.pictureUrl alone in
	        // the photo viewer.
	        pictureView.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                ArrayList<String> list = new ArrayList<String>();
	                list.add(dto.pictureUrl);
	                BasePhotoSwapActivity.launch(ClassCourseViewActivity.this, SaveLocalPhotoSwapActivity.class, BasePhotoSwapActivity.fromUrls(list), 0);
	            }
	        });
	        if(VersionDefine.isTeacherVersion()){
			    // The copy offer is only for teacher builds, and the flag is cleared before the
			    // dialog opens, so it appears at most once per activity instance.
			    if(dto.copyLastWeekCourse&&copyPromptShown){
			        copyPromptShown = false;
			        PromptDialog.showWithListeners(getFragmentManager(), new PromptDialog.PromptListener()
			        {
			            @SuppressWarnings("unchecked")
						@Override
			            public void onConfirm()
			            {
			            	ClassCourseApi api = ClassCourseApi.getInstance();
					        // Reads scheduleDetail at confirm time rather than dto, so if another
					        // load finished while the dialog was open, the id of the newest
					        // schedule is copied.
					        long mScheduleId = scheduleDetail.scheduleId;
					        // 网络请求拷贝上周课程表
					        HttpUIExecuter.ExecuteResultListener listener = new HttpUIExecuter.ExecuteResultListener()
							{ 
								@Override
								public void onHttpResult(boolean succeeded, Object data)
								{
									ClassCourseScheduleDetailResponse result = (ClassCourseScheduleDetailResponse) data;
									pullToRefreshView.postDelayed(new Runnable()
									{
							            public void run()
							            {
							                pullToRefreshView.onHeaderRefreshComplete();
							            }
									}, 300);
									// The copy result is shown only when the request succeeded;
									// on failure the schedule already on screen is kept.
									if(succeeded)
									{
										showSchedule(result);
									}
								}
							};
					    	// The copy request carries only the session key; the target schedule
					    	// is named in the path.
					    	String curl = "/classsquare/course/copy/{scheduleId}".replace("{scheduleId}", String.valueOf(mScheduleId));
					    	String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
					    	java.net.URI curlUri = Uris.buildRestURLForNewAPI(curl, query);
					    	HttpUIExecuter.execute(new GetRequest(curlUri), new CopyCourseListener(api, listener));
			            }
			        }, null, "更新课程表", "您有上周的课程表可拷贝到本周,点击确定拷贝",
			                R.string.ok,
			                R.string.cancel);
			    }

	        }
		
			// canPublish becomes true only for this week when courses or a picture exist, and
			// false when they are missing; for last week with content it keeps its earlier value.
			if(dto.type == 1)
			{
				if(!StringUtils.isEmpty(dto.classWeekCourse))
				{
					setCourses(dto.classWeekCourse);
					if(weekMode == 1)
					{
						canPublish = true;
					}
				}
				else
				{
					canPublish = false;
					fillEmptySchedule();
				}
			}
			else if(dto.type == 2)
			{
				// For a picture schedule of last week the blank grid is filled again, even though
				// it is hidden while the picture is shown.
				if(!StringUtils.isEmptyText(dto.pictureUrl))
				{
					if(weekMode == 1)
					{
						canPublish = true;
					}
					else
					{
						fillEmptySchedule();
					}
				}else{
				    canPublish = false;
				}				
			}
			else
			{
				fillEmptySchedule();
			}
	
	    	// All three are hidden first, so the week-specific branches below decide alone what
	    	// becomes visible.
	    	publishCourseLayout.setVisibility(View.GONE);
	    	noMoreLayout.setVisibility(View.GONE);
	    	publishTaskView.setVisibility(View.GONE);


			// Parents and teachers get different empty-task wording; the layout showing it becomes
			// visible only in the current-week branch.
			if (VersionDefine.isParentVersion())
			{
				noMoreText.setText(getString(R.string.parent_no_task_message));
			}
			else
			{
				noMoreText.setText(getString(R.string.teacher_no_task_message));
			}

			// This week always shows the publish area and shows the empty message when there are
			// no tasks; the publish-task button appears only outside parent builds.
			if(weekMode == 1)
			{
		    	publishCourseLayout.setVisibility(View.VISIBLE);
				if(!VersionDefine.isParentVersion())
				{
			    	publishTaskView.setVisibility(View.VISIBLE);
				}
				if(!StringUtils.isEmpty(dto.weekTasks))
				{
					setTasks(dto.weekTasks);
				}
				else
				{
			    	setTasks(new ArrayList<ClassWeeklyTaskDTO>());
			    	noMoreLayout.setVisibility(View.VISIBLE);
				}
			}
			else if(weekMode == 0)
			{
				// Last week shows the publish area only when tasks exist, and never shows the
				// empty message or the publish-task button.
				if(!StringUtils.isEmpty(dto.weekTasks))
				{
					setTasks(dto.weekTasks);
			    	publishCourseLayout.setVisibility(View.VISIBLE);
				}
				else
				{
			    	setTasks(new ArrayList<ClassWeeklyTaskDTO>());
				}
			}
		}
		else
		{
			// A null response only resets the timetable to seven blank days; the task list and
			// visibility flags are left as they were.
			fillEmptySchedule();
		}
    }
    
	/**
	 * 添加空内容课程表
	 */
	private void fillEmptySchedule()
	{
		if(scheduleDetail == null)
		{
			scheduleDetail = new ClassCourseScheduleDetailResponse();
		}
		scheduleDetail.classWeekCourse = new ArrayList<ClassCourseDTO>();
		for (int i = 0; i < 7; i++)
        {
        	ClassCourseDTO dto = new ClassCourseDTO();
        	dto.dayOfWeek = DateUtils.WEEK_DAYS[i];
        	scheduleDetail.classWeekCourse.add(dto);
		}
		setCourses(scheduleDetail.classWeekCourse);
	}
    
    private void setCourses(List<ClassCourseDTO> dataList)
    {
        courseAdapter.setItems(dataList);
    }
    
    private void setTasks(List<ClassWeeklyTaskDTO> dataList)
    {
    	taskAdapter.setItems(dataList);
    }

    /**
     * One row per weekday, with morning and afternoon course names as chips in two word-wrapping
     * views.
     */
    public static final class WeekCourseAdapter extends
            BaseListAdapter<ClassCourseDTO>
    {
    	private Context context;
        public WeekCourseAdapter(Context context)
        {
            super(context);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup paret)
        {
            // A new row is inflated on each call and convertView is never reused, so the wrap
            // views start empty instead of collecting chips from earlier rows.
            View view = View.inflate(context, R.layout.item_class_course_view_header_adapter, null);
            WordWrapView amview = (WordWrapView)view.findViewById(R.id.mClassCourseAM);
            WordWrapView pmview = (WordWrapView)view.findViewById(R.id.mClassCoursePM);
            TextView weekdayText = (TextView)view.findViewById(R.id.mWeekDay);
            ClassCourseDTO data = items.get(position);

            if (data != null)
            {
                weekdayText.setText(data.dayOfWeek);
                if(!StringUtils.isEmpty(data.morning))
                {
                	int size = data.morning.size();
	                // The loop runs size + 1 times; the last pass adds an empty TextView after the
	                // chips, so three morning courses add three chips and one blank view.
	                for (int i = 0; i <= size; i++)
	                {
	                	if(i == size)
	                	{
	                		TextView tv = new TextView(context);
	                		tv.setText("");
		                    amview.addView(tv);
	                	}
	                	else
	                	{
		                    View amCourseNames = View.inflate(context, R.layout.item_course_name_no_border, null);
		                    TextView tagNameText = (TextView)amCourseNames.findViewById(R.id.mTagNameTextView);
		                    tagNameText.setText(data.morning.get(i).content);
		                    amview.addView(amCourseNames);
	                	}
	                }
                }
                // Afternoon courses follow the same pattern, chips plus one trailing blank view.
                if(!StringUtils.isEmpty(data.afternoon))
                {
                	int size = data.afternoon.size();
	                for (int i = 0; i <= size; i++)
	                {
	                	if(i == size)
	                	{
	                		TextView tx = new TextView(context);
	                		tx.setText("");
		                    pmview.addView(tx);
	                	}
	                	else
	                	{
		                    View pmCourseNames = View.inflate(context, R.layout.item_course_name_no_border, null);
		                    TextView tagNameText = (TextView)pmCourseNames.findViewById(R.id.mTagNameTextView);
		                    tagNameText.setText(data.afternoon.get(i).content);
		                    pmview.addView(pmCourseNames);
	                	}
	                }
                }
            }

            return view;
        }
    }
    
    /**
     * Task rows reuse convertView, and ViewHolders caches the child lookups per row.
     */
    public static final class WeekTaskAdapter extends BaseListAdapter<ClassWeeklyTaskDTO>
    {
        public WeekTaskAdapter(Context context)
        {
            super(context);
        }

        @SuppressWarnings("unchecked")
		@Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.class_weektask_list_item, null);
            }
            final ClassWeeklyTaskDTO task = items.get(position);
            View containerView = ViewHolders.findViewCached(convertView, R.id.mContainerView);
            TextView timeView = (TextView)ViewHolders.findViewCached(convertView, R.id.textTime);
            TextView replyView = (TextView)ViewHolders.findViewCached(convertView, R.id.textReply);
            TextView titleView = (TextView)ViewHolders.findViewCached(convertView, R.id.textTitle);
            TextView despView = (TextView)ViewHolders.findViewCached(convertView, R.id.textDesp);
            ImageView pictureView = (ImageView)ViewHolders.findViewCached(convertView, R.id.taskPicture);

            timeView.setText(DateUtils.formatTime(task.updateTime));
            replyView.setText("回复(" + task.replyCount + ")");
            titleView.setText(task.title);
            despView.setText(task.content);
            
            // Hidden before each bind because a reused row may still show the previous task's
            // picture.
            ViewUtils.setVisible(pictureView, false);
    		if(task != null)
    	    {
    			// Only the first attachment is shown, as a square thumbnail.
    			int size = task.attachs.size() > 0 ? task.attachs.size() : 0; 
    	    	if(size > 0)
    	    	{
    				ViewUtils.setVisible(pictureView, true);
    				ImageLoader.getInstance().display(ImageUtils.urlSquareQuarter(task.attachs.get(0).addr), pictureView);
    	    	}
    	    }
            containerView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(context, ClassWeekTaskDetailActivity.class);
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity, as onCreate does; the detail screen's RESULT_OK triggers a reload.
                    intent.putExtra("mWeekTaskId", task.id);
                    ((Activity)context).startActivityForResult(intent, 0x99);
                }
            });
            return convertView;
        }
    }
    /**
     * Reloads whichever week is selected; onActivityResult also calls it after a child screen
     * returns RESULT_OK.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view)
    {
    	if(weekMode == 1)
		{
    		loadSchedule(thisWeekTime);
		}
		else if(weekMode == 0)
		{
    		loadSchedule(lastWeekTime);
		}
    }

    
    /**
     * Clears the course menu's notification count once the service is bound; a RemoteException is
     * ignored.
     */
    @Override
    protected final void onServiceReady(IServiceAIDL service)
    {
        try
        {
            service.resetMenuNotifCount(ClassGroupMenu.CLASS_COURSE);
        }
        catch (RemoteException e)
        {
        }
    }
    
    /**
     * Teacher builds get a "more" submenu (id 10) holding Edit with id 1, which
     * onOptionsItemSelected matches.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if(VersionDefine.isTeacherVersion()){
            SubMenu sub = menu.addSubMenu(Menu.NONE, 10, Menu.NONE,
                    R.string.more);
            MenuItem more = sub.getItem();
            sub.add(Menu.NONE, 1, Menu.NONE, R.string.edit);
            more.setIcon(R.drawable.action_item_more);
            more.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int i = item.getItemId();
        // Editing is allowed only for the current week and only after a schedule exists; the other
        // week gets a toast instead.
        if (i == 1)
        {
        	if(weekMode == 1)
        	{
        		if(scheduleDetail != null){
				        String[] values = getResources().getStringArray(R.array.class_edit_type);
				        ArrayList<String> list = new ArrayList<String>();
				        Collections.addAll(list, values);
				        new PickerDialog(R.string.please_input, ClassCourseViewActivity.this, list, new PickerDialog.OnItemSelectedListener()
				        {
				            @Override
				            public void onItemSelected(int position)
				            {
				                // Position 0 opens the text editor with the whole schedule and
				                // position 1 the picture editor with its URL, so the order of
				                // R.array.class_edit_type must match.
				                if (position == 0)
				                {
				                    Intent intent = new Intent(ClassCourseViewActivity.this, NewClassCourseEditActivity.class);
				                    // ClassCourseScheduleDetailResponse must implement Parcelable,
				                    // or this cast throws when Edit is chosen.
				                    intent.putExtra("mData", (Parcelable) scheduleDetail);
				                    intent.putExtra("mWeekString", weekDayText.getText().toString().trim());
				                    intent.putExtra("mClassId", classId);
				                    startActivityForResult(intent, 0x85);
				                }
				                else if (position == 1)
				                {
				                    Intent intent = new Intent(ClassCourseViewActivity.this, PicClassCourseEditActivity.class);
				                    intent.putExtra("mTopImageUrl", scheduleDetail.pictureUrl);
				                    intent.putExtra("mCommitWeekTime", weekDayText.getText().toString().trim());
				                    intent.putExtra("mClassId", classId);
				                    startActivityForResult(intent, 0x86);
				                }
				
				            }
				        });
				  }
        	}
        	else
        	{
				ToastHelper.showToast(R.string.course_edit_week);
        	}
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts: a successful publish, task detail or edit all reload the week
        // shown.
        if(resultCode == Activity.RESULT_OK)
        {
            onHeaderRefresh(pullToRefreshView);
        }
    }
    
    @Override
	protected void onStop()
	{
		// serviceAidl is null until the service is bound; the course menu's count and content are
		// reset each time the screen stops, and a RemoteException is ignored.
		if(serviceAidl != null)
		{
	        try
	        {
	        	serviceAidl.resetMenuNotifCountAndContent(ClassGroupMenu.CLASS_COURSE);
	        }
	        catch (RemoteException e)
	        {
	        }
		}
		super.onStop();
	}
}
