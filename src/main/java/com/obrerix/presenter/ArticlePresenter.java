/*
 * Shows the detail of one article, choosing the data path from the launch extras. A serialized
 * article without a client is completed locally: missing unit, rubro and classifiers are fetched
 * from the managers and the view is filled at once. With a client, or with plain article and
 * client ids, a GetCompleteArticleTask fetches the client-specific data and answers through
 * onCompleteArticleFound or onCompleteArticleFindError. Every resume repeats this, so a permission
 * refusal reloads the screen without the large image.
 */
package com.obrerix.presenter;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.obrerix.R;
import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.Cliente;
import com.obrerix.common.entity.calculate.ArticleForClient;
import com.obrerix.common.entity.view.ClientForList;
import com.obrerix.domain.manager.impl.ArticuloClasificadorManager;
import com.obrerix.domain.manager.impl.ArticuloManager;
import com.obrerix.domain.manager.impl.RubroManager;
import com.obrerix.domain.manager.impl.UnidadMedidaManager;
import com.obrerix.domain.manager.util.file.ArticleImageFileManager;
import com.obrerix.presenter.task.GetCompleteArticleTask;
import com.obrerix.presenter.task.listener.GetCompleteArticleTaskListener;
import com.obrerix.view.ArticleView;

import java.util.ArrayList;
import java.util.List;

public class ArticlePresenter extends BasePresenter<ArticleView> implements GetCompleteArticleTaskListener {

    /**
     * ARTICULO_SELECCIONADO and CLIENTE hold serialized objects and the _ID keys hold ints; the
     * string behind CLIENTE_ID is "CLIENT_ID", so senders must use the constant.
     */
    public static final String ARTICULO_SELECCIONADO = "ARTICULO_SELECCIONADO";
    public static final String ARTICULO_SELECCIONADO_ID = "ARTICULO_SELECCIONADO_ID";

    public static final String CLIENTE = "CLIENTE";
    public static final String CLIENTE_ID = "CLIENT_ID";

    /**
     * Once false, both the local path and the task path fill the view without a bitmap.
     */
    private boolean hasPermissionsToShowImages = true;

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

    @Override
    public void permissionsDenied() {
        hasPermissionsToShowImages = false;
        onResume();
    }

    /**
     * Unlike the list presenter, permissions are requested here regardless of the images
     * preference.
     */
    @Override
    public boolean hasToHandlePermissions() {
        return true;
    }

    public ArticlePresenter(Context context, ArticleView view) {
        super(context, view);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadExtrasAndFillLayout();
    }

