/*
 * Lets an expert edit their title set and description. onCreate seeds the selected title ids and
 * description from the intent and requests every available title; RoleLoadListener fills
 * AnswerTypeAdapter with the result. The adapter draws a checkbox per title from selectedRoleIds
 * and toggles ids on tap, with at most three selected. SaveClickListener reads the same list and
 * the text field to post the update.
 */
package torvafen.android.activity.discover.questionandanswer;


import torvafen.android.activity.R;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvafen.hedone.api.AnswerTypeCallback;
import com.torvafen.hedone.api.QuestionApi;
import com.torvafen.hedone.model.AnswerManDTO;
import com.torvafen.hedone.model.KeyValueDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import torvafen.android.activity.base.BaseActivity;
import torvafen.android.adapter.base.BaseListAdapter;
import torvafen.android.helper.ImageLoadHelper;
import torvafen.android.libary.types.HttpUIExecuter;
import torvafen.android.libary.types.Uris;
import torvafen.android.libary.utils.ToastHelper;
import torvafen.android.libary.utils.request.GetRequest;
import torvafen.android.libary.view.ExpandGridView;
import torvafen.android.libary.view.PromptDialog;

public class ExpertEditActivity extends BaseActivity {
    ExpandGridView gridView;
    AnswerTypeAdapter typeAdapter;
    private ImageView expertIconView;
    private TextView nameView;
    EditText descInput;
    private Button saveButton;
    /**
     * Shared by the adapter, which edits it, and SaveClickListener, which sends it; the adapter
     * keeps it at three entries or fewer.
     */
    List<Long> selectedRoleIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_edit);
        expertIconView = (ImageView) findViewById(R.id.expert_edit_icon);
        nameView = (TextView) findViewById(R.id.expert_edit_name);
        descInput = (EditText) findViewById(R.id.expert_edit_input);
        saveButton = (Button) findViewById(R.id.sexpert_edit_save);
        gridView = (ExpandGridView) findViewById(R.id.mExpertGridView);
        typeAdapter = new AnswerTypeAdapter(this);
        gridView.setAdapter(typeAdapter);
        saveButton.setOnClickListener(new SaveClickListener(this));
        AnswerManDTO answerManDTO = getIntent().getExtras().getParcelable("answer");
        setTitle(answerManDTO.name);
        String stringExtra = getIntent().getStringExtra("expertDesp");
        // Cleared before seeding so the list holds exactly the expert's current title ids.
        selectedRoleIds.clear();
        int size = answerManDTO.roleValue.size();
        for (int i = 0; i < size; i++) {
            selectedRoleIds.add(Long.valueOf(answerManDTO.roleValue.get(i).id));
        }
        descInput.setText(stringExtra);
        // Puts the cursor after the existing text; the "expertDesp" string extra must be present,
        // since a null here throws.
        descInput.setSelection(stringExtra.length());
        nameView.setText(answerManDTO.name);
        ImageLoadHelper.displayImageAlt(answerManDTO.picture, expertIconView);
        QuestionApi instance = QuestionApi.getInstance();
        RoleLoadListener callback = new RoleLoadListener(this);
        String format = String.format(Locale.CHINA, "sessionKey=%s", Uris.getSessionKey());
        // Runs after the checked ids are seeded, so when the titles arrive each checkbox can be
        // drawn against them.
        HttpUIExecuter.execute(new GetRequest(Uris.buildRestURLForNewAPI("/question/answer/type/v43", format)), new AnswerTypeCallback(instance, callback));
    }

    @Override
    public final void finishActivity() {
        PromptDialog.showWithOkListener(getFragmentManager(), new PromptDialog.PromptListener() {
            @Override
            public final void onConfirm() {
                finish();
            }
        }, "提醒", "退出此次编辑?", R.string.qupai_dlg_button_ok, R.string.cancel);
    }

    final class AnswerTypeAdapter extends BaseListAdapter<KeyValueDTO> {
        public AnswerTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public final View getView(final int i, View view, ViewGroup viewGroup) {
            CheckBoxHolder checkBoxHolder = null;
            View inflate;
            // A new row inflates its layout and stores a holder in the view tag; a recycled row
            // gets its holder back from that tag.
            if (view == null) {
                inflate = this.inflater.inflate(R.layout.adapter_item_expert, viewGroup, false);
                checkBoxHolder = new CheckBoxHolder(inflate);
                inflate.setTag(checkBoxHolder);
            } else {
                inflate = view;
            }
            if (checkBoxHolder == null) {
                checkBoxHolder = (CheckBoxHolder) inflate.getTag();
            }
            final KeyValueDTO item = getItemAt(i);
            // The checked state comes from selectedRoleIds, not from the checkbox, because
            // recycled rows would otherwise keep a previous item's state.
            if (selectedRoleIds.contains(Long.valueOf(item.id))) {
                checkBoxHolder.checkBox.setChecked(true);
            } else {
                checkBoxHolder.checkBox.setChecked(false);
            }
            checkBoxHolder.checkBox.setText(item.name);
            checkBoxHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Boxing with Long.valueOf makes remove take the Object overload and drop the
                    // id by value, not by index. Example: with ids {1,4,7} selected, tapping an
                    // unchecked title 9 shows the toast and leaves the list unchanged.
                    if (selectedRoleIds.contains(Long.valueOf(item.id))) {
                        selectedRoleIds.remove(Long.valueOf(item.id));
                    } else if (selectedRoleIds.size() < 3) {
                        selectedRoleIds.add(Long.valueOf(item.id));
                    } else {
                        ToastHelper.showToast("专家最多只能有3个头衔");
                        // The tap has already ticked the checkbox, so redrawing from
                        // selectedRoleIds clears that tick again.
                        notifyDataSetChanged();
                        return;
                    }
                    notifyDataSetChanged();
                }
            });
            return inflate;
        }

        final class CheckBoxHolder {
            CheckBox checkBox;

            CheckBoxHolder(View view) {
                checkBox = (CheckBox) view.findViewById(R.id.cbExpert);
            }
        }
    }
}
