/*
 * Shows one weekly class task: its title, time, sender, text, picture attachments and replies, and
 * lets the user add, delete or copy replies. onCreate binds the views and wires the reply adapter,
 * but the task is fetched only in onServiceReady, after the current user has been handed to the
 * adapter so each reply's delete button can be shown or hidden. The fetched task is kept in
 * weekTask, which the click handlers and menu actions read, so they do nothing until the load
 * succeeds. Reply deletion and publishing update the adapter's list in place and then recount the
 * replies.
 */
package torvafen.android.activity.classgroup.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lantemex.ImageLoader;
import com.torvafen.hedone.api.ClassWeeklyTaskApi;
import com.torvafen.hedone.model.AttachDTO;
import com.torvafen.hedone.model.ClassWeeklyTaskReplyDTO;
import com.torvafen.hedone.model.ClassWeeklyTaskResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseActivity;
import torvafen.android.activity.classgroup.SaveLocalPhotoSwapActivity;
import torvafen.android.activity.common.BasePhotoSwapActivity;
import torvafen.android.activity.common.CommonEditActivity;
import torvafen.android.activity.common.DataDeleteActivity;
import torvafen.android.activity.common.UserCardActivity;
import torvafen.android.adapter.PictureGridAdapter;
import torvafen.android.adapter.ViewHolders;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.aidl.PreviewModel;
import torvafen.android.db.po.PictureModel;
import torvafen.android.db.table.UserProfile;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.types.VersionDefine;
import torvafen.android.libary.utils.DateUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.ImageUtils;
import torvafen.android.libary.utils.device.DeviceUtils;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.utils.request.PostRequest;
import torvafen.android.libary.view.ActionListDialog;
import torvafen.android.libary.view.dialog.LoadingHelper;
import torvafen.android.libary.view.text.LinkEnableTextView;

/**
 * Screen for one weekly task; the task id arrives as an intent extra and all content comes from
 * the detail request.
 */
