package com.obrerix.view.activity.adapter;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.obrerix.common.entity.Banco;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Matches the typed text against each bank's description or BCRA code, ignoring case.
 */
public class BanksAdapterFilter extends Filter{

	private Collection<Banco> bancos;
	private Collection<Banco> bancosFiltered;
	private ArrayAdapter<Banco> adapter;
	
	public BanksAdapterFilter(Collection<Banco> bancos, ArrayAdapter<Banco> adapter) {
		super();
		this.bancos = bancos;
		this.bancosFiltered = new ArrayList<Banco>();
		this.adapter = adapter;
	}

	@Override
	public CharSequence convertResultToString(Object resultValue) {
		// The text placed in the input when a bank is picked.
		return String.format("%s", ((Banco)resultValue).getDescripcion());
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// A null constraint returns empty results with count 0.
		if (constraint != null) {

			// Each pass fills a new result list, so a list being published is never modified.
			bancosFiltered = new ArrayList<Banco>();

			// Se recorre la lista original buscando las ocurrencias que
			// coincidan con la cadena de texto ingresada
			for (Banco banco : bancos) {
				// Si se encuentra una ocurrencia entonces se agrega a la lista
				// filtrada
				if (banco.getDescripcion().toLowerCase().contains(constraint.toString().toLowerCase()) ||
						banco.getCodigoBCRA().toLowerCase().contains(constraint.toString().toLowerCase())) {
					bancosFiltered.add(banco);
				}
			}

			FilterResults filterResults = new FilterResults();
			filterResults.values = bancosFiltered;
			filterResults.count = bancosFiltered.size();
			return filterResults;

		} else {
			return new FilterResults();
		}
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {

		// Zero results leave the adapter unchanged, so text with no matches keeps the previous
		// list.
		if (results.count > 0) {
			// Actualizo el adaptador con los datos nuevos
			adapter.clear();
			adapter.addAll((ArrayList<Banco>) results.values);
			adapter.notifyDataSetChanged();
		}
	}

}
