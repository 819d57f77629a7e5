/*
 * Lets the user pick an article sort order from a spinner filled with every ArticuloOrdenamiento
 * value. When the sort button is tapped, it passes the chosen value to a listener and closes. The
 * caller must call setContext and setListener before showing it. onCreate closes the dialog when
 * no context was set, onCreateDialog loads the fonts and onCreateView builds the spinner.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.common.entity.vo.ArticuloOrdenamiento;
import com.obrerix.view.activity.adapter.ArticuloOrdenamientoAdapter;
import com.obrerix.view.dialog.listener.ArticulosFilterDialogListener;

import java.util.Arrays;
import java.util.List;

public class ArticulosFilterDialog extends DialogFragment implements View.OnClickListener
{
    /**
     * Set through setContext and used for the spinner adapter. getContext() is not overridden
     * here, so the fonts in onCreateDialog load from the fragment's host context rather than from
     * this field.
     */
    private Context context;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    protected Typeface typeFaceMuseoSlab300;
    private Spinner orderBySpinner;
    private ArticulosFilterDialogListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system (rotation, process restore) without its setters: it closes.
        if (context == null) {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(),  "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(getContext().getAssets(),  "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(getContext().getAssets(),  "fonts/museo_slab_700.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout mainLayout = (LinearLayout)inflater.inflate(R.layout.articulos_filter_layout, null);
        orderBySpinner = mainLayout.findViewById(R.id.sort_spinner);
        TextView title = mainLayout.findViewById(R.id.title);
        title.setTypeface(typeFaceMuseoSlab700);
        Button btnFilter = mainLayout.findViewById(R.id.button_sort);
        btnFilter.setTypeface(typeFaceMuseoSlab700);
        btnFilter.setOnClickListener(this);
        // Must run after orderBySpinner is assigned, because fillSpinners sets that spinner's
        // adapter.
        fillSpinners();
        return mainLayout;
    }

    @Override
    public void onClick(View view) {
        // Only the sort button is registered with this listener, so no other id reaches this
        // switch with an action.
        switch (view.getId())
        {
            case R.id.button_sort:
                onSortSelected();
                break;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(ArticulosFilterDialogListener listener) {
        this.listener = listener;
    }

    private void fillSpinners() {
        // Offers the enum constants in declaration order. A spinner starts on position 0, so
        // tapping sort without changing it returns the first constant.
        List<ArticuloOrdenamiento> ordenamientos = Arrays.asList(ArticuloOrdenamiento.values());
        ArticuloOrdenamientoAdapter adapter = new ArticuloOrdenamientoAdapter(context,ordenamientos);
        orderBySpinner.setAdapter(adapter);
    }

    private void onSortSelected() {
        // The cast relies on the adapter returning ArticuloOrdenamiento items for each position.
        // The listener is called before the dialog is dismissed.
        ArticuloOrdenamiento ordenamiento = (ArticuloOrdenamiento)orderBySpinner.getSelectedItem();
        listener.onSortSelected(ordenamiento);
        this.dismiss();
    }
}
