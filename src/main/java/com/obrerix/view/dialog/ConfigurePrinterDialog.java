/*
 * Searches for printers with a StartConfigurePrinterTask each time the dialog resumes, then shows
 * the results in a list or shows a no-data text when there are none. Tapping a printer stores its
 * name and address in GeneralPreferences, notifies the optional handler given to the constructor
 * and closes. Results arrive through the GetPrinterTaskListener callbacks, which switch visibility
 * between the list and the no-data text. Those callbacks touch views built in onCreateView, so
 * they rely on the view existing before the task reports.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;
import com.obrerix.common.preferences.GeneralPreferences;
import com.obrerix.presenter.task.listener.GetPrinterTaskListener;
import com.obrerix.sync.task.BluetoothDeviceData;
import com.obrerix.sync.task.StartConfigurePrinterTask;
import com.obrerix.view.activity.adapter.PrintersAdapter;

import java.util.List;

public class ConfigurePrinterDialog extends DialogFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener,
        GetPrinterTaskListener {
    /**
     * Null when the no-argument constructor is used, which is how the framework re-creates the
     * fragment, so onItemClick checks it before calling.
     */
    private final IConfigurePrinterDialogSelected handler;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    protected Typeface typeFaceMuseoSlab300;
    private Context context;
    private LinearLayout mainLayout;
    private ListView list;
    private StartConfigurePrinterTask getConfigurePrinterTask;
    private TextView noDataText;

    public ConfigurePrinterDialog(IConfigurePrinterDialogSelected handler)
    {
        this.handler = handler;
    }

    public ConfigurePrinterDialog()
    {
        this(null);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Falls back to the fragment's host context when setContext was not called, as after a
        // re-creation.
        if (context == null) {
            context = getContext();
        }
        // A new task starts on every resume, so returning to the dialog searches again; the field
        // holds only the latest task.
        StartConfigurePrinterTask task= new StartConfigurePrinterTask(context, this);
        getConfigurePrinterTask = task;
        getConfigurePrinterTask.execute();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fonts come from the fragment's own context. The task, preferences and adapter use the
        // context from setContext, or the fragment's own context when none was set.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(),  "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(getContext().getAssets(),  "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(getContext().getAssets(),  "fonts/museo_slab_700.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mainLayout = (LinearLayout)inflater.inflate(R.layout.configure_printer_dialog_layout, null);

        Toolbar toolbar = mainLayout.findViewById(R.id.actionbar_toolbar);
        TextView toolbarTitle = (TextView)toolbar.findViewById(R.id.actionbar_title);
        toolbarTitle.setText(getResources().getString(R.string.pair_printers_title));
        toolbarTitle.setTypeface(typeFaceMuseoSlab500);

        list = mainLayout.findViewById(R.id.printers_list);
        noDataText = (TextView)mainLayout.findViewById(R.id.no_data_for_filter_text);
        list.setOnItemClickListener(this);
        return mainLayout;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPrintersFound(List<BluetoothDeviceData> printers) {
        // A null or empty result is treated like onPrintersNotFound; zero printers hides the list
        // and shows the no-data text.
        if(printers!=null&&!printers.isEmpty())
        {
            showList(printers);
        }else {
            hideListAndShowNoData();
        }
    }

    @Override
    public void onPrintersNotFound() {
        hideListAndShowNoData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Preferences are written only for a non-null row item, but the dialog is dismissed in
        // either case.
        BluetoothDeviceData selectedPrinterData = (BluetoothDeviceData)parent.getItemAtPosition(position);
        if(selectedPrinterData!=null)
        {
            GeneralPreferences preferences = GeneralPreferences.getInstance(context);
            // Name and address are saved before the handler runs, so the handler sees the new
            // printer already stored.
            preferences.setPrinterName(selectedPrinterData.getDevice().getName());
            preferences.setPrinterAddress(selectedPrinterData.getDevice().getAddress());
            if(handler != null)
            {
                handler.OnPrinterDeviceSelected(selectedPrinterData);
            }
        }
        dismiss();
    }

    private void showList(List<BluetoothDeviceData> printers)
    {
        noDataText.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        // A fresh adapter is built for each result, replacing any list shown earlier.
        PrintersAdapter adapter = new PrintersAdapter(context, printers);
        list.setAdapter(adapter);
    }

    private void hideListAndShowNoData()
    {
        list.setVisibility(View.GONE);
        noDataText.setVisibility(View.VISIBLE);
    }
}
