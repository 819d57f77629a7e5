/*
 * Builds one row view per ComposicionSaldo for ClientDetailsAdaper, showing the reference with
 * optional division and proforma tags and the balance text, both in the inherited Museo Slab 300
 * typeface.
 */
package com.obrerix.view.activity.adapter.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.view.ComposicionSaldo;
import com.obrerix.view.activity.adapter.ClientDetailsAdaper;

import java.util.Collection;

public class ComposicionSaldoAdapter extends
		ClientDetailsAdaper<ComposicionSaldo> {


	public ComposicionSaldoAdapter(Context c, LinearLayout container, Collection<ComposicionSaldo> entities) {
		super(c, container, entities);
	}

	/**
	 * Inflates a fresh row on every call; nothing is reused between entities.
	 */
	@Override
	public View buildView(ComposicionSaldo entity) {
		LinearLayout view = (LinearLayout) inflateLayout(R.layout.composicion_saldo_item_details_layout);
		TextView saldoNumeroTextView = (TextView) view.findViewById(R.id.saldo_numero_comprobante_text);
		saldoNumeroTextView.setTypeface(typeFaceMuseoSlab300);
		TextView montoTextView = (TextView) view.findViewById(R.id.saldo_monto_text);
		montoTextView.setTypeface(typeFaceMuseoSlab300);

		String numero = entity.getReferencia();
		// Tags are appended only for a positive division id or a true proforma flag, and the null
		// checks guard the boxed values; e.g. reference "A-12", division 3 and proforma true give
		// "A-12 (DIV 3)  (PROFORMA)", with two spaces between the tags.
		if ((entity.getDivisionId() != null && entity.getDivisionId().compareTo(0) > 0) || (entity.isEsProforma() != null && entity.isEsProforma())){
			if (entity.getDivisionId() != null && entity.getDivisionId().compareTo(0) > 0)
				numero += " (DIV " + entity.getDivisionId().toString() + ") ";
			if (entity.isEsProforma() != null && entity.isEsProforma())
				numero += " (PROFORMA)";
		}
		saldoNumeroTextView.setText(numero);
		montoTextView.setText(entity.getSaldoCorrectoWithPointsString());
		return view;
	}
}
