/*
 * Renders collected receipts (ReciboCobro) straight into a given LinearLayout rather than through
 * a list view. adapt inflates one row per receipt and appends it; invalidate clears the container
 * and then adapts. Calling adapt twice without clearing duplicates the rows. Each row shows a
 * reference and the cancelled amount formatted with the currency. It is tagged with its receipt
 * under a key that depends on the subtype, and it gets the shared long-click listener, which can
 * read that tag.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.Moneda;
import com.obrerix.common.entity.ReciboCobro;
import com.obrerix.common.entity.ReciboFactura;
import com.obrerix.common.entity.ReciboVencimiento;

import java.util.Collection;

public class CobrosAdapter {

    private Context context;
    private LinearLayout container;

    private Moneda moneda;

    private Collection<ReciboCobro> cobros;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;

    private View.OnLongClickListener onLongClickListener;

    /**
     * The long-click listener is supplied by the caller and attached to every row.
     */
    public CobrosAdapter(Context context, LinearLayout container,Collection<ReciboCobro> cobros,Moneda moneda,View.OnLongClickListener onLongClickListener){
        this.context = context;
        this.container = container;
        this.moneda = moneda;
        this.cobros = cobros;
        this.onLongClickListener = onLongClickListener;
        this.typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        this.typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
    }

    public void adapt(){

        // A null or empty collection adds no rows.
        if (this.cobros != null)
            if (this.cobros.size() > 0 )
                for ( ReciboCobro cobro : this.cobros ) {
                    buildView(cobro);
                }


    }

    /**
     * Returns the same collection the adapter renders, not a copy.
     */
    public Collection<ReciboCobro> getItems(){

        if ( this.cobros == null )
            return null;

        return this.cobros;

    }

    private void buildView(ReciboCobro cobro) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This local container is the new row and shadows the field. The row is added to
        // this.container, the parent, at the end.
        LinearLayout container = (LinearLayout)inflater.inflate(R.layout.resumen_cobro_item,null);

        TextView clase = (TextView)container.findViewById(R.id.factura_class_text);
        TextView saldo = (TextView)container.findViewById(R.id.factura_saldo_text);

        clase.setTypeface(typeFaceMuseoSlab300);
        saldo.setTypeface(typeFaceMuseoSlab300);

        // Anything that is not a ReciboVencimiento is treated as a ReciboFactura and cast to it
        // later, so the collection should hold only these two types.
        if ( cobro instanceof ReciboVencimiento) {

            fillViewWithReciboVencimiento(cobro, clase, saldo, container);
        }else {

            fillViewWithReciboFactura(cobro, clase, saldo, container);
        }

        // The listener is attached after the row is tagged, so it can identify the receipt through
        // the tag.
        container.setOnLongClickListener(onLongClickListener);
        this.container.addView(container);
    }

    private void fillViewWithReciboFactura(ReciboCobro cobro, TextView clase, TextView saldo, LinearLayout container) {

        // setReferenciaERP only writes text for ReciboVencimiento, so for an invoice this call
        // leaves the text unchanged; the next lines set it.
        setReferenciaERP(clase, cobro);
        ReciboFactura rc = (ReciboFactura)cobro;
        // The reference is class, letter code and number joined by hyphens. For example, class F,
        // letter A and number 123 give F-A-123.
        clase.setText(rc.getFactura().getClase()+"-"+rc.getFactura().getLetra().getCodigo()+"-"+rc.getFactura().getNumero());
        saldo.setText(moneda.addCurrencyToNumberWithTwoDecimals(cobro.getMontoCanceladoMonOrigen()));
        // Invoice rows use factura_in_view and due-date rows use vencimiento_in_view, so a
        // listener can tell the two kinds apart by key.
        container.setTag(R.id.factura_in_view,cobro);
    }



    private void fillViewWithReciboVencimiento(ReciboCobro cobro, TextView clase, TextView saldo, LinearLayout container) {

        // Classes other than those listed write no text. The row still gets its tag below, but the
        // reference and amount keep the layout's defaults.
        switch (cobro.getClase()){
            case "F":
            case "C":
            case "D":
            case "R":
            case "O":{

                setReferenciaERP(clase, cobro);
                fillSaldoText(cobro, saldo);
                break;
            }
            // RF shows the plain amount and skips the credit-note check in fillSaldoText.
            case "RF":{

                setReferenciaERP(clase, cobro);
                saldo.setText(moneda.addCurrencyToNumberWithTwoDecimals(cobro.getMontoCanceladoMonOrigen()));
                break;
            }
        }
        container.setTag(R.id.vencimiento_in_view,cobro);
    }

    private void fillSaldoText(ReciboCobro cobro, TextView saldo) {

        ReciboVencimiento vencimiento = (ReciboVencimiento)cobro;

        // The check uses the class of the underlying vencimiento, not the receipt's own class. R,
        // O and C use the saldo_nota_credito format; any other class, or a missing vencimiento,
        // shows the plain amount.
        if ( ( vencimiento.getVencimiento() != null && vencimiento.getVencimiento().getClaseVencimiento().equals("R"))
                ||
             ( vencimiento.getVencimiento() != null && vencimiento.getVencimiento().getClaseVencimiento().equals("O"))
                ||
             ( vencimiento.getVencimiento() != null && vencimiento.getVencimiento().getClaseVencimiento().equals("C"))
           ){

            // The string resource is the format pattern, and the currency-formatted amount fills
            // its placeholder.
            saldo.setText(String.format(context.getResources().getString(R.string.saldo_nota_credito),moneda.addCurrencyToNumberWithTwoDecimals(cobro.getMontoCanceladoMonOrigen())));
        }else {

            saldo.setText(moneda.addCurrencyToNumberWithTwoDecimals(cobro.getMontoCanceladoMonOrigen()));
        }
    }

    private void setReferenciaERP(TextView clase, ReciboCobro cobro){

        //si es una clase de vencimiento le seteo la referencia del ERP que viene en el maestro de vencimiento.
        if ( cobro instanceof ReciboVencimiento) {

            ReciboVencimiento vencimiento = (ReciboVencimiento)cobro;
            // With no vencimiento, the reference text is left as the layout had it.
            if ( vencimiento.getVencimiento() != null )
                clase.setText(vencimiento.getVencimiento().getReferenciaERP());
        }
    }

    private void clear(){

        // removeAllViews drops every child of the container, including any views not added by this
        // adapter.
        container.removeAllViews();
    }

    public void invalidate() {

        // Clearing first keeps adapt from appending a second copy of every row.
        clear();
        adapt();
    }
}
