/*
 * Picker over ClienteEventualNoRegistrado entries; a choice is sent with a Bundle and the selected
 * position.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.ClienteEventualNoRegistrado;

import java.util.List;

public interface ComprobanteClienteEventualSelectorView extends MenuView {

	public Bundle getExtras();
	public void showItems(List<ClienteEventualNoRegistrado> entities);
	public void sendOnItemSelected(Bundle b, Integer position);
    public void goBack();
}
