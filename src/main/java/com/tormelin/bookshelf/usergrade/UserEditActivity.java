/*
 * Lets the user change nickname and gender, sending only what differs from the values passed in.
 * The radio buttons start from the "gender" extra, and save compares the trimmed name and the
 * checked button with those starting values. With no change, the screen just closes.
 */
package com.tormelin.bookshelf.usergrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tormelin.R;
import com.tormelin.frame.activity.BaseActivity;
import com.tormelin.net.utils.ThreadPools;

/**
 * Edits the user's nickname and gender. The caller passes the current profile as extras ("name",
 * "gender", "account", ...); saving sends the changed fields (ProfileEditTask, 30011) and finishes with RESULT_OK
 * and an intent holding the new "name" and "gender".
 */
public class UserEditActivity extends BaseActivity {
    /**
     * Gender codes as the "gender" extra gives them; -1 stands for a missing extra.
     */
    private static final int GENDER_MALE = 1;
    private static final int GENDER_FEMALE = 2;

    private EditText nameEdit;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private String oldName;
    private int oldGender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_edit);

        Intent in = getIntent();
        oldName = in.getStringExtra("name");
        oldGender = in.getIntExtra("gender", -1);

        TextView account = findViewById(R.id.user_edit_account);
        account.setText(in.getStringExtra("account"));
        nameEdit = findViewById(R.id.user_edit_name);
        nameEdit.setText(oldName);
        maleButton = findViewById(R.id.user_edit_male);
        femaleButton = findViewById(R.id.user_edit_female);
        maleButton.setChecked(oldGender == GENDER_MALE);
        femaleButton.setChecked(oldGender == GENDER_FEMALE);

        findViewById(R.id.user_edit_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        String name = nameEdit.getText().toString().trim();
        // With neither button checked the old gender is kept, e.g. a missing extra stays -1.
        int gender = maleButton.isChecked() ? GENDER_MALE : femaleButton.isChecked() ? GENDER_FEMALE : oldGender;
        // An empty name keeps the old one, so the nickname can't be cleared here; null means
        // unchanged, as -1 does for gender.
        String newName = TextUtils.isEmpty(name) || name.equals(oldName) ? null : name;
        int newGender = gender == oldGender ? -1 : gender;
        if (newName == null && newGender == -1) {
            // Nothing changed, e.g. " Ann " over "Ann" with the same gender: the screen closes
            // without setting a result, so the caller gets RESULT_CANCELED.
            finish();
            return;
        }
        Intent result = new Intent();
        // The result always holds full values, the old ones for unchanged fields, while the task
        // gets only the changed ones.
        result.putExtra("name", newName == null ? oldName : newName);
        result.putExtra("gender", gender);
        new ProfileEditTask(this, result, null, newName, newGender, null, null, null, null, true)
                .executeOnExecutor(ThreadPools.io());
    }
}
