/*
 * Order variant of the article picker, adding a rubro spinner, search clearing and keyboard hiding
 * to ArticleListBaseView.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.math.BigDecimal;
import java.util.List;

public interface AddArticleToPedidoView extends ArticleListBaseView {
    public void fillSpinnerWithRubros(List<Rubro> rubros);
    public void cleanSearchEdittext();
    public void hideKeyboard();

	public Bundle getExtras();
    public void goBack();

	/**
	 * Takes the list position first. Unlike the invoice and credit-note popups, it takes no stock
	 * value, no price-exception flag and no calculation object.
	 */
	public void launchPopupArticleActivity(Integer position, ArticleForList article,
			BigDecimal enteredQty, Integer enteredDiscPct, boolean isBonification,
			String entityCode, boolean editando, AddArticlePopupDialogListener listener);

    public void sendArticleToPedido(Bundle extras, int requestCode);
	
}
