/*
 * Shows the matches a search found and returns the one tapped. On every resume it reads the
 * "CLIENTES" extra and hands the list to the view. A click stores the item and sends it back under
 * "CLIENTE_SELECCIONADO" with the OK result that the form presenter's onActivityResult checks for.
 * Back and the home option close the screen without a selection.
 */
package com.obrerix.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.obrerix.common.entity.ClienteEventualNoRegistrado;
import com.obrerix.view.ComprobanteClienteEventualSelectorView;
import com.obrerix.view.activity.ComprobanteClienteEventualSelectorActivity;
import com.obrerix.view.dialog.listener.TextDialogListener;

import java.util.List;

public class ComprobanteClienteEventualSelectorPresenter extends MenuPresenter<ComprobanteClienteEventualSelectorView> implements TextDialogListener {
    private List<ClienteEventualNoRegistrado> items;
    private ClienteEventualNoRegistrado seleccionado;

    public ComprobanteClienteEventualSelectorPresenter(Context context, ComprobanteClienteEventualSelectorView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadExtras();
        loadItems();
    }

    private void loadExtras() {
        Bundle extras = view.getExtras();

        if (extras != null) {
            // Unchecked cast: the form presenter stores its Collection as is, so this expects that
            // value to be a List.
            items = (List<ClienteEventualNoRegistrado>) extras.getSerializable("CLIENTES");
        }
    }

    @Override
    public void handleOnBackPressed() {
        view.goBack();
    }

    @Override
    public void handleOnItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The item is read from the adapter at the clicked position, not from items, so it matches
        // what the view is showing.
        seleccionado = (ClienteEventualNoRegistrado) adapterView.getItemAtPosition(position);
        selectItem();
    }

    private void loadItems() {
        view.showItems(items);
    }

    /**
     * Sends whatever seleccionado holds; before any click that is null.
     */
    public void selectItem() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLIENTE_SELECCIONADO", seleccionado);

        view.sendOnItemSelected(bundle, ComprobanteClienteEventualSelectorActivity.CLIENTE_SELECCIONADO_REQUEST_OK);
    }

    @Override
    public void saveText(String text) {
    }

    public void onOptionsItemSelected(int itemId) {
        if (itemId == android.R.id.home) {
            handleOnBackPressed();
        }
    }
}
