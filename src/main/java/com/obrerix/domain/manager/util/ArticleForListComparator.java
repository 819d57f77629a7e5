package com.obrerix.domain.manager.util;

import com.obrerix.common.entity.view.ArticleForList;

import java.util.Comparator;

/**
 * Static comparators for ArticleForList, ordered by the code of the wrapped Articulo.
 */
public class ArticleForListComparator {
	public static Comparator<ArticleForList> articuloAscCodigoComparator = new Comparator<ArticleForList>() {
		@Override
		public int compare(ArticleForList lhs, ArticleForList rhs) {

			// Both items must return a non-null getArticulo(), otherwise this line throws
			// NullPointerException.
			String codigoLhs = lhs.getArticulo().getCodigo();
			String codigoRhs = rhs.getArticulo().getCodigo();
			// Items with a null code sort after all items that have a code, and compare as equal
			// among themselves.
			if ((codigoLhs!= null && codigoRhs!=null)) {
				// String order is case-sensitive and per character, so "A10" sorts before "A9" and
				// "Z" before "a".
				return codigoLhs.compareTo(codigoRhs);
			}
			if (codigoLhs == null && codigoRhs == null) {
				return 0;
			}
			return codigoLhs == null ? 1 : -1;
		}
	};

}
