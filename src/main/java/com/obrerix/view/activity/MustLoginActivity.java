/*
 * Screen shown when the user must log in again: a message and one retry button whose clicks go to
 * the presenter. The presenter then leaves through the clients launcher, login or password change.
 * Each exit starts its screen and finishes this one, so Back does not return here.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.presenter.MustLoginPresenter;
import com.obrerix.view.MustLoginView;

public class MustLoginActivity extends BaseActivity<MustLoginPresenter> implements MustLoginView, View.OnClickListener {

	private Button buttonSynchronize;
	private TextView informationText;
	
	// ACTIVITY LIFECYCLE METHODS
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.must_login_layout);
    }
    // END ACTIVITY LIFECYCLE METHODS
	
    @Override
    public void configureActionBar() {
    }
    
    @Override
    public void configureViewsWithFont() {
    	// Uses the fields set in bindViews, so it depends on bindViews running first.
    	buttonSynchronize.setTypeface(typeFaceMuseoSlab300);
    	informationText.setTypeface(typeFaceMuseoSlab300);
    }
    
    @Override
    public void configurePresenter() {
    	presenter = new MustLoginPresenter(this, this);
    }
    
    @Override
    public void bindViews() {
    	buttonSynchronize = (Button) findViewById(R.id.button_retry);
    	informationText = (TextView) findViewById(R.id.first_download_text);
    }
    
    @Override
    public void bindListeners() {
    	buttonSynchronize.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View view) {
		presenter.handleClick(view);
	}
    
    @Override
    public void launchClientsActivity(Bundle bundle) {
    	Intent mIntent = new Intent(this, ActivitiesLauncher.class);
    	// The presenter's bundle is passed to the launcher unchanged.
    	mIntent.putExtras(bundle);
		startActivity(mIntent);
		finish();
    }
    
    @Override
    public void launchLoginActivity() {
    	Intent mIntent = new Intent(this, LoginActivity.class);
		startActivity(mIntent);
		finish();
    }
   
    @Override
    public void launchChangePasswordActivity() {
    	Intent mIntent = new Intent(this, ChangePasswordActivity.class);
    	startActivity(mIntent);
    	finish();
    }
    
    @Override
	public void openOptions() {
	}
}
