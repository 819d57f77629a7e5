/*
 * Supplies a list widget with one row per email address. getView inflates email_item_layout only
 * when no recycled view is available, then sets the row's text to the address in the museo slab
 * 700 face. The three typefaces are loaded once in the constructor and kept for all rows.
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
import com.obrerix.common.entity.Email;

import java.util.List;

/**
 * Adapter to show a list of Emails.
 */
public class EmailsAdapter extends BaseAdapter {

    private Context context;
    private List<Email> items;
    protected Typeface typeFaceMuseoSlab300;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;

    /**
     * The list is stored, not copied. getCount and getItem read it on each call, so whatever it
     * holds at that moment is what the widget sees.
     */
    public EmailsAdapter(Context context, List<Email> items) {
        this.context = context;
        this.items = items;
        typeFaceMuseoSlab300 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(this.context.getAssets(), "fonts/museo_slab_700.ttf");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // All rows share id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.email_item_layout, null);
        }

        // The text is set on every call, so a recycled row never keeps the previous address.
        TextView TextViewEmail = (TextView) convertView.findViewById(R.id.item_text);
        TextViewEmail.setTypeface(typeFaceMuseoSlab700);
        // Going through getItem keeps getView and getItem in agreement about which entry a
        // position shows.
        Email email = (Email) getItem(position);
        TextViewEmail.setText(email.getEmail());
        return convertView;
    }
}
