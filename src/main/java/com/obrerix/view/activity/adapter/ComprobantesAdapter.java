/*
 * Renders a list of receivables, either Vencimiento or Factura entities, as one inflated row each,
 * appended to a caller-supplied LinearLayout. adapt() walks the entity collection and buildView()
 * inflates a row, dispatches on the entity type to fill the number and balance labels, tags the
 * row with its entity and attaches the shared long-click listener. The entity collection is the
 * shared state: removals and edits change it, and invalidate() clears the container and rebuilds
 * every row. Because adapt() only appends, any rebuild must go through invalidate().
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.IEntity;
import com.obrerix.common.entity.Factura;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.Vencimiento;

import java.util.ArrayList;
import java.util.Collection;

public class ComprobantesAdapter {

    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    private Context context;
    private LinearLayout container;
    private Moneda moneda;
    private Collection<IEntity> entities;
    private View.OnLongClickListener onLongClickListener;

    /**
     * Both typefaces are loaded from the app assets once per adapter instance, so the font files
     * must exist under assets/fonts or construction fails.
     */
    public ComprobantesAdapter(Context context, LinearLayout container, Collection<IEntity> entities, Moneda moneda,
                               View.OnLongClickListener onLongClickListener) {
        this.context = context;
        this.container = container;
        this.moneda = moneda;
        this.entities = entities;
        this.onLongClickListener = onLongClickListener;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
    }

    /**
     * Appends one row per entity without removing existing rows; a null or empty collection adds
     * nothing. Calling it twice duplicates every row, so rebuilds use invalidate().
     */
    public void adapt() {
        if (entities != null && entities.size() > 0) {
            for (IEntity e : entities) {
                buildView(e);
            }
        }
    }

    /**
     * Returns the live collection rather than a copy. After addEditedVencimiento or
     * addEditedFactura this is a new ArrayList, not the collection passed to the constructor.
     */
    public Collection<IEntity> getItems() {
        if (entities == null) {
            return null;
        } else {
            return entities;
        }
    }

    /**
     * Changes only the model. The container keeps the old row until invalidate() is called.
     */
    public void removeVencimientoOrFactura(IEntity vencimiento) {
        this.entities.remove(vencimiento);
    }

    private void clear() {
        container.removeAllViews();
    }

    /**
     * Clearing first is required because adapt() appends; without it every existing row would
     * appear twice.
     */
    public void invalidate() {
        clear();
        adapt();
    }

    private void buildView(IEntity e) {
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout)inflater.inflate(R.layout.nuevo_cobro_paso2_factura_item, null);
        TextView comprobanteClass = (TextView) view.findViewById(R.id.factura_class_text);
        TextView comprobanteSaldo = (TextView) view.findViewById(R.id.factura_saldo_text);
        comprobanteClass.setTypeface(typeFaceMuseoSlab300);
        comprobanteSaldo.setTypeface(typeFaceMuseoSlab300);

        // Any entity that is not a Vencimiento is cast to Factura in buildViewFactura, so the
        // collection must hold only these two types.
        if (e instanceof Vencimiento) {
            buildViewVencimiento(e, view);
        } else {
            buildViewFactura(e, view);
        }

        view.setOnLongClickListener(onLongClickListener);
        container.addView(view);
    }

    private void buildViewFactura(IEntity e, LinearLayout view) {
        TextView comprobanteClass = (TextView) view.findViewById(R.id.factura_class_text);
        TextView comprobanteSaldo = (TextView) view.findViewById(R.id.factura_saldo_text);
        comprobanteClass.setTypeface(typeFaceMuseoSlab300);
        comprobanteSaldo.setTypeface(typeFaceMuseoSlab300);
        Factura factura = (Factura) e;
        comprobanteClass.setText(factura.getNumero());
        setSaldoComprobante(factura, comprobanteSaldo);

        // The row carries its entity under this key, so code handling the long click can recover
        // which entity the View shows.
        view.setTag(R.id.vencimiento_in_view, factura);
    }

    private void buildViewVencimiento(IEntity e, LinearLayout view) {
        TextView comprobanteClass = (TextView) view.findViewById(R.id.factura_class_text);
        TextView comprobanteSaldo = (TextView) view.findViewById(R.id.factura_saldo_text);
        comprobanteClass.setTypeface(typeFaceMuseoSlab300);
        comprobanteSaldo.setTypeface(typeFaceMuseoSlab300);
        Vencimiento vencimiento = (Vencimiento) e;
        // Classes "F" and "D" show the plain balance, while "C" uses the credit-note format
        // string. Any other class leaves both labels without text, but the row is still tagged and
        // added.
        switch (vencimiento.getClaseVencimiento()) {
            case "F":
                setReferenciaERP(comprobanteClass, vencimiento);
                setSaldoComprobante(vencimiento, comprobanteSaldo);
                break;
            case "C":
                setReferenciaERP(comprobanteClass, vencimiento);
                setSaldoComprobanteNotaCredito(vencimiento, comprobanteSaldo);
                break;
            case "D":
                setReferenciaERP(comprobanteClass, vencimiento);
                setSaldoComprobante(vencimiento, comprobanteSaldo);
                break;
        }
        view.setTag(R.id.vencimiento_in_view, vencimiento);
    }

    /**
     * A Factura of class 'F' shows the bare currency amount; every other class is wrapped in the
     * saldo_nota_credito format. In both cases an edited balance, when present, takes precedence
     * over the original-currency balance.
     */
    private void setSaldoComprobante(Factura factura, TextView comprobanteSaldo) {
        if (factura.getClase()=='F'){
            if (factura.getSaldoFacturaEdited() != null) {
                comprobanteSaldo.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getSaldoFacturaEdited()));
            } else {
                comprobanteSaldo.setText(moneda.addCurrencyToNumberWithTwoDecimals(factura.getSaldoMonOrigen()));
            }
        }
        else {
            if (factura.getSaldoFacturaEdited() != null) {
                comprobanteSaldo.setText(String.format(context.getResources().getString(R.string.saldo_nota_credito), moneda.addCurrencyToNumberWithTwoDecimals(factura.getSaldoFacturaEdited())));
            } else {
                comprobanteSaldo.setText(String.format(context.getResources().getString(R.string.saldo_nota_credito), moneda.addCurrencyToNumberWithTwoDecimals(factura.getSaldoMonOrigen())));
            }
        }

    }

    /**
     * The edited balance wins when it is non-null; otherwise the original-currency balance is
     * shown with the currency and two decimals.
     */
    private void setSaldoComprobante(Vencimiento vencimiento, TextView comprobanteSaldo) {
        if (vencimiento.getSaldoVencimientoEdited() != null) {
            comprobanteSaldo.setText(moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoVencimientoEdited()));
        } else {
            comprobanteSaldo.setText(moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoMonOrigen()));
        }
    }

    private void setSaldoComprobanteNotaCredito(Vencimiento vencimiento, TextView comprobanteSaldo) {
        if (vencimiento.getSaldoVencimientoEdited() != null) {
            comprobanteSaldo.setText(String.format(context.getResources().getString(R.string.saldo_nota_credito), moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoVencimientoEdited())));
        } else {
            comprobanteSaldo.setText(String.format(context.getResources().getString(R.string.saldo_nota_credito), moneda.addCurrencyToNumberWithTwoDecimals(vencimiento.getSaldoMonOrigen())));
        }
    }

    /**
     * Rebuilds the list in its original order, substituting the given Vencimiento wherever the ids
     * compare equal with ==; non-Vencimiento entries are copied over unchanged. For example, with
     * ids [4, 7] and an edited id 7, the result is [old 4, edited 7]; if no id matches, the
     * content is unchanged. A null collection becomes an empty list, and the view is then rebuilt.
     */
    public void addEditedVencimiento(Vencimiento vencimiento) {
        Collection<IEntity> adaptedList = new ArrayList<IEntity>();
        if (entities != null) {
            for (IEntity v : entities) {
                if (v instanceof Vencimiento) {
                    if (vencimiento.getVencimientoId() == ((Vencimiento) v).getVencimientoId()){
                        adaptedList.add(vencimiento);
                    }
                    else {
                        adaptedList.add(((Vencimiento) v));
                    }

                } else{
                    adaptedList.add(v);
                }
            }
        }
        entities = adaptedList;
        invalidate();
    }

    /**
     * Same replacement as addEditedVencimiento, but keyed on the Factura GUID compared with
     * equals(), which is called on the argument's GUID, so that GUID must be non-null.
     */
    public void addEditedFactura(Factura factura) {
        Collection<IEntity> adaptedList = new ArrayList<IEntity>();
        if (entities != null) {
            for (IEntity f : entities) {
                if (f instanceof Factura) {
                    if (factura.getFacturaGuid().equals(((Factura) f).getFacturaGuid())){
                        adaptedList.add(factura);
                    }
                    else {
                        adaptedList.add(((Factura) f));
                    }

                } else{
                    adaptedList.add(f);
                }
            }
        }
        entities = adaptedList;
        invalidate();
    }

    /**
     * Uses the ERP reference when present; otherwise it builds class and number joined by "--",
     * for example class "C" and number 1502 give "C--1502".
     */
    private void setReferenciaERP(TextView comprobanteClass, Vencimiento vencimiento) {
        String refERP = vencimiento.getClaseVencimiento() + "--" + vencimiento.getNumeroComprobante();
        comprobanteClass.setText(vencimiento.getReferenciaERP() != null ? vencimiento.getReferenciaERP() : refERP);
    }
}
