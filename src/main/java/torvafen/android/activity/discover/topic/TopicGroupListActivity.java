/*
 * Shows all topic groups in two lists, joined and not joined, loaded by one request and split by
 * each group's joined flag. Loading starts once the base activity reports the service ready, and
 * repeats on every restart and after each successful join or quit. Non-joined rows have a join
 * icon; joined rows offer a long-press menu whose only action quits the group; tapping any row
 * opens that group's index screen. The progress dialog shown for join and quit is closed by
 * showGroups after a reload, or by the callbacks on a null or failed reply.
 */
package torvafen.android.activity.discover.topic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import torvafen.android.activity.R;
import torvafen.android.activity.base.BaseMobileActivity;
import torvafen.android.aidl.IServiceAIDL;
import torvafen.android.db.po.topic.TopicGroup;
import torvafen.android.db.po.topic.TopicJoindState;
import torvafen.android.libary.types.HttpHandlerListener;
import torvafen.android.libary.types.HttpUIHandler;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.DensityUtils;
import torvafen.android.libary.utils.ViewUtils;
import torvafen.android.libary.utils.http.HttpExecutor;
import torvafen.android.libary.utils.http.request.GetRequest;
import torvafen.android.libary.utils.http.request.PostRequest;
import torvafen.android.ui.adapter.BaseListAdapter;

public class TopicGroupListActivity extends BaseMobileActivity {
   
