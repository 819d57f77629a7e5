/*
 * Credit-note variant of the article picker, adding a rubro spinner to ArticleListBaseView but no
 * search clearing.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.domain.manager.calculate.notasCredito.NotaCreditoForCalculation;
import com.obrerix.view.dialog.listener.AddArticlePopupDialogListener;

import java.math.BigDecimal;
import java.util.List;

public interface AddArticleToNotaCreditoView extends ArticleListBaseView {
    public void fillSpinnerWithRubros(List<Rubro> rubros);

	public Bundle getExtras();
    public void goBack();

	/**
	 * Argument order differs from the invoice popup: entityCode comes before the
	 * NotaCreditoForCalculation, isBonification comes after it, and an editando flag takes the
	 * place of isLote. Positional calls therefore cannot be copied between the two.
	 */
	public void launchPopupArticleActivity(ArticleForList article,
			BigDecimal enteredQty, Integer enteredDiscPct, Integer stockArt, boolean precioExceptuando, String entityCode, NotaCreditoForCalculation nc, boolean isBonification,
			boolean editando, AddArticlePopupDialogListener listener);

    public void sendArticleToFactura(Bundle extras, int requestCode);
	
}
