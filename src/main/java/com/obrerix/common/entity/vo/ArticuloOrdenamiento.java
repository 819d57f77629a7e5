/*
 * Names the ways an article list can be sorted, and pairs each with a display label and a
 * Comparator over ArticleForList. A caller passes getComparator to a sort, for example on a list.
 */
package com.obrerix.common.entity.vo;

import com.obrerix.common.entity.view.ArticleForList;

import java.util.Comparator;

public enum ArticuloOrdenamiento {
    CODIGO("Código de Artículo", new Comparator<ArticleForList>() {
        @Override
        public int compare(ArticleForList o1, ArticleForList o2) {
            // Uses String.compareTo, which orders by UTF-16 code units, so "A10" sorts before "A2"
            // and uppercase sorts before lowercase; a null article or codigo throws
            // NullPointerException.
            return o1.getArticulo().getCodigo().compareTo(o2.getArticulo().getCodigo());
        }
    }),
    NOMBRE("Nombre", new Comparator<ArticleForList>() {
        @Override
        public int compare(ArticleForList o1, ArticleForList o2) {
            return o1.getArticulo().getNombre().compareTo(o2.getArticulo().getNombre());
        }
    });

    private String descriptor;
    private Comparator<ArticleForList> comparator;

    ArticuloOrdenamiento(String descriptor, Comparator<ArticleForList> comparator) {
        this.descriptor = descriptor;
        this.comparator = comparator;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public Comparator<ArticleForList> getComparator() {
        return comparator;
    }
}
