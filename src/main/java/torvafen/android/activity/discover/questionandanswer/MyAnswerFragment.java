/*
 * Lists the questions asked of the user and reloads them when the host passes on result code 5.
 * onViewCreated attaches the adapter and requests the list once; the callback fills the adapter
 * and shows the no-data view when StringUtils.isEmpty reports the list empty.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvafen.hedone.api.AnswerListCallback;
import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.model.QuestionListDTO;

import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseFragment;
import torvafen.android.activity.discover.questionandanswer.adapter.MyAskAnswerAdapter;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.StringUtils;
import torvafen.android.libary.utils.request.GetRequest;

/**
 * 我的回答 (the expert's tab of MyQuestionAndAnswerActivity): the questions asked of the user,
 * drawn by MyAskAnswerAdapter. The host hands on result code 5 (an answer was saved) and the list
 * is loaded again.
 */
public class MyAnswerFragment extends BaseFragment {
    ListView listView;
    View noDataView;
    MyAskAnswerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.fragment_my_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.listView);
        noDataView = view.findViewById(R.id.mNoDataView);
        adapter = new MyAskAnswerAdapter(getHostActivity());
        listView.setAdapter(adapter);
        loadQuestions();
    }

    final void loadQuestions() {
        // The offset is fixed at "0", so every load asks for the first page, giving
        // offset=0&sessionKey=<the session key>.
        String query = String.format(Locale.CHINA, "offset=%s&sessionKey=%s", "0", Uris.getSessionKey());
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI("/question/answer/list/v43", query)),
                new AnswerListCallback(QuestionApi.getInstance(), new HttpUIExecuter.ExecuteResultListener() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void onHttpResult(boolean succeed, Object result) {
                        // A failed request or a callback that arrives after the fragment has left
                        // its activity changes nothing.
                        if (!succeed || getHostActivity() == null) {
                            return;
                        }
                        List<QuestionListDTO> questions = (List<QuestionListDTO>) result;
                        // The result is handed to the adapter as received, and the empty view
                        // follows the same list.
                        adapter.setItems(questions);
                        noDataView.setVisibility(StringUtils.isEmpty(questions) ? View.VISIBLE : View.GONE);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 5 triggers a reload; any other result from a child screen is ignored.
        if (resultCode == 5) {
            loadQuestions();
        }
    }
}
