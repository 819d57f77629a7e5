/*
 * Feeds a spinner of article classifiers for one level, with a placeholder entry at the top that
 * prompts the user to pick a classifier of that level. The constructor inserts that placeholder
 * into the caller's collection. getCount, getItem, getView and getDropDownView all read that same
 * list by position, so position 0 is always the placeholder and the real classifiers start at 1.
 * Both views inflate the same item layout, and drop-down rows differ only by a button background.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.ArticuloClasificador;

import java.util.Collection;
import java.util.List;

/**
 * Clase que provee un adapter para seleccionar clasificadores de articulos
 * 
 *
 */
public class ArticuloClasificadorAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied. It must be a List, because the constructor and getItem cast
	 * it, and the constructor's insertion shows up in the caller's own collection.
	 */
	private Collection<ArticuloClasificador> articuloClasificadores;
	protected Typeface typeFaceMuseoSlab300;

	public ArticuloClasificadorAdapter(Context context, Collection<ArticuloClasificador> articuloClasificadores, int nivel) {
		super();
		this.context = context;
		this.articuloClasificadores = articuloClasificadores;
		
		this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf"); 

		// The placeholder is a fake object with an empty code and a label formatted with the
		// level, so with nivel 2 the label receives "2". Once it is added, getCount reports one
		// more than the classifiers passed in, for example 4 for 3 classifiers.
		ArticuloClasificador articuloClasificadorSeleccionador = ArticuloClasificador.createFakeObject();
		articuloClasificadorSeleccionador.setCodigo("");
		articuloClasificadorSeleccionador.setNombre(String.format(this.context.getString(R.string.seleccione_clasificador_unformatted), String.valueOf(nivel)));
		//se agrega el item seleccione clasificador al principio de la lista
		((List<ArticuloClasificador>) this.articuloClasificadores).add(0, articuloClasificadorSeleccionador);
	}
	
	@Override
	public int getCount() {
		return articuloClasificadores.size();
	}

	@Override
	public Object getItem(int position) {
		return ((List<ArticuloClasificador>) this.articuloClasificadores).get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	
	public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.rubro_spinner_item, null);
			}

		TextView textNameView = (TextView) convertView.findViewById(R.id.rubro_nombre);
		textNameView.setTypeface(this.typeFaceMuseoSlab300);
		
		ArticuloClasificador articuloClasificador = (ArticuloClasificador) this.getItem(position);
		
		// Both branches show the name. For a real classifier, formatting with %s turns a null name
		// into the text "null" instead of an empty label.
		if (articuloClasificador.isNotFake()) {
			textNameView.setText(String.format("%s", articuloClasificador.getNombre()));
		} else {
			textNameView.setText(articuloClasificador.getNombre());	
		}

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rubro_spinner_item, null);
		}

		TextView textNameView = (TextView) convertView.findViewById(R.id.rubro_nombre);
		textNameView.setTypeface(this.typeFaceMuseoSlab300);
		textNameView.setBackgroundResource(R.drawable.button_background);
		
		ArticuloClasificador articuloClasificador = (ArticuloClasificador) this.getItem(position);
		
		if (articuloClasificador.isNotFake()) {
			textNameView.setText(String.format("%s", articuloClasificador.getNombre()));
		} else {
			textNameView.setText(articuloClasificador.getNombre());	
		}
	
		return convertView;
	}

}
