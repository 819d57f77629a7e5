/*
 * Receives a list of eventual taxes from the screen extras and shows it in the view. On confirm,
 * it asks the view to validate and returns the view's current list with
 * FacturaPresenter.IMPUESTOS_EVENTUALES_REQUEST_CODE_OK.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.obrerix.R;
import com.obrerix.common.entity.FacturaImpuestoEventual;
import com.obrerix.view.FacturaImpuestosView;

import java.io.Serializable;
import java.util.List;

public class FacturaImpuestosPresenter extends BasePresenter<FacturaImpuestosView> {

    /**
     * The same key is used to read the incoming list and to return the edited one.
     */
    public static final String IMPUESTOS_EVENTUALES = "IMPUESTOS_EVENTUALES";

    private List<FacturaImpuestoEventual> eventuales;

    private boolean loadExtras = true;

    public FacturaImpuestosPresenter(Context context, FacturaImpuestosView view) {
        super(context, view);
    }

    private void loadExtras() {
        // The list is read and shown only on the first resume, so later resumes do not reset the
        // user's edits in the view.
        if(!this.loadExtras) return;
        this.loadExtras = false;
        Bundle extras = view.getExtras();
        if (extras != null) {
            this.eventuales     = (List<FacturaImpuestoEventual>) extras.getSerializable(IMPUESTOS_EVENTUALES);
            this.view.setImpuestos(eventuales);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.loadExtras();
    }

    @Override
    public void onStop() {
    }

    //region Implementacion de metodos de BasePresenter
    public void onOptionItemSelected(int id){
        switch(id){
            case android.R.id.home:
                this.view.goBack();
                break;
            case R.id.action_ok:
                this.validateDataAndContinue();
                break;
        }
    }

    @Override
    public void handleClick(View view){
        super.handleClick(view);
        switch (view.getId()){
            case R.id.fab_next:
                this.validateDataAndContinue();
                break;
        }
    }

    private void validateDataAndContinue() {
        // If the view reports invalid data, nothing is returned and the screen stays open.
        if(this.view.validar()){
            // The list is taken back from the view rather than reused, so edits made there are
            // included. The cast assumes the view's list implementation is Serializable.
            this.eventuales = this.view.getImpuestos();
            Bundle bundle = new Bundle();
            bundle.putSerializable(IMPUESTOS_EVENTUALES, (Serializable)this.eventuales);
            this.view.sendOnItemSelected(bundle, FacturaPresenter.IMPUESTOS_EVENTUALES_REQUEST_CODE_OK);
        }
    }

    @Override
    public boolean handleOnTouch(View v, MotionEvent event) {
        // Touches are consumed with no other action.
        return true;
    }
    //endregion
}
