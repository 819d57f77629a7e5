/*
 * Single-article screen contract with two fill paths, one for a plain Articulo and one for an
 * ArticleForClient, each with a Bitmap image. It also has hooks for discount and tax section
 * visibility.
 */
package com.obrerix.view;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.calculate.ArticleForClient;

public interface ArticleView extends BaseView {

	public Bundle getExtras();
    public void goBack();

	public void handleDescuentoSectionVisibility();
	public void handleImpuestoSectionVisibility();
	
	public void fillArticleInformation(Articulo articulo, Bitmap imagen);
	public void fillArticleInformationForClient(ArticleForClient articulo, Bitmap imagen);
	
}
