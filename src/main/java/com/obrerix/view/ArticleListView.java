/*
 * Plain article list screen: it adds a rubro spinner, a navigation drawer toggle, file display and
 * opening one article from a Bundle.
 */
package com.obrerix.view;

import android.os.Bundle;

import com.obrerix.common.entity.Rubro;

import java.io.File;
import java.util.List;

public interface ArticleListView extends ArticleListBaseView {
    public void fillSpinnerWithRubros(List<Rubro> rubros);
    public void setShowNavigationDrawer(boolean showNavigationDrawer);

	public Bundle getExtras();
    public void goBack();
    public void showFile(File file);

	public void launchArticleActivity(Bundle bundle);
	
}
