/*
 * Backs an autocomplete field of banks, where each row shows a bank's description and typed text
 * is matched by BanksAdapterFilter against a copy of the full list taken at construction. When the
 * filter publishes matches it clears and refills the adapter. ArrayAdapter keeps the list it is
 * given, so this changes the list passed in, and getView, reading this.bancos, then shows only the
 * matches.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obrerix.R;
import com.obrerix.common.entity.Banco;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Clase que provee un adapter para utilizar en todos los paneles que tengan
 * vinculado un banco Se utiliza un filtro para poder hacer autocompletar sobre
 * los bancos con una dependencia de tipo AutoCompleteTextView
 *
 */
public class BancoAdapter extends ArrayAdapter<Banco> {

	private Context context;
	private Collection<Banco> bancos;
	protected Typeface typeFaceMuseoSlab300, typeFaceMuseoSlab500, typeFaceMuseoSlab700;
	private Collection<Banco> bancosTemp;

	public BancoAdapter(final Context context, Collection<Banco> bancos) {
		super(context, R.layout.banco_spinner_item, R.id.banco_nombre, (List)bancos);
		this.context = context;
		this.bancos = bancos;
		// Copy made before any filtering, so later searches still cover every bank after the
		// adapter's own list has been narrowed.
		this.bancosTemp =  new ArrayList<Banco>(this.bancos);
		this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf"); 
		this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
		this.typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf"); 
	}
	
	@Override
	public @NonNull
	View getView(final int position, View row, final @NonNull ViewGroup parent) {
		if (row == null) {
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.banco_spinner_item, null);
		}

		final TextView bancoNombre = (TextView) row.findViewById(R.id.banco_nombre);
		bancoNombre.setTypeface(this.typeFaceMuseoSlab300);

		// Requires the collection to be an ArrayList, or this cast fails.
		final Banco banco = ((ArrayList<Banco>) this.bancos).get(position);
		bancoNombre.setText(banco.getDescripcion());
		
		return row;
	}
	
	@NonNull
	@Override
	public Filter getFilter() {
		// Each call creates a new filter, and all of them share the same unfiltered copy.
		return new BanksAdapterFilter(bancosTemp, this);
	}

}