public class ClassWeekTaskDetailActivity extends BaseActivity {
    /**
     * Id from the "mWeekTaskId" extra; it is 0 when the extra is missing, and that 0 is still put
     * into the detail request path.
     */
    long weekTaskId;
    TextView titleView;
    TextView sendTimeView;
    LinkEnableTextView contentView;
    TextView senderNameView;
    ListView commentList;
    ScrollView scrollView;
    TextView commentCountView;
    View sendCommentView;
    LinearLayout picturesContainer;
    ReplyAdapter replyAdapter;
	/**
	 * Decided once per instance; only the teacher build gets the delete/edit menu.
	 */
	private boolean isTeacher = VersionDefine.isTeacherVersion();
	/**
	 * Null until the detail request succeeds with a body; sender clicks, reply publishing and the
	 * menu actions all check it first.
	 */
	ClassWeeklyTaskResponse weekTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_weektask_detail);
        titleView = (TextView) findViewById( R.id.mTaskTitle);
        sendTimeView = (TextView) findViewById( R.id.mSendTime);
        contentView = (LinkEnableTextView) findViewById( R.id.mTaskContent);
        senderNameView = (TextView) findViewById( R.id.mSenderName);
        commentList = (ListView) findViewById( R.id.mCommentList);
        scrollView = (ScrollView) findViewById( R.id.mMainScrollView);
        commentCountView = (TextView) findViewById( R.id.mCommentCount);
        sendCommentView = findViewById( R.id.mSendComment);
        picturesContainer = (LinearLayout) findViewById( R.id.mPicturesContainer);

        weekTaskId = getIntent().getLongExtra("mWeekTaskId", 0);
        // The listener runs when a reply's delete button is pressed and sends the delete request
        // for that reply.
        replyAdapter = new ReplyAdapter(this, new DeleteReplyListener() {
            @Override
            public void onDeleteReply(final ClassWeeklyTaskReplyDTO reply) {
                // Captured so the success callback can find the reply by id rather than by
                // position, which may have shifted by then.
                final long replyId = reply.id;

                final ClassWeeklyTaskApi api = ClassWeeklyTaskApi.getInstance();
                final HttpUIExecuter.ExecuteResultListener deleteListener = new HttpUIExecuter.ExecuteResultListener() {
                    @Override
                    public void onHttpResult(boolean success, Object response) {
                        // On failure the list and count stay as they were.
                        if (success) {
                            List<ClassWeeklyTaskReplyDTO> items = replyAdapter.items;
                            if (!StringUtils.isEmptyList(items)) {
                                // Finds the first reply whose id matches; e.g. ids [7, 42, 9] with
                                // replyId 42 gives index 1, which is removed and the list redrawn.
                                int index = -1;
                                for (ClassWeeklyTaskReplyDTO item : items) {
                                    if (item.id == replyId) {
                                        index = items.indexOf(item);
                                        break;
                                    }
                                }
                                if (index != -1) {
                                    items.remove(index);
                                    replyAdapter.notifyDataSetChanged();
                                }
                            }
                            // Runs on every successful delete, even when the list was empty or no
                            // match was found.
                            refreshCommentCount();
                        }
                    }
                };
                // loadingDialog is read into a local so the null check and the callback use the
                // same instance.
                LoadingHelper loading = loadingDialog;
                // With replyId 42 the path becomes "/classsquare/weeklytask/reply/delete/42"; the
                // session key goes in the query string.
                String path = "/classsquare/weeklytask/reply/delete/{replyId}".replace("{replyId}", String.valueOf(replyId));
                String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
                PostRequest request = new PostRequest(Uris.buildRestURLForNewAPI(path, query));
                // If there is no dialog the request still goes out, just without a spinner.
                if (loading != null) {
                    loading.showLoading();
                }
                // The callback gets the same loading helper so it can hide the spinner it was
                // shown with.
                HttpUIExecuter.execute(request, api.new ReplyDeleteCallback(loading, deleteListener));
            }
        });
        commentList.setAdapter(replyAdapter);
        // Opens the sender's user card, but only once the task has loaded and senderId is known.
        senderNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekTask != null) {
                    UserCardActivity.start(ClassWeekTaskDetailActivity.this, weekTask.senderId);
                }
            }
        });
        // Opens the reply editor for the loaded task; its result comes back in onActivityResult
        // under request code 153.
        sendCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (weekTask != null) {
                    Intent intent = new Intent(ClassWeekTaskDetailActivity.this, PublishWeekTaskReplyActivity.class);
                    intent.putExtra("mMomentId", weekTask.id);
                    startActivityForResult(intent, 153);
                }
            }
        });
    }

    /**
     * Shows "N replies" from the adapter's current data count, and hides the label at zero so an
     * empty list shows no count.
     */
    final void refreshCommentCount() {
        long totalCommentCount = replyAdapter.getDataCount();
        if (totalCommentCount > 0) {
            ViewUtils.setVisible(commentCountView, true);
            commentCountView.setText(getString(R.string.reply_count_format, totalCommentCount));
        } else {
            ViewUtils.setVisible(commentCountView, false);
        }
    }

    /**
     * Called once the background service is bound; the task detail is loaded here instead of in
     * onCreate because the current user comes from the service.
     */
    @Override
    protected final void onServiceReady(IServiceAIDL service) {
        // Any failure while asking for the current user is swallowed; the adapter then keeps a
        // null user and no delete buttons are shown.
        try {
            UserProfile currentUser = service.getCurrentUser();
            if (currentUser != null) {
                replyAdapter.currentUser = currentUser;
            }
        } catch (Exception ignore) {
        }
        // Shown before the request and dismissed first thing in the result callback, for success
        // and failure alike.
        loadingDialog.showLoading();
        ClassWeeklyTaskApi api = ClassWeeklyTaskApi.getInstance();
        HttpUIExecuter.ExecuteResultListener detailListener = new HttpUIExecuter.ExecuteResultListener() {
            @Override
            public void onHttpResult(boolean success, final Object result) {
                loadingDialog.dismissLoading();
                if (success) {
                    // Stored even before the null check, so a null body also resets weekTask
                    // before the screen closes.
                    weekTask = (ClassWeeklyTaskResponse) result;
                    // A successful call with no task body closes the screen.
                    if (null == weekTask) {
                        finish();
                        return;
                    }
                    titleView.setText(weekTask.title);
                    sendTimeView.setText(DateUtils.formatTime(weekTask.updateTime));
                    final List<AttachDTO> attachs = weekTask.attachs;
                    // Cleared first so a second successful load does not append duplicate
                    // attachment rows.
                    picturesContainer.removeAllViews();
                    if (!StringUtils.isEmptyList(attachs)) {
                        for (final AttachDTO item : attachs) {
                            // One inflated row per attachment, holding the image and an optional
                            // caption hidden when the description is empty.
                            View child = LayoutInflater.from(ClassWeekTaskDetailActivity.this).inflate(R.layout.adapter_class_notice_detail, null);
						  ImageView iv = (ImageView) child.findViewById(R.id.list_item_iv);
                             final LinkEnableTextView tv = (LinkEnableTextView) child.findViewById(R.id.list_item_tv);
                            final String addr = item.addr;
                            ViewUtils.setTextOrHide(tv, item.desp);
                            ImageLoader.getInstance().display(ImageUtils.urlWidthMatchHeight(addr), iv);
                            /** 查看图片大图  **/
                            iv.setOnClickListener(new View.OnClickListener() {
                        		@Override
                        		public void onClick(View v) {
                        			ArrayList<PreviewModel> pics = new ArrayList<PreviewModel>();

                        			// Rebuilds the preview list from all attachments at click
                        			// time; entries without an address are skipped, so the index
                        			// counts only kept pictures.
                        			int displayIndex = 0;
                        			if (!StringUtils.isEmptyList(attachs)) {
                        				for (AttachDTO pic : attachs) {
                        					if (StringUtils.isEmptyText((CharSequence) pic.addr)) {
                        						continue;
                        					}
                        					// E.g. attachments with addresses [x, empty, y] and y
                        					// clicked: x goes in at 0, the empty one is skipped, y
                        					// is matched at size 1, so the viewer opens at 1; with
                        					// several equal addresses the last match wins.
                        					if (pic.addr.equals(addr)) {
                        						displayIndex = pics.size();
                        					}
                        					PreviewModel previewModel = new PreviewModel(pic.addr);
                        					pics.add(previewModel);
                        				}
                        			}

                        		   	// Opens the full-screen viewer over the collected pictures,
                        		   	// starting at displayIndex.
                        		   	BasePhotoSwapActivity.start(
                        	    	ClassWeekTaskDetailActivity.this, SaveLocalPhotoSwapActivity.class,
                        					pics, displayIndex);
                        		}
                        	});
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Each attachment row gets a 10 dp top margin, converted to pixels for
                            // the device.
                            lp.setMargins(0, DeviceUtils.dpToPx(ClassWeekTaskDetailActivity.this, 10.0F), 0, 0);
                            picturesContainer.addView(child, lp);
                        }

                    }
                    // An empty body text hides the content view rather than leaving a blank area.
                    ViewUtils.setTextOrHide(contentView, weekTask.content);
                    senderNameView.setText(weekTask.senderName);
                    // Replies come with the detail response; the count is refreshed from the
                    // adapter right after.
                    replyAdapter.setItems(weekTask.replys);
                    refreshCommentCount();
                    // Delayed by 100 ms so the scroll to the top happens after the new rows and
                    // list are laid out.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, 0);
                        }
                    }, 100);
                }
            }
        };
        // Same URL scheme as reply deletion: the task id goes into the path and the session key
        // into the query.
        String path = "/classsquare/weeklytask/detail/{taskId}".replace("{taskId}", String.valueOf(weekTaskId));
        String query = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI(path, query)),
                api.new WeeklyTaskDetailCallback(detailListener));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A published reply comes back as the "jsonData" extra and is put at the top of the list.
        if (requestCode == 153 && resultCode == RESULT_OK) {
            ClassWeeklyTaskReplyDTO newWrapper = (ClassWeeklyTaskReplyDTO) data.getSerializableExtra("jsonData");
            replyAdapter.addFirst(newWrapper);
            refreshCommentCount();
        } else if(resultCode == 1001) {
			setResult(1001);
			finish();
		} else if (resultCode == 1002) {
			setResult(1002);
			finish();
		}
    }
    
    @Override 
	public boolean onPrepareOptionsMenu(Menu menu) {
    	// Cleared each time so the submenu is not added again on every menu refresh.
    	menu.clear();
		if (isTeacher) {
			// Item ids 2 and 3 are the ones onOptionsItemSelected checks for delete and edit.
			SubMenu sms = menu.addSubMenu(R.string.more);
			sms.add(0, 2, 0, getString(R.string.delete));
			sms.add(0, 3, 0, getString(R.string.edit));
			MenuItem item = sms.getItem();
			item.setIcon(R.drawable.action_item_more);
			item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		return super.onPrepareOptionsMenu(menu);
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 2) {
			if (weekTask != null) {
				// Passes the title, sender, picture count (0 when there are no attachments) and id
				// to the delete screen.
				DataDeleteActivity.startDelete(this, "亲子任务", "DELETE_WEEK_TASK",
						weekTask.title, weekTask.senderName,
						StringUtils.isEmptyList(weekTask.attachs) ? 0 : weekTask.attachs.size(), weekTask.id);
			}
		} else if (item.getItemId() == 3) {
			if(weekTask != null) {
				CommonEditActivity.startEdit(this, weekTask);
			}
		}
		// The superclass call runs for every item, including the two handled here.
		return super.onOptionsItemSelected(item);
	}

    /**
     * Adapter for the reply list; each row shows sender, time, text and pictures, offers copy on
     * long press, and a delete button shown only for the current user's replies.
     */
    static final class ReplyAdapter extends BaseListAdapter<ClassWeeklyTaskReplyDTO> {
        /**
         * Set from onServiceReady; while null, every delete button is hidden.
         */
        UserProfile currentUser;
        private DeleteReplyListener listener;

        public ReplyAdapter(Context context, DeleteReplyListener listener) {
            super(context);
            this.listener = listener;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when possible; the ViewHolders lookups below cache the child views
            // per row.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.adapter_weektask_reply, parent, false);
            }
			final View container = ViewHolders.findViewCached(convertView, R.id.container_layout);
            ImageView signImageView = ViewHolders.findViewCached(convertView, R.id.reply_sender_image);
            TextView senderNameView = ViewHolders.findViewCached(convertView, R.id.reply_sender_name);
            TextView sendTimeView = ViewHolders.findViewCached(convertView, R.id.reply_send_time);
            TextView contentView = ViewHolders.findViewCached(convertView, R.id.reply_content);
            View deleteView = ViewHolders.findViewCached(convertView, R.id.reply_delete);
            GridView picturesView = ViewHolders.findViewCached(convertView, R.id.reply_pictures);
            // A new picture adapter is made on every bind, so a reused row never shows the
            // previous reply's pictures.
            PictureGridAdapter<PictureWrapper> picturesAdapter = new PictureGridAdapter<PictureWrapper>(context);
            picturesAdapter.clickToPreview = true;
            picturesView.setAdapter(picturesAdapter);

            final ClassWeeklyTaskReplyDTO reply = getItemAt(position);
            ImageLoadHelper.displayImageAlt(reply.senderIcon, signImageView);
            senderNameView.setText(reply.senderName);
            sendTimeView.setText(DateUtils.formatTime(reply.updateTime));
            contentView.setText(reply.content);
            List<PictureWrapper> pictures = new ArrayList<PictureWrapper>();
            // Each attachment address is wrapped as a PictureModel so the picture grid can show
            // and preview it.
            for (AttachDTO a : reply.attachs) {
                pictures.add(new PictureWrapper(a.addr));
            }
            picturesAdapter.setItems(pictures);

            View.OnClickListener senderClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserCardActivity.start(context, reply.senderId);
                }
            };
            senderNameView.setOnClickListener(senderClickListener);
            signImageView.setOnClickListener(senderClickListener);

            // Delete shows only when a user is known and their id equals the reply's sender id.
            ViewUtils.setVisible(deleteView, null != currentUser && currentUser.getId() == reply.senderId);

            // 设置点击监听
			container.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					List<String> list = new ArrayList<String>();
					list.add(ActionListDialog.buildItem(
							context.getString(R.string.action_copy), 1));
					new ActionListDialog(context, list,
                            new ActionListDialog.ChildSelectListener() {
                                @Override
                                public void onSelect(int type) {
                                    if (type == 1) {
										DeviceUtils.copyToClipboard(context,
                                                reply.content);
                                    }
                                }
                            }, "操作");
                    // Returning false leaves the long press unconsumed after the dialog is shown.
                    return false;
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion is passed back to the activity, which owns the request and the list
                    // update.
                    listener.onDeleteReply(reply);
                }
            });
            return convertView;
        }

        /**
         * Minimal PictureModel that only carries an image address for the picture grid.
         */
        private static final class PictureWrapper implements PictureModel {
            private String address;

            private PictureWrapper(String address) {
                this.address = address;
            }

            @Override
            public final String getPicture() {
                return address;
            }
        }
    }

    /**
     * Callback the adapter uses to pass a reply's delete request to its owner.
     */
    public interface DeleteReplyListener {
        public void onDeleteReply(ClassWeeklyTaskReplyDTO reply);
    }
}
