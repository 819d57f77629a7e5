/*
 * Checks ArticleForListFilter and ArticleForListFiltersFilter on three fixed articles: text search
 * over name, code and barcode; the rubro, first-classifier and stock filters; and which classifier
 * choices remain for a rubro. The filter helper always passes the full list and leaves the two
 * classifier arguments after the first null.
 */
package com.obrerix.presenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.Test;

public class ArticleForListFilterTest {

    /**
     * Two classifiers told apart by id; café and yerba share the first, té has the second.
     */
    private final ArticuloClasificador marcaA = clasificador(1L, "MARCA A");
    private final ArticuloClasificador marcaB = clasificador(2L, "MARCA B");

    /**
     * Café and té are in rubro 10, yerba in rubro 20; café has 5 in stock in the database, yerba 3
     * in the deposito and té none in either, which the hideSinStock checks rely on.
     */
    private final ArticleForList cafe = article(1, "Café Añejo", "CAF-01", "7790001", 10, marcaA, "5", "0");
    private final ArticleForList te = article(2, "Té verde", "TE-02", "7790002", 10, marcaB, "0", "0");
    private final ArticleForList yerba = article(3, "Yerba", "YER-03", "7790003", 20, marcaA, "0", "3");
    private final List<ArticleForList> all = Arrays.asList(cafe, te, yerba);

    private static ArticuloClasificador clasificador(long id, String nombre) {
        ArticuloClasificador clasificador = new ArticuloClasificador();
        clasificador.setClasificadorId(id);
        clasificador.setNombre(nombre);
        return clasificador;
    }

    private static ArticleForList article(int id, String nombre, String codigo, String codigoBarras, int rubroId,
                                          ArticuloClasificador clasificador1, String stock, String stockDeposito) {
        Articulo articulo = new Articulo();
        articulo.setArticuloId(id);
        articulo.setNombre(nombre);
        articulo.setCodigo(codigo);
        articulo.setCodigoDeBarra(codigoBarras);
        articulo.setRubroId(rubroId);
        articulo.setClasificador1(clasificador1);
        ArticleForList article = new ArticleForList();
        article.setArticulo(articulo);
        // Stock strings become BigDecimal so they compare as numbers.
        article.setStockInDatabase(new BigDecimal(stock));
        article.setStockDepositoInDatabase(new BigDecimal(stockDeposito));
        return article;
    }

    private static Rubro rubro(int id, String nombre) {
        Rubro rubro = new Rubro();
        rubro.setRubroId(id);
        rubro.setNombre(nombre);
        return rubro;
    }

    private List<ArticleForList> filter(boolean soloCodigoBarras, String query, Rubro rubro,
                                        ArticuloClasificador clasificador1, boolean hideSinStock) {
        // The result is copied into an ArrayList so it can be compared, in order, with
        // Arrays.asList.
        return new ArrayList<>(ArticleForListFilter.filter(soloCodigoBarras, all, query, rubro, clasificador1, null, null, hideSinStock));
    }

    @Test
    public void textMatchesNameCodeOrBarcodeIgnoringCaseAndAccents() {
        // The query is trimmed and matched after case folding and accent removal. " cafe anejo "
        // finds the accented name, "TÉ" finds té and "yer-03" finds a code in another case. A
        // barcode finds its article, and an empty query keeps all three in order.
        assertEquals(Arrays.asList(cafe), filter(false, " cafe anejo ", null, null, false));
        assertEquals(Arrays.asList(te), filter(false, "TÉ", null, null, false));
        assertEquals(Arrays.asList(yerba), filter(false, "yer-03", null, null, false));
        assertEquals(Arrays.asList(te), filter(false, "7790002", null, null, false));
        assertEquals(all, filter(false, "", null, null, false));
        // Barcode-only screens ignore names and codes.
        assertEquals(0, filter(true, "yerba", null, null, false).size());
        // In barcode-only mode the exact barcode still finds its article.
        assertEquals(Arrays.asList(yerba), filter(true, "7790003", null, null, false));
        // replaceAccents maps É to E and Ñ to N.
        assertEquals("CAFE ANEJO", ArticleForListFilter.replaceAccents("CAFÉ AÑEJO"));
    }

    @Test
    public void rubroClasificadorAndStockFiltersCombine() {
        // A rubro keeps its own articles, while rubro id 0 and the fake classifier object filter
        // nothing.
        assertEquals(Arrays.asList(cafe, te), filter(false, null, rubro(10, "Infusiones"), null, false));
        assertEquals(all, filter(false, null, rubro(0, "Filtrar por Rubro"), ArticuloClasificador.createFakeObject(), false));
        assertEquals(Arrays.asList(cafe, yerba), filter(false, null, null, marcaA, false));
        // Filters combine as an intersection: rubro 10 and the first classifier leave café only.
        assertEquals(Arrays.asList(cafe), filter(false, null, rubro(10, "Infusiones"), marcaA, false));
        // Stock in the database or in the deposito keeps an article.
        assertEquals(Arrays.asList(cafe, yerba), filter(false, null, null, null, true));
        // Stock and text combine: "caf" with hideSinStock still keeps café, which has database
        // stock.
        assertEquals(Arrays.asList(cafe), filter(false, "caf", null, null, true));
    }

    @Test
    public void classifierOptionsFollowTheArticles() {
        // Classifier 1 is offered because the articles carry one; none sets classifier 2, so that
        // filter is not offered.
        assertTrue(ArticleForListFilter.canBeFilteredByArticuloClasificador1(all));
        assertFalse(ArticleForListFilter.canBeFilteredByArticuloClasificador2(all));
        // filterClasificador1 returns the classifiers of the rubro's articles in article order:
        // rubro 10 gives both, rubro 20 only the first.
        Collection<ArticuloClasificador> deInfusiones = ArticleForListFiltersFilter.filterClasificador1(all, rubro(10, "Infusiones"));
        assertEquals(Arrays.asList(marcaA, marcaB), new ArrayList<>(deInfusiones));
        Collection<ArticuloClasificador> deYerba = ArticleForListFiltersFilter.filterClasificador1(all, rubro(20, "Yerbas"));
        assertEquals(Arrays.asList(marcaA), new ArrayList<>(deYerba));
    }
}
