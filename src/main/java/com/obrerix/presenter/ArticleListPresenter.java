/*
 * Concrete article list screen: it enables stock display with the shared StockController, loads
 * rubros and articles on every resume, either for the client passed in the extras or for all, and
 * turns menu actions into going back, sorting or a PDF export. The CLIENTE extra decides both
 * which articles load and which menu is shown. Refusing image permissions turns images off and
 * reloads the screen through onResume.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.brimeren.common.exception.DataException;
import com.obrerix.R;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.common.preferences.ParameterConfiguration;
import com.obrerix.domain.manager.impl.RubroManager;
import com.obrerix.presenter.task.ExportArticulosClienteTask;
import com.obrerix.presenter.task.listener.ExportPDFTaskListener;
import com.obrerix.presenter.util.stock.StockController;
import com.obrerix.view.ArticleListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArticleListPresenter extends ArticleListBasePresenter<ArticleListView> implements ExportPDFTaskListener {

    public static final String SHOW_NAV_DRAWER = "SHOW_NAV_DRAWER";

    public static final String CLIENTE = "CLIENTE";

    private ClientForList cliente;

    /**
     * configure is called before getInstance, and the resulting helper is handed to the base
     * class, which passes it to the view with each list.
     */
    public ArticleListPresenter(Context context, ArticleListView view) {
        super(context, view);
        setShowStock(true);
        StockController.configure();
        setStockHelper(StockController.getInstance());
    }

    /**
     * Permissions are only requested when the images preference allows images.
     */
    @Override
    public boolean hasToHandlePermissions() {
        return ParameterConfiguration.getInstance(context).getPermitirImagenes();
    }

    /**
     * On API 33 (TIRAMISU) and above the media read permissions are requested; below that, the
     * external storage ones.
     */
    @Override
    public List<String> permissionsToRequest() {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            list.add(Manifest.permission.READ_MEDIA_IMAGES);
            list.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        return list;
    }

    /**
     * Turns images off and re-runs onResume, which reloads rubros and articles so the list is
     * rebuilt without images.
     */
    @Override
    public void permissionsDenied() {
        hasPermissionToShowImages = false;
        onResume();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        seeIfHasToShowNavigationDrawer();
    }

    /**
     * Reloads everything on each resume, so coming back to this screen re-queries the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadExtrasAndFillLayout();
    }

    @Override
    public void handleOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArticleForList item = (ArticleForList) parent.getItemAtPosition(position);
        launchArticleActivity(item);
    }

    @Override
    public void noArticlesFound() {
        view.showNoArticlesForFilter();
    }

    @Override
    public void onErrorObtainingArticuloClasificadores() {
        view.showDialogWithAcceptButton(getString(R.string.information), getString(R.string.error_obtaining_articulo_clasificadores_filters));
    }

    public void handleOnOptionsItemSelected(int id) {
        if (id == android.R.id.home) {
            view.goBack();
        } else if (id == R.id.action_export_pdf) {
            exportPDF();
        } else if (id == R.id.action_sort) {
            showSortArticlesDialog();
        }
    }

    /**
     * Exports the filtered list once any filter has run, otherwise the full list; with no client
     * the task gets a null client.
     */
    private void exportPDF() {
        Collection<ArticleForList> articles = null;
        if(articleForLists == null){
            articles = allArticles;
        }else{
            articles = articleForLists;
        }
        Cliente cliente1 = null;
        if(cliente != null){
            cliente1 = cliente.getCliente();
        }
        new ExportArticulosClienteTask(context, cliente1, articles, this).execute();
    }

    @Override
    public void onReportGenerated(File outputFile) {
        view.showFile(outputFile);
    }

    @Override
    public void onErrorGeneratingReport() {
        view.showDialogWithAcceptButton(getString(R.string.atention), getString(R.string.error_generating_report));
    }

    /**
     * The drawer setting only changes when the extra is present.
     */
    private void seeIfHasToShowNavigationDrawer() {
        Bundle extras = view.getExtras();
        if (extras != null && extras.containsKey(SHOW_NAV_DRAWER)) {
            view.setShowNavigationDrawer(extras.getBoolean(SHOW_NAV_DRAWER));
        }
    }

    /**
     * Rubros load first. The CLIENTE extra must hold a ClientForList, which is kept so the article
     * screen and the menu know the client.
     */
    private void loadExtrasAndFillLayout() {
        Bundle extras = view.getExtras();
        loadRubrosForSpinner();
        if (extras != null && extras.containsKey(CLIENTE)) {
            setShowStock(true);
            cliente = (ClientForList) extras.getSerializable(CLIENTE);
            loadArticlesForClient(cliente);
        } else {
            loadAllArticles();
        }
    }

    /**
     * Passes the article and, when present, the client on to ArticlePresenter under its own keys.
     */
    private void launchArticleActivity(ArticleForList articuloForList) {
        Bundle extras = new Bundle();
        extras.putSerializable(ArticlePresenter.ARTICULO_SELECCIONADO, articuloForList.getArticulo());
        if (cliente != null) {
            extras.putSerializable(ArticlePresenter.CLIENTE, cliente);
        }
        view.launchArticleActivity(extras);
    }

    /**
     * A data error shows a toast and leaves the screen, since the rubro filter cannot be filled.
     */
    private void loadRubrosForSpinner() {
        List<Rubro> rubros;
        try {
            RubroManager rubroManager = new RubroManager(context);
            rubros = rubroManager.findRubrosForFiltering();
            view.fillSpinnerWithRubros(rubros);
        } catch (DataException e) {
            Toast.makeText(context, getString(R.string.error_while_getting_rubros), Toast.LENGTH_LONG).show();
            view.goBack();
        }
    }

    /**
     * The exportable menu is only offered once a client has been loaded from the extras.
     */
    public int getMenu() {
        if (cliente != null) {
            return R.menu.article_list_exportable_menu;
        }
        return R.menu.article_list_menu;
    }
}
