package com.obrerix.view.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obrerix.R;
import com.obrerix.common.entity.Clasificador;
import com.obrerix.common.entity.ClasificadorDocumento;
import com.obrerix.common.entity.ClasificadorOpcion;
import com.obrerix.view.activity.adapter.ClasificadorOpcionesAdapter;
import com.obrerix.view.dialog.DatePickerPopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the control for one clasificador (dato adicional) of a document: a label plus a spinner
 * of its options, or a text field typed by its tipo de valor. The view carries the Clasificador
 * and the ClasificadorDocumento (null for a blank control) as tags, so the values can be read
 * back from it.
 */
public class ClasificadorControlGenerator {

    /**
     * Control for a value already entered on a document, built from the clasificador it refers to.
     */
    public static View getControlForClasificador(Context context, boolean editMode, ClasificadorDocumento clasificadorDocumento) {
        return getControlForClasificador(context, editMode, clasificadorDocumento.getClasificador(), clasificadorDocumento);
    }

    /**
     * Without a clasificador, the control is a text field named and filled from the document's
     * entry.
     */
    public static View getControlForClasificador(Context context, boolean editMode, Clasificador clasificador,
                                                 ClasificadorDocumento clasificadorDocumento) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Typeface typeFaceMuseoSlab300 = Typeface.createFromAsset(context.getAssets(), "fonts/museo_slab_300.ttf");
        View view;

        if (clasificador != null && clasificador.getTipoValor() == Clasificador.TYPE_OPCIONES) {
            view = inflater.inflate(R.layout.clasificador_spinner_control, null);
            Spinner spinner = (Spinner) view.findViewById(R.id.value_spinner);

            // The adapter inserts its "select one" entry into the list it gets, so it gets a copy.
            List<ClasificadorOpcion> opciones = new ArrayList<>();
            if (clasificador.getClasificadorOpciones() != null) {
                opciones.addAll(clasificador.getClasificadorOpciones());
            }
            ClasificadorOpcionesAdapter adapter = new ClasificadorOpcionesAdapter(context, opciones);
            spinner.setAdapter(adapter);
            if (clasificadorDocumento != null) {
                spinner.setSelection(adapter.getIndexForId(clasificadorDocumento.getValorIngresadoCodigo()));
            }
            spinner.setEnabled(editMode);
        } else {
            view = inflater.inflate(R.layout.clasificador_edit_text_control, null);
            EditText editText = (EditText) view.findViewById(R.id.value_edit_text);
            editText.setTypeface(typeFaceMuseoSlab300);
            if (clasificadorDocumento != null) {
                editText.setText(clasificadorDocumento.getValorIngresado());
            }
            if (clasificador != null) {
                configureValueInput(context, editText, clasificador.getTipoValor());
            }
            editText.setEnabled(editMode);
        }

        TextView nombre = (TextView) view.findViewById(R.id.clasificador_nombre_text);
        nombre.setTypeface(typeFaceMuseoSlab300);
        nombre.setText(clasificador != null ? clasificador.getNombre() : clasificadorDocumento.getClasificadorNombre());

        view.setTag(R.id.clasificador_in_view, clasificador);
        view.setTag(R.id.clasificador_documento_in_view, clasificadorDocumento);

        return view;
    }

    /**
     * Integers and decimals get a numeric keyboard. Dates are not typed: a tap opens the date
     * picker, which writes the day in ClasificadorDocumento.SIMPLE_DATE_FORMAT_FOR_UI.
     */
    private static void configureValueInput(final Context context, final EditText editText, char tipoValor) {
        if (tipoValor == Clasificador.TYPE_INTEGER) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (tipoValor == Clasificador.TYPE_DECIMAL) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (tipoValor == Clasificador.TYPE_DATE) {
            editText.setFocusable(false);
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DatePickerPopupDialog dialog = new DatePickerPopupDialog();
                    dialog.setContext(context);
                    dialog.setViewToShowDate(editText);
                    dialog.setDateToShow(editText.getText().toString());
                    dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), null);
                }
            });
        }
    }
}
