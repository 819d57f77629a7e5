/*
 * Edits or displays free-text observations and returns them to the screen that opened it. The
 * presenter decides through handleActivationOfObservationsText whether the field is editable and
 * passes existing text to showObservations. Because showObservations checks the enabled state, the
 * activation call has to come first. On a menu action the presenter reads getObservations and can
 * finish through goBackWithExtrasAndResultCode.
 */
package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.obrerix.R;
import com.obrerix.presenter.ObservationsPresenter;
import com.obrerix.view.ObservationsView;

public class ObservationsActivity extends BaseActivity<ObservationsPresenter> implements ObservationsView {

    private EditText observationsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.observations_layout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.ok_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is consumed here by returning true, so base-class handling, including
        // home/up, never runs from this method.
        presenter.onOptionItemSelected(item.getItemId());

        return true;
    }

    @Override
    public void openOptions() {

    }

    @Override
    public void configureViewsWithFont() {
        observationsText.setTypeface(typeFaceMuseoSlab300);
        ((TextView)findViewById(R.id.no_observations_text)).setTypeface(typeFaceMuseoSlab300);
    }

    @Override
    public void configurePresenter() {
        presenter = new ObservationsPresenter(this, this);
    }

    @Override
    public void configureActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.actionbar_toolbar);
        TextView title = (TextView)toolbar.findViewById(R.id.actionbar_title);
        title.setText(getResources().getString(R.string.observations));
        title.setTypeface(typeFaceMuseoSlab500);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.ic_back_button);
    }

    @Override
    public void bindViews() {
        observationsText = (EditText) findViewById(R.id.observations_edit_text);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void goBack() {
        this.finish();
    }

    @Override
    public void goBackWithExtrasAndResultCode(Intent intent, int resultCode) {
        // The result is set before finishing so the calling activity receives the intent and code.
        setResult(resultCode, intent);
        ObservationsActivity.this.finish();
    }

    @Override
    public String getObservations() {
        // Empty or whitespace-only input gives null instead of an empty string; other input is
        // trimmed, e.g. "  ok " becomes "ok".
        return observationsText.getText() != null && observationsText.getText().toString().trim().length() > 0 ?
                observationsText.getText().toString().trim() : null;
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    @Override
    public void showObservations(String observations) {
        // A read-only field with nothing to show (null, empty or whitespace-only) has its layout
        // replaced by the no-observations label. In every other case the text is set as given,
        // untrimmed, even null in an enabled field.
        if (!observationsText.isEnabled() &&
                (observations != null && observations.trim().length() == 0 || observations == null)){
            findViewById(R.id.observations_layout).setVisibility(View.GONE);
            findViewById(R.id.no_observations_text).setVisibility(View.VISIBLE);
        } else {
            observationsText.setText(observations);
        }
    }

    @Override
    public void handleActivationOfObservationsText(boolean enableText) {
        // Call this before showObservations, because that method's branch depends on the enabled
        // state set here.
        observationsText.setEnabled(enableText);
    }
}