    /**
     * Each title view only toggles its own section's visibility; other ids get only the base
     * handling.
     */
    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        int id = view.getId();
        if (id == R.id.descuentos_title) {
            this.view.handleDescuentoSectionVisibility();
        } else if (id == R.id.impuestos_title) {
            this.view.handleImpuestoSectionVisibility();
        }
    }

    /**
     * A failed lookup closes the screen rather than showing partial data.
     */
    @Override
    public void onCompleteArticleFindError() {
        view.goBack();
    }

    /**
     * The large image is read for the article inside the result, and only while permission has not
     * been refused.
     */
    @Override
    public void onCompleteArticleFound(ArticleForClient articleForClient) {
        if (hasPermissionsToShowImages) {
            ArticleImageFileManager articleImageFileManager = new ArticleImageFileManager(context);
            Bitmap bigBitmapFromFile = articleImageFileManager.getArticleBigImage(articleForClient.getArticulo());
            view.fillArticleInformationForClient(articleForClient, bigBitmapFromFile);
        } else {
            view.fillArticleInformationForClient(articleForClient, null);
        }
    }

    public void handleOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                view.goBack();
                break;
        }
    }

    /**
     * Expects a non-null extras bundle. A serialized article takes precedence over the id keys; it
     * goes to the local path without CLIENTE and to the task with it. The id path reads both ints,
     * and a missing CLIENTE_ID reads as 0 from Bundle.getInt; with neither article key the screen
     * closes.
     */
    private void loadExtrasAndFillLayout() {
        Bundle extras = view.getExtras();
        if (extras.containsKey(ARTICULO_SELECCIONADO)) {
            if (extras.containsKey(ARTICULO_SELECCIONADO) && !extras.containsKey(CLIENTE)) {
                Articulo articuloSeleccionado = (Articulo) extras.getSerializable(ARTICULO_SELECCIONADO);
                loadArticleAndFillLayout((Integer) articuloSeleccionado.getId());
            } else if (extras.containsKey(ARTICULO_SELECCIONADO) && extras.containsKey(CLIENTE)) {
                Articulo articuloSeleccionado = (Articulo) extras.getSerializable(ARTICULO_SELECCIONADO);
                ClientForList clienteSeleccionado = (ClientForList) extras.getSerializable(CLIENTE);
                loadArticleAndFillLayoutForClient(articuloSeleccionado, clienteSeleccionado.getCliente());
            } else {
                view.goBack();
            }
        } else if (extras.containsKey(ARTICULO_SELECCIONADO_ID)) {
            loadArticleAndFillLayoutForClient(extras.getInt(ARTICULO_SELECCIONADO_ID), extras.getInt(CLIENTE_ID));
        } else {
            view.goBack();
        }
    }

    /**
     * Runs synchronously and expects the article to exist. Unit and rubro are only looked up when
     * the loaded article lacks them, then classifiers are attached before the view is filled.
     */
    private void loadArticleAndFillLayout(Integer articuloId) {
        ArticuloManager articuloManager = new ArticuloManager(context);
        Articulo articuloSeleccionado = articuloManager.find(articuloId);

        if (articuloSeleccionado.getUnidadMedida() == null) {
            UnidadMedidaManager unidadMedidaManager = new UnidadMedidaManager(context);
            articuloSeleccionado.setUnidadMedida(unidadMedidaManager.find(articuloSeleccionado.getUnidadMedidaId()));
        }

        if (articuloSeleccionado.getRubro() == null) {
            RubroManager rubroManager = new RubroManager(context);
            articuloSeleccionado.setRubro(rubroManager.find(articuloSeleccionado.getRubroId()));
        }

        fillArticuloWithClasificadoresAndRubro(articuloSeleccionado);

        if (hasPermissionsToShowImages) {
            ArticleImageFileManager articleImageFileManager = new ArticleImageFileManager(context);
            Bitmap bigBitmapFromFile = articleImageFileManager.getArticleBigImage(articuloSeleccionado);
            view.fillArticleInformation(articuloSeleccionado, bigBitmapFromFile);
        } else {
            view.fillArticleInformation(articuloSeleccionado, null);
        }
    }

    /**
     * An id of null or 0 means no classifier at that level, so for ids 5, 0 and null only level 1
     * is looked up and set.
     */
    private void fillArticuloWithClasificadoresAndRubro(Articulo articuloSeleccionado) {
        ArticuloClasificadorManager articuloClasificadorManager = new ArticuloClasificadorManager(context);
        if (articuloSeleccionado.getArticuloClasificadorId1() != null && articuloSeleccionado.getArticuloClasificadorId1() != 0) {
            articuloSeleccionado.setClasificador1(articuloClasificadorManager.find(articuloSeleccionado.getArticuloClasificadorId1()));
        }
        if (articuloSeleccionado.getArticuloClasificadorId2() != null && articuloSeleccionado.getArticuloClasificadorId2() != 0) {
            articuloSeleccionado.setClasificador2(articuloClasificadorManager.find(articuloSeleccionado.getArticuloClasificadorId2()));
        }
        if (articuloSeleccionado.getArticuloClasificadorId3() != null && articuloSeleccionado.getArticuloClasificadorId3() != 0) {
            articuloSeleccionado.setClasificador3(articuloClasificadorManager.find(articuloSeleccionado.getArticuloClasificadorId3()));
        }
    }

    /**
     * The task takes the client id before the article id, the reverse of this method's parameter
     * order.
     */
    private void loadArticleAndFillLayoutForClient(int articuloId, int clienteId) {
        new GetCompleteArticleTask(context, this, clienteId, articuloId).execute();
    }

    /**
     * Same task built from the serialized objects; this path uses getArticuloId, while the local
     * path uses getId.
     */
    private void loadArticleAndFillLayoutForClient(Articulo articuloSeleccionado, Cliente cliente) {
        new GetCompleteArticleTask(context, this, cliente.getClienteId(), articuloSeleccionado.getArticuloId()).execute();
    }
}
