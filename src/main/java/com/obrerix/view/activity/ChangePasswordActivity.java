/*
 * Password-change screen: it binds three password fields and a button, routes the click to
 * ChangePasswordPresenter, and exposes the trimmed field values to it. The presenter later clears
 * fields or opens the login screen through this view.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obrerix.R;
import com.obrerix.presenter.ChangePasswordPresenter;
import com.obrerix.view.ChangePasswordView;

public class ChangePasswordActivity extends BaseActivity<ChangePasswordPresenter> implements ChangePasswordView, View.OnClickListener{

    private EditText currentPasswordText;
    private EditText newPasswordText;
    private EditText newPasswordRepeatText;

    private Button changePasswordButton;

    @Override
    public Bundle getExtras() {
        // Returns the Bundle of the launching Intent, which is null when the Intent carried no
        // extras.
        return this.getIntent().getExtras();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_layout);
    }

    @Override
    public void configureViewsWithFont() {
        // Needs bindViews to have run first, because these fields are null until then.
        currentPasswordText.setTypeface(typeFaceMuseoSlab300);
        newPasswordRepeatText.setTypeface(typeFaceMuseoSlab300);
        newPasswordText.setTypeface(typeFaceMuseoSlab300);
        changePasswordButton.setTypeface(typeFaceMuseoSlab700);
    }

    @Override
    public void configureActionBar() {

    }

    @Override
    public void configurePresenter() {
        // The presenter is given this activity twice, once as context and once as the
        // ChangePasswordView.
        presenter = new ChangePasswordPresenter(this, this);
    }

    @Override
    public void bindViews() {
        currentPasswordText = findViewById(R.id.current_password);
        newPasswordRepeatText = findViewById(R.id.repeat_new_password);
        newPasswordText = findViewById(R.id.new_password);
        changePasswordButton = findViewById(R.id.change_password_button);
    }

    @Override
    public void bindListeners() {
        changePasswordButton.setOnClickListener(this);
    }

    @Override
    public void openOptions() {
        // NO OPTIONS ARE NEEDED NOW.
    }

    @Override
    public void onClick(View v) {
        // The only click listener registered is the change button, so the presenter sees only that
        // view here.
        presenter.handleClick(v);
    }

    @Override
    public String getCurrentPassword() {
        // Text is trimmed and blank input becomes null, for example "  abc " returns "abc" and "
        // " returns null, so the presenter can test for null instead of empty strings; the other
        // two getters follow the same rule.
        return (currentPasswordText.getText() != null && currentPasswordText.getText().toString().trim().length() > 0) ?
                currentPasswordText.getText().toString().trim() : null;
    }

    @Override
    public String getNewPassword() {
        return (newPasswordText.getText() != null && newPasswordText.getText().toString().trim().length() > 0) ?
                newPasswordText.getText().toString().trim() : null;
    }

    @Override
    public String getNewPasswordRepeated() {
        return (newPasswordRepeatText.getText() != null && newPasswordRepeatText.getText().toString().trim().length() > 0) ?
                newPasswordRepeatText.getText().toString().trim() : null;
    }

    @Override
    public void launchLoginActivity() {
        Intent i = new Intent(this, LoginActivity.class);
        this.startActivity(i);
        // Finishing removes this screen from the back stack, so Back from the login screen does
        // not return here.
        this.finish();
    }

    @Override
    public void cleanNewPasswords() {
        // Both new-password fields are cleared together and focus moves to the first one, so the
        // user re-enters the pair from the start.
        newPasswordRepeatText.setText("");
        newPasswordText.setText("");
        newPasswordText.requestFocus();
    }

    @Override
    public void cleanCurrentPasswords() {
        // Only the current-password field is reset; any new passwords typed stay as they are.
        currentPasswordText.setText("");
        currentPasswordText.requestFocus();
    }
}
