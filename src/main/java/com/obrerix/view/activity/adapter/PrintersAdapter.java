/*
 * Backs a list of Bluetooth printers with one configure_printer_item_layout row per device,
 * showing its address, its name and a check image that appears only for a device marked
 * configured. Rows are recycled, so the check image's visibility is set both ways on every bind.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.sync.task.BluetoothDeviceData;

import java.util.List;

public class PrintersAdapter extends BaseAdapter {

    private Context context;
    /**
     * The list is held by reference and read directly by position in getCount and getItem.
     */
    private List<BluetoothDeviceData> printers;

    public PrintersAdapter(Context context, List<BluetoothDeviceData> printers){
        this.context = context;
        this.printers = printers;
    }

    @Override
    public int getCount() {
        return printers.size();
    }

    @Override
    public Object getItem(int position) {
        return printers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must identify a printer by position or through
        // getItem, never by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.configure_printer_item_layout, null);
        }

        final BluetoothDeviceData device = (BluetoothDeviceData)getItem(position);

        ImageView printerConfigured = (ImageView) convertView.findViewById(R.id.printer_configured);

        // Visibility is set in both branches because a recycled row may still show the image from
        // a configured device.
        if (!device.IsConfigured()) {
            printerConfigured.setVisibility(View.GONE);
        } else {
            printerConfigured.setVisibility(View.VISIBLE);
        }

        TextView address = (TextView) convertView.findViewById(R.id.address_text);
        // The address and name both come from the wrapped device object returned by getDevice.
        address.setText(device.getDevice().getAddress());

        TextView name = (TextView) convertView.findViewById(R.id.name_text);
        name.setText(device.getDevice().getName());

        return convertView;
    }
}
