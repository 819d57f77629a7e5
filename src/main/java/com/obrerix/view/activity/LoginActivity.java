/*
 * Login screen that collects a user name, password and company (tenant) code, with a tenant
 * spinner shown when earlier data lists available tenants. Clicks and spinner selections go to
 * LoginPresenter, which reads the form through getUserData and drives the screen through
 * showTenantEditText, hideTenantEditText, fillLayoutWithPreviousData and the launch methods. Two
 * form states share the same fields: one with every field editable and the company field shown,
 * and one where the user name is locked and the company field hidden. Each launch method finishes
 * this activity, so back does not return to login; goToResetForgotPassword does not.
 */
package com.obrerix.view.activity;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.view.UserData;
import com.obrerix.presenter.LoginPresenter;
import com.obrerix.presenter.util.ApplicationHelper;
import com.obrerix.view.LoginView;
import com.obrerix.view.activity.adapter.TenantsAdapter;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener,AdapterView.OnItemSelectedListener{

    private EditText loginUser,
                     loginPassword,
                     loginCompany;

    private LinearLayout forgotPasswordButton;

    private Button accessButton;

    private Spinner tenantSpinner;

    @Override
    protected void onResume() {

        super.onResume();

        // The version label is refilled on every resume, with the version name from
        // ApplicationHelper filling the placeholder in R.string.version.
        TextView version = findViewById(R.id.version_text);
        version.setText(String.format(getResources().getString(R.string.version), ApplicationHelper.getApplicationVersionName(this)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_layout);

    }

    @Override
    public void configurePresenter() {

        presenter = new LoginPresenter(this, this);
    }

    @Override
    public void bindViews() {

        loginUser = findViewById(R.id.login_user);
        loginPassword = findViewById(R.id.login_password);
        loginCompany = findViewById(R.id.login_company);

        accessButton = findViewById(R.id.acceder_button);
        forgotPasswordButton = findViewById(R.id.forgot_password_button);

        tenantSpinner = findViewById(R.id.tenant_spinner);
        // The spinner starts hidden; only fillLayoutWithPreviousData shows it, and only when
        // tenants are available.
        tenantSpinner.setVisibility(View.GONE);
    }

    @Override
    public void bindListeners() {

        accessButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        tenantSpinner.setOnItemSelectedListener(this);

        loginCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The forgot-password link is hidden whenever the company field is empty,
                // including after showTenantEditText clears it with setText(""), which also fires
                // this watcher; hideTenantEditText with a non-empty code shows it even though the
                // field itself is hidden.
                if (editable.toString().isEmpty()){
                    forgotPasswordButton.setVisibility(View.GONE);
                }
                else {
                    forgotPasswordButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        presenter.handleClick(view);
    }

    @Override
    public void configureActionBar() { }

    @Override
    public void configureViewsWithFont() {

        loginUser.setTypeface(typeFaceMuseoSlab300);
        loginPassword.setTypeface(typeFaceMuseoSlab300);
        loginCompany.setTypeface(typeFaceMuseoSlab300);

        accessButton.setTypeface(typeFaceMuseoSlab700);
        TextView forgotPasswordButtonText = forgotPasswordButton.findViewById(R.id.button_text);
        forgotPasswordButtonText.setTypeface(typeFaceMuseoSlab300);

        TextView version = findViewById(R.id.version_text);
        version.setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public UserData getUserData() {

        UserData userData = new UserData();

        // A field maps to null only if getText returns null; an empty field gives an empty string,
        // not null.
        userData.setUserName(loginUser.getText() != null ? loginUser.getText().toString() : null);
        userData.setUserPassword(loginPassword.getText() != null ? loginPassword.getText().toString() : null);
        userData.setTenantCode(loginCompany.getText() != null ? loginCompany.getText().toString() : null);

        return userData;
    }

    @Override
    public void goToResetForgotPassword(String url) {

        // Opens the URL in whichever app handles ACTION_VIEW for it; unlike the launch methods,
        // the login screen stays open underneath.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    @Override
    public boolean validateScheduleAlarm(AlarmManager alarmManager,int requestCode) {

        try {

            // The exact-alarm check exists only from API level S onward; on older versions the
            // method returns true without asking anything.
            if (Integer.valueOf(Build.VERSION.SDK_INT) >= Build.VERSION_CODES.S){

                if (!alarmManager.canScheduleExactAlarms()){

                    // Exact-alarm access is granted in the system settings screen, so this call
                    // opens it and returns false right away rather than waiting for the user.
                    Intent settingsIntent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + getPackageName()));
                    startActivity(settingsIntent);


                    return false;
                }
            }
            return true;
        }
        catch (Exception e){
            // Any exception, for example no activity able to handle the settings intent, is
            // reported as false, the same result as missing permission.
            return false;
        }
    }

    @Override
    public void showTenantEditText() {

        // Returns the form to its editable state: every field is cleared and the user name
        // unlocked, and clearing the company field also hides the forgot-password link through the
        // watcher.
        loginPassword.setText("");
        loginUser.setText("");
        loginUser.setEnabled(true);
        loginCompany.setText("");
        loginCompany.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTenantEditText(String userName,String tenantCode) {

        // The password is cleared while the user name and tenant code are filled in and the name
        // locked; the company field is hidden, but its text still goes out through getUserData.
        loginPassword.setText("");
        loginUser.setText(userName);
        loginUser.setEnabled(false);
        loginCompany.setText(tenantCode);
        loginCompany.setVisibility(View.GONE);
    }

    @Override
    public void launchClientsActivity(Bundle extras) {

        // The extras pass unchanged to ActivitiesLauncher, and finish removes the login screen
        // from the back stack.
        Intent intent = new Intent(this, ActivitiesLauncher.class);
        intent.putExtras(extras);
        startActivity(intent);
        finish();

    }

    @Override
    public void fillLayoutWithPreviousData(UserData userData){

        loginUser.setText(userData.getUserName());
        loginUser.setEnabled(false);

        // The tenant code is set even when the company field is hidden below, so getUserData still
        // returns it.
        loginCompany.setText(userData.getTenantCode());

        if (userData.getAvailableTenants() != null && !userData.getAvailableTenants().isEmpty()){

            List<String> tenants = new ArrayList<>(userData.getAvailableTenants());
            // A create-tenant entry is put at index 0 ahead of the known tenants, so spinner
            // positions are shifted by one: with tenants [A, B] the list becomes [create entry, A,
            // B] and position 1 is A.
            tenants.add(0,getString(R.string.create_tenant));
            TenantsAdapter adapter = new TenantsAdapter(this, tenants);
            tenantSpinner.setVisibility(View.VISIBLE);
            tenantSpinner.setAdapter(adapter);
            tenantSpinner.setSelection(adapter.getIndexForString(userData.getTenantCode()));
            // In this case the spinner takes the place of the company field.
            loginCompany.setVisibility(View.GONE);
        }
        else {

            tenantSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void launchFirstSynchronizationActivity() {

        Intent intent = new Intent(this, SynchronizationFirstActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        // The position i counts the create-tenant entry at index 0, so it is one more than the
        // tenant's index in the available-tenants list.
        presenter.handleOnItemClick(adapterView, view, i, l);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void launchChangePasswordActivity() {

        Intent intent = new Intent(this, ChangePasswordActivity.class);

        // Each getUserData call builds a fresh UserData from the current field text, so these
        // values match what the form holds now, including text in a hidden company field.
        String tenantCode = getUserData().getTenantCode();
        String userpassword = getUserData().getUserPassword();
        String username = getUserData().getUserName();

        // The three keys carry the tenant code, password and user name as String extras to the
        // change-password screen, and finish then drops the login screen.
        intent.putExtra("change_tenantCode", tenantCode);
        intent.putExtra("change_password", userpassword);
        intent.putExtra("change_userName", username);

        startActivity(intent);
        finish();
    }

    @Override
    public void openOptions() {

    }
}
