/*
 * Filter for the bank-account adapter that matches the typed text against a fixed source list and
 * pushes the matches into the adapter. performFiltering builds the result list, and publishResults
 * replaces the adapter contents only when at least one account matched. convertResultToString
 * makes a chosen item appear as its account name.
 */
package com.obrerix.view.activity.adapter;

import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.obrerix.common.entity.CuentaBancaria;

import java.util.ArrayList;
import java.util.Collection;

public class CuentaBancariaAdapterFilter extends Filter {
    private Collection<CuentaBancaria> bancos;
    private Collection<CuentaBancaria> bancosFiltered;
    private ArrayAdapter<CuentaBancaria> adapter;

    public CuentaBancariaAdapterFilter(Collection<CuentaBancaria> bancos, ArrayAdapter<CuentaBancaria> bancosAdapter) {
        this.bancos = bancos;
        this.bancosFiltered = new ArrayList<>();
        this.adapter = bancosAdapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // When a suggestion is picked, the field text becomes the account name.
        return String.format("%s", ((CuentaBancaria)resultValue).getNombre());
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Matching is a case-insensitive substring test on the name or the account number. For
        // example, the constraint "CAJ" matches the name "Caja Central", and "0045" matches any
        // account number containing it. Both getNombre() and getNumeroCuenta() must be non-null,
        // since toLowerCase() is called on them.
        if (constraint != null) {
            bancosFiltered = new ArrayList<>();
            for (CuentaBancaria b : this.bancos) {
                if (b.getNombre().toLowerCase().contains(constraint.toString().toLowerCase())
                    || b.getNumeroCuenta().toLowerCase().contains(constraint.toString().toLowerCase())) {
                    bancosFiltered.add(b);
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = bancosFiltered;
            filterResults.count = bancosFiltered.size();
            return filterResults;
        } else {
            // A null constraint yields empty results with count 0, so publishResults leaves the
            // current list untouched.
            return new FilterResults();
        }
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // With zero matches the adapter keeps its previous contents instead of becoming empty. A
        // non-empty result replaces everything and then notifies the views.
        if (results.count > 0) {
            adapter.clear();
            adapter.addAll((ArrayList) results.values);
            adapter.notifyDataSetChanged();
        }
    }
}
