/*
 * Filters a collection of list articles in one pass, keeping an article only if it passes every
 * check in turn: text, rubro, the three classifiers and stock. The query and each article field
 * are both trimmed, upper-cased and stripped of accents by replaceAccents, so matching ignores
 * case and diacritics. The three canBeFiltered methods only scan for an article that has a given
 * classifier.
 */
package com.obrerix.presenter.util;

import com.obrerix.common.entity.Articulo;
import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;

import java.math.BigDecimal;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Applies the article list filters: search text, rubro, article classifiers 1 to 3 and stock.
 */
public class ArticleForListFilter {

    /**
     * Name of the prompt entry the rubro spinners put first; choosing it means no rubro filter.
     */
    private static final String RUBRO_SIN_FILTRO = "Filtrar por Rubro";

    /**
     * Keeps the articles that pass every active filter. The text is compared without case, accents
     * or surrounding spaces against the name, code or barcode, or only against the barcode when
     * soloCodigoBarras. Null or placeholder rubro and classifiers, and empty text, do not filter.
     */
    public static Collection<ArticleForList> filter(boolean soloCodigoBarras, Collection<ArticleForList> articles, String query,
                                                    Rubro rubro, ArticuloClasificador clasificador1, ArticuloClasificador clasificador2,
                                                    ArticuloClasificador clasificador3, boolean hideSinStock) {
        // A new list is returned even when nothing is filtered out, so callers never get the input
        // collection back; null articles give an empty list.
        Collection<ArticleForList> result = new ArrayList<>();
        if (articles == null) {
            return result;
        }
        // The query is normalized once, outside the loop, the same way contains normalizes each
        // field; a query of only spaces becomes empty and turns the text check off.
        String text = query != null ? replaceAccents(query.trim().toUpperCase()) : "";
        // The prompt entry is recognized by its nombre, not by its id.
        boolean filterRubro = rubro != null && !RUBRO_SIN_FILTRO.equals(rubro.getNombre());

        for (ArticleForList article : articles) {
            Articulo articulo = article.getArticulo();
            if (text.length() > 0 && !matchesText(articulo, text, soloCodigoBarras)) {
                continue;
            }
            if (filterRubro && !rubro.getRubroId().equals(articulo.getRubroId())) {
                continue;
            }
            // Each classifier check passes when nothing real is selected, so the three act as an
            // AND of only the active selections.
            if (!matchesClasificador(clasificador1, articulo.getClasificador1())
                    || !matchesClasificador(clasificador2, articulo.getClasificador2())
                    || !matchesClasificador(clasificador3, articulo.getClasificador3())) {
                continue;
            }
            // An article is hidden only when both stocks are zero or negative; stock 0 with
            // deposit stock 5 keeps it.
            if (hideSinStock && article.getStockInDatabase().compareTo(BigDecimal.ZERO) <= 0
                    && article.getStockDepositoInDatabase().compareTo(BigDecimal.ZERO) <= 0) {
                continue;
            }
            result.add(article);
        }
        return result;
    }

    /**
     * True as soon as one article has a classifier 1; an empty collection gives false.
     */
    public static boolean canBeFilteredByArticuloClasificador1(Collection<ArticleForList> articles) {
        for (ArticleForList article : articles) {
            if (article.getArticulo().getClasificador1() != null) {
                return true;
            }
        }
        return false;
    }

    public static boolean canBeFilteredByArticuloClasificador2(Collection<ArticleForList> articles) {
        for (ArticleForList article : articles) {
            if (article.getArticulo().getClasificador2() != null) {
                return true;
            }
        }
        return false;
    }

    public static boolean canBeFilteredByArticuloClasificador3(Collection<ArticleForList> articles) {
        for (ArticleForList article : articles) {
            if (article.getArticulo().getClasificador3() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes diacritics, e.g. "CAFÉ AÑEJO" becomes "CAFE ANEJO".
     */
    public static String replaceAccents(String text) {
        // NFD splits each accented letter into its base letter plus combining marks, and \p{M}
        // deletes the marks, so Ñ becomes N.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    private static boolean matchesText(Articulo articulo, String text, boolean soloCodigoBarras) {
        if (soloCodigoBarras) {
            return contains(articulo.getCodigoDeBarra(), text);
        }
        return contains(articulo.getNombre(), text) || contains(articulo.getCodigo(), text)
                || contains(articulo.getCodigoDeBarra(), text);
    }

    /**
     * A null field never matches; the field gets the same trim, upper-casing and accent removal as
     * the query, so contains compares like with like.
     */
    private static boolean contains(String value, String text) {
        return value != null && replaceAccents(value.trim().toUpperCase()).contains(text);
    }

    /**
     * A selection whose isNotFake() is false lets everything through; otherwise equals decides, so
     * an article with a null classifier fails once a real classifier is chosen.
     */
    private static boolean matchesClasificador(ArticuloClasificador selected, ArticuloClasificador ofArticle) {
        return selected == null || !selected.isNotFake() || selected.equals(ofArticle);
    }
}
