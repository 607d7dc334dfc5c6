/*
 * Handles the server reply to a like. The entity is the new flower count as a string; it is parsed
 * to a long and written into the show that was liked, and then the adapter is refreshed.
 */
package torvafen.android.activity.babyshow.adapter;

import torvafen.android.libary.types.HttpUIExecuter;

/**
 * 点赞执行结果回调
 *
 */
final class FlowersUpdateListener implements HttpUIExecuter.ExecuteResultListener {

    final int position;

    final ChildShowAdapter adapter;

    private final Object show;

    FlowersUpdateListener(ChildShowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        this.show = adapter.shows.get(position);
    }

    @Override
    public void onHttpResult(boolean success, Object entity) {
        String result = (String) entity;
        // A failed request, or a reply that does not parse as a number, leaves the count
        // unchanged.
        if (success) {
            try {
                long flowers = Long.parseLong(result);
                // Writes to the show captured when the like was tapped, if it is still listed.
                int index = this.adapter.shows.indexOf(this.show);
                if (index < 0) {
                    return;
                }
                this.adapter.shows.get(index).flowers = flowers;
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }
}
