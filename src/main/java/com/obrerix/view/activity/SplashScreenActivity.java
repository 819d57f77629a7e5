package com.obrerix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.presenter.SplashScreenPresenter;
import com.obrerix.view.SplashScreenView;
import com.obrerix.view.dialog.ErrorInLoginDialog;
import com.obrerix.view.dialog.listener.ErrorInLoginDialogListener;

/**
 * Activity para la información de presentación de la empresa
 */
public class SplashScreenActivity extends BaseActivity<SplashScreenPresenter> implements SplashScreenView {

    /**
     * Método OnCreate de la clase
     *
     * @param savedInstanceState Instancia de estado salvado
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Llamadas al padre y establecer el layout
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_layout);
    }

    /**
     * Método que se encarga de configurar el presenter para que tenga referencia a la vista
     */
    @Override
    public void configurePresenter() {

        // Se configura el presenter con la vista actual
        this.presenter = new SplashScreenPresenter(this, this);
    }

    /**
     * There is no action bar, no stored views and no listeners. The splash only shows the
     * verifying text and, on failure, a dialog.
     */
    @Override
    public void configureActionBar() {

    }

    @Override
    public void bindViews() {

    }

    @Override
    public void bindListeners() {

    }

    /**
     * Método que se efectuar la acción de volver atras en la pila de pantallas
     */
    @Override
    public void goBack() {

        finish();
    }

    @Override
    public void openOptions() {

    }

    /**
     * Método que se encarga de efectuar la carga de la siguiente pantalla
     *
     * @param extras Información extra con los datos de los clientes
     */
    @Override
    public void launchClientsActivity(Bundle extras) {

        // The extras are forwarded unchanged to ActivitiesLauncher.
        Intent welcomeActivity = new Intent(this, ActivitiesLauncher.class);
        welcomeActivity.putExtras(extras);
        startActivity(welcomeActivity);
        // Every launch method finishes the splash after starting the next screen, so Back from
        // there never returns here.
        finish();
    }

    /**
     * Método que se encarga de efectuar la carga de la pantalla para login
     */
    @Override
    public void launchLoginActivity() {

        Intent loginActivity = new Intent(this, LoginActivity.class);
        startActivity(loginActivity);
        finish();
    }

    /**
     * Método que se encarga de efectuar la carga de la pantalla para la primera sincronización de datos
     */
    @Override
    public void launcFirstSynchronizationActivity() {

        Intent synchronizationActivity = new Intent(this, SynchronizationFirstActivity.class);
        startActivity(synchronizationActivity);
        finish();
    }

    /**
     * Método que se encarga de efectuar la carga de la pantalla para que el usuario se vuelva a logear
     */
    @Override
    public void launchMustLoginActivity() {
        Intent mustLoginActivity = new Intent(this, MustLoginActivity.class);
        startActivity(mustLoginActivity);
        finish();
    }

    @Override
    public void launchChangePasswordActivity() {

        Intent changePasswordActivity = new Intent(this, ChangePasswordActivity.class);
        startActivity(changePasswordActivity);
        finish();
    }

    /**
     * Método que se encarga de establecer la fuente del texto en los views
     */
    @Override
    public void configureViewsWithFont() {

        // The view is looked up directly because bindViews keeps no fields. This needs the layout
        // set in onCreate.
        TextView verifyingDataText = findViewById(R.id.verifying_data_text);
        verifyingDataText.setTypeface(this.typeFaceMuseoSlab300);
    }

    /**
     * Método que se encarga de mostrar error para el ingreso al sistema
     */
    @Override
    public void showDialogForLoginError(ErrorInLoginDialogListener listener, String errorMessage) {

        // Se efectúa la carga del dialogo de error
        ErrorInLoginDialog dialog = new ErrorInLoginDialog();
        dialog.setListener(listener);
        dialog.setMessage(errorMessage);
        dialog.setContext(this);
        // show commits a fragment transaction, which throws IllegalStateException if called after
        // the activity saved its state.
        dialog.show(getSupportFragmentManager(), null);
    }
}
