/*
 * Builds the choices for each classifier spinner from the articles themselves. It keeps the
 * articles that match the parent selection, collects their classifier of the next level without
 * nulls or duplicates, and sorts the result by nombre. Each call handles one level, so the caller
 * chains the calls as selections change.
 */
package com.obrerix.presenter.util;

import com.obrerix.common.entity.ArticuloClasificador;
import com.obrerix.common.entity.Rubro;
import com.obrerix.common.entity.view.ArticleForList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Narrows the classifier spinners to the values present among the articles matching the choice
 * made one level up (rubro for classifier 1, classifier 1 for 2, classifier 2 for 3).
 */
public class ArticleForListFiltersFilter {

    /**
     * The rubro and its id must be non-null, since the comparison is called on them.
     */
    public static Collection<ArticuloClasificador> filterClasificador1(Collection<ArticleForList> articles, Rubro rubro) {
        List<ArticuloClasificador> result = new ArrayList<>();
        for (ArticleForList article : articles) {
            if (rubro.getRubroId().equals(article.getArticulo().getRubroId())) {
                addIfAbsent(result, article.getArticulo().getClasificador1());
            }
        }
        return sortByNombre(result);
    }

    /**
     * clasificador1 must be non-null because equals is called on it; articles with no classifier 1
     * never match.
     */
    public static Collection<ArticuloClasificador> filterClasificador2(Collection<ArticleForList> articles, ArticuloClasificador clasificador1) {
        List<ArticuloClasificador> result = new ArrayList<>();
        for (ArticleForList article : articles) {
            if (clasificador1.equals(article.getArticulo().getClasificador1())) {
                addIfAbsent(result, article.getArticulo().getClasificador2());
            }
        }
        return sortByNombre(result);
    }

    public static Collection<ArticuloClasificador> filterClasificador3(Collection<ArticleForList> articles, ArticuloClasificador clasificador2) {
        List<ArticuloClasificador> result = new ArrayList<>();
        for (ArticleForList article : articles) {
            if (clasificador2.equals(article.getArticulo().getClasificador2())) {
                addIfAbsent(result, article.getArticulo().getClasificador3());
            }
        }
        return sortByNombre(result);
    }

    private static void addIfAbsent(List<ArticuloClasificador> list, ArticuloClasificador clasificador) {
        // Duplicates are detected with equals through List.contains, which scans the list once per
        // article.
        if (clasificador != null && !list.contains(clasificador)) {
            list.add(clasificador);
        }
    }

    /**
     * Same order as the full lists read from the database (by nombre).
     */
    private static List<ArticuloClasificador> sortByNombre(List<ArticuloClasificador> list) {
        Collections.sort(list, new Comparator<ArticuloClasificador>() {
            @Override
            public int compare(ArticuloClasificador c1, ArticuloClasificador c2) {
                // String.valueOf turns a null nombre into the text "null", so sorting does not
                // throw on it; compareTo is case-sensitive, so "Zinc" sorts before "acero".
                return String.valueOf(c1.getNombre()).compareTo(String.valueOf(c2.getNombre()));
            }
        });
        // The list is sorted in place, and that same list is returned.
        return list;
    }
}