    private ListView joinedList, notJoinedList;
    private TextView loadingText;
    private View     contentView;
    private TopicGroupAdapter joinedAdapter, notJoinedAdapter;
    /**
     * Each entry has the form label::actionId. The adapter shows the part before the last "::" and
     * reports the part after it, reading this array through a cast of its context to this
     * activity.
     */
    String[]                  actionLabels = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_group_list);
        joinedList = (ListView) findViewById(R.id.topic_group_joined);
        notJoinedList = (ListView) findViewById(R.id.topic_group_not_joined);

        joinedList.setEmptyView(findViewById(R.id.topic_group_joined_empty));
        notJoinedList.setEmptyView(findViewById(R.id.topic_group_not_joined_empty));
        loadingText = (TextView) findViewById(R.id.topic_group_loading);
        contentView = findViewById(R.id.topic_group_content);

        // The quit label is paired with action id "1", which is the id the joined adapter's
        // listener checks for.
        actionLabels = new String[] { getString(R.string.quit_topic_group) + "::1" }; // 动作

        // The joined adapter gets no select listener, so its hidden join icon does nothing. Its
        // action listener quits the group on id "1" and ignores any other id.
        joinedAdapter = new TopicGroupAdapter(this, true, null, new TopicGroupActionListener() {
            @Override
            public void onTopicGroupAction(String actionId, long groupId) {
                if ("1".equals(actionId)) {
                    joinOrQuit(groupId, false);
                }
            }
        });
        // The non-joined adapter gets no action listener; its join icon joins the group.
        notJoinedAdapter = new TopicGroupAdapter(this, false, new GroupSelectListener() {
            @Override
            public void onGroupSelected(long groupId) {
                joinOrQuit(groupId, true);
            }
        }, null);
        joinedList.setAdapter(joinedAdapter);
        notJoinedList.setAdapter(notJoinedAdapter);
    }

    @Override
    protected void onServiceReady(IServiceAIDL service) {
        super.onServiceReady(service);
        // load data
        loadGroups();
    }

    final void loadGroups() {
        HttpExecutor.execute(new GetRequest(Uris.getTopicGroupList()), new HttpUIHandler(
                new HttpHandlerListener<List<TopicGroup>>() {
                    @Override
                    public void onPostComplete(List<TopicGroup> result) {
                        showGroups(result);
                    }
                }));
    }

    /**
     * A null result shows the failure text in place of the content and goes on with an empty list,
     * which clears both adapters. For example, groups A (joined), B and C (not joined) put A in
     * the joined list and B and C in the other.
     */
    private void showGroups(List<TopicGroup> groups) {
        dismissProgressDialog();
        if (groups == null) {
            loadingText.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            loadingText.setText(R.string.loaded_fail);
            groups = new ArrayList<TopicGroup>();
        } else {
            loadingText.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
        List<TopicGroup> joined = new ArrayList<TopicGroup>();
        List<TopicGroup> notJoined = new ArrayList<TopicGroup>();
        for (TopicGroup group : groups) {
            if (group.isJoined()) {
                joined.add(group);
            } else {
                notJoined.add(group);
            }
        }
        joinedAdapter.setItems(joined);
        notJoinedAdapter.setItems(notJoined);
    }

    /**
     * A non-null reply reloads the whole list rather than moving one row, so the progress dialog
     * stays up until showGroups dismisses it. A null reply only dismisses the dialog.
     */
    private void joinOrQuit(long groupId, final boolean isJoin) {
        showProgressDialog();
        URI uri = isJoin ? Uris.postJoinTopicGroup(groupId) : Uris.postQuitTopicGroup(groupId);
        HttpExecutor.execute(new PostRequest(uri), new HttpUIHandler(new HttpHandlerListener<TopicJoindState>() {
            @Override
            public void onPostComplete(TopicJoindState result) {
                if (result == null) {
                    dismissProgressDialog();
                } else {
                    loadGroups();
                }
            }

            @Override
            public void onPostError(Throwable e) {
                dismissProgressDialog();
                super.onPostError(e);
            }
        }));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadGroups();
    }

    /**
     * One class serves both lists. isJoinedList decides whether the join icon shows and whether
     * rows get the long-press action menu.
     */
    static class TopicGroupAdapter extends BaseListAdapter<TopicGroup> {
        boolean               isJoinedList;
        GroupSelectListener   groupListener;
        TopicGroupActionListener listener;

        public TopicGroupAdapter(Context context, boolean isJoinedList,
                GroupSelectListener groupListener, TopicGroupActionListener listener) {
            super(context);
            this.isJoinedList = isJoinedList;
            this.groupListener = groupListener;
            this.listener = listener;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final TopicGroup group = list.get(position);
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_topic_group,
                        parent, false);
                holder.groupIcon = (ImageView) convertView.findViewById(R.id.topic_group_icon);
                holder.groupTitle = (TextView) convertView.findViewById(R.id.topic_group_title);
                holder.groupDesp = (TextView) convertView.findViewById(R.id.topic_group_desp);
                holder.titleCount = (TextView) convertView
                        .findViewById(R.id.topic_group_title_count);
                holder.joinIcon = (ImageView) convertView.findViewById(R.id.topic_group_join);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            com.lantemex.ImageLoader.getInstance().display(DensityUtils.getImageUrl(group.getIconPath()), holder.groupIcon);
            holder.groupTitle.setText(group.getTitle());
            // The subtitle prefers the title of the group's attached post and falls back to the
            // short description.
            if (group.getTopicGroupPost() != null) {
                holder.groupDesp.setText(group.getTopicGroupPost().getTitle());
            } else {
                holder.groupDesp.setText(group.getShortDesp());
            }
            // The today counter is hidden only when the count string is exactly "0"; any other
            // value, null included, is shown through the today_sum format.
            ViewUtils.setVisible(holder.titleCount, !"0".equals(group.getTodaySum()));
            holder.titleCount.setText(context.getString(R.string.today_sum, group.getTodaySum()));
            ViewUtils.setVisible(holder.joinIcon, !isJoinedList);
            // The listener is set on every bind, even on joined rows where the icon is hidden.
            // There groupListener is null, so taps do nothing.
            holder.joinIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (groupListener != null) {
                        groupListener.onGroupSelected(group.getId());
                    }
                }
            });
            // Joined rows get the long-press action menu; rows in the other list have any
            // long-press listener cleared.
            if (isJoinedList) {
                convertView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // labels are "title::actionId"
                        final String[] actions = ((TopicGroupListActivity) context).actionLabels;
                        String[] titles = new String[actions.length];
                        for (int i = 0; i < actions.length; i++) {
                            // lastIndexOf keeps any "::" inside a label as part of the title. For
                            // example, "Quit::1" gives the title "Quit", and the click below gives
                            // action id "1".
                            titles[i] = actions[i].substring(0, actions[i].lastIndexOf("::"));
                        }
                        // which lines up with actions because the titles were built in the same
                        // order.
                        new AlertDialog.Builder(context).setItems(titles,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String action = actions[which];
                                        if (listener != null) {
                                            listener.onTopicGroupAction(
                                                    action.substring(action.lastIndexOf("::") + 2),
                                                    group.getId());
                                        }
                                    }
                                }).show();
                        // Returning true marks the long press as handled, so a plain click is not
                        // also fired.
                        return true;
                    }
                });
            } else {
                convertView.setOnLongClickListener(null);
            }
            // A tap on any row, joined or not, opens that group's index screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicGroupIndexActivity.start(context, group.getId());
                }
            });
            return convertView;
        }

        private static final class GroupViewHolder {
            ImageView groupIcon;
            TextView  groupTitle;
            TextView  groupDesp;
            TextView  titleCount;
            ImageView joinIcon;
        }
    }

    /**
     * Receives the action id parsed from the chosen long-press label, along with the row's group
     * id.
     */
    interface TopicGroupActionListener {
        void onTopicGroupAction(String actionId, long groupId);
    }

    /**
     * Receives the group id when a row's join icon is tapped.
     */
    interface GroupSelectListener {
        void onGroupSelected(long groupId);
    }
}
