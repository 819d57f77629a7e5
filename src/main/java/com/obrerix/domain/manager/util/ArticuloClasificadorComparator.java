/*
 * Provides one shared comparator that sorts classifier entries by their code string in natural
 * ascending order.
 */
package com.obrerix.domain.manager.util;

import com.obrerix.common.entity.ArticuloClasificador;

import java.util.Comparator;

public class ArticuloClasificadorComparator {
	public static Comparator<ArticuloClasificador> articuloClasificadorAscCodigoComparator = new Comparator<ArticuloClasificador>() {
		@Override
		public int compare(ArticuloClasificador lhs, ArticuloClasificador rhs) {

			String codigoLhs = lhs.getCodigo();
			String codigoRhs = rhs.getCodigo();
			// When either code is null the pair compares as equal instead of placing the null
			// first or last.
			if ((codigoLhs!= null && codigoRhs!=null)) {
				return codigoLhs.compareTo(codigoRhs);
			}
			return 0;
		}
	};

}
