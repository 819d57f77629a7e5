/*
 * Shows a password recovery form with an email field and a recover button, under a toolbar with a
 * back arrow, and creates a ForgotPasswordPresenter for it. The views are looked up in bindViews,
 * which must run before the font and listener methods that use those fields.
 */
package com.obrerix.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.presenter.ForgotPasswordPresenter;
import com.obrerix.view.ForgotPasswordView;

public class ForgotPasswordActivity extends BaseActivity<ForgotPasswordPresenter> implements ForgotPasswordView, View.OnClickListener {

    private EditText email;
    private Button recuperarButton;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.forgot_password_screen_layout);
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void configureViewsWithFont() {

        email.setTypeface(typeFaceMuseoSlab300);
        // The button uses the 700 weight of the typeface while the email field uses 300.
        recuperarButton.setTypeface(typeFaceMuseoSlab700);
    }

    @Override
    public void configurePresenter() {

        presenter = new ForgotPasswordPresenter(this, this);
    }

    @Override
    public void configureActionBar() {

        // The toolbar supplies the custom title view and becomes the support action bar; its up
        // indicator is replaced by the app's back-button icon.
        toolbar = findViewById(R.id.actionbar_toolbar);
        TextView title = toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.forgot_password));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {

        email = findViewById(R.id.email_user);
        recuperarButton = findViewById(R.id.recuperar_button);
    }

    @Override
    public void bindListeners() {

        recuperarButton.setOnClickListener(this);
    }
}
