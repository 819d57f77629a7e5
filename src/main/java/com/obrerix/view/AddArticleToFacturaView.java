/*
 * Invoice variant of the article picker, adding a rubro spinner and search-box clearing to
 * ArticleListBaseView.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.domain.manager.calculate.facturas.FacturaForCalculation;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.math.BigDecimal;
import java.util.List;

public interface AddArticleToFacturaView extends ArticleListBaseView {
    public void fillSpinnerWithRubros(List<Rubro> rubros);
    public void cleanSearchEdittext();

	public Bundle getExtras();
    public void goBack();

	/**
	 * Unlike the pedido variant, the popup also receives a stock value, a price-exception flag,
	 * the FacturaForCalculation in progress and an isLote flag. Its outcome goes to the listener.
	 */
	public void launchPopupArticleActivity(ArticleForList article,
			BigDecimal enteredQty, Integer enteredDiscPct, Integer stockArt, boolean precioExceptuando, boolean isBonification,
			String entityCode, FacturaForCalculation factura, boolean isLote, AddArticlePopupDialogListener listener);

    public void sendArticleToFactura(Bundle extras, int requestCode);
	
}
