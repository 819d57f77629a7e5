/*
 * Feeds a spinner with sort options, showing each option's descriptor in the activity spinner item
 * layout. getCount and getItem read the caller's list directly without copying it, so spinner
 * positions map straight to that list's indices. The closed view and the drop-down rows use the
 * same layout and typeface, and only the drop-down rows get a button background.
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
import com.obrerix.common.entity.vo.ArticuloOrdenamiento;

import java.util.List;

public class ArticuloOrdenamientoAdapter extends BaseAdapter {

	private Context context;
	private List<ArticuloOrdenamiento> entities;
	protected Typeface typeFaceMuseoSlab300;
	
	public ArticuloOrdenamientoAdapter(Context context, List<ArticuloOrdenamiento> entities) {
		super();
		this.context = context;
		this.entities = entities;
		// The typeface is loaded from assets once per adapter and reused for every row, whether
		// closed or dropped down.
		this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf"); 
	}
	
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return this.entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell options apart by id and must use the
		// position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_spinner_item, null);
		}

		final TextView nameView = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
		nameView.setTypeface(this.typeFaceMuseoSlab300);

		final ArticuloOrdenamiento entity = (ArticuloOrdenamiento) this.getItem(position);
		nameView.setText(entity.getDescriptor());

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.activity_spinner_item, null);
		}

		final TextView nameView = (TextView) convertView.findViewById(R.id.tipo_actividad_nombre);
		nameView.setTypeface(this.typeFaceMuseoSlab300);
		// Only drop-down rows get this background, while the closed spinner shows the same layout
		// without it.
		nameView.setBackgroundResource(R.drawable.button_background);

		final ArticuloOrdenamiento entity = (ArticuloOrdenamiento) this.getItem(position);
		nameView.setText(entity.getDescriptor());

		return convertView;
	}

}
