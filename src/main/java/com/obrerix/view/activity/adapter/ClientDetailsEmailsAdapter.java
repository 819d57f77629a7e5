/*
 * Shows each Email as an inflated block with address, description and type rows, and makes the
 * address row open a mail chooser when tapped. buildView stores the address on its row with setTag
 * under the email_for_click key and registers this adapter as that row's click listener. onClick
 * reads the tag back and builds an ACTION_SEND intent, wrapped in a chooser.
 */
package com.obrerix.view.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrerix.R;
import com.obrerix.common.entity.Email;

import java.util.Collection;

public class ClientDetailsEmailsAdapter extends ClientDetailsAdaper<Email> implements View.OnClickListener {

    public ClientDetailsEmailsAdapter(Context context, LinearLayout container, Collection<Email> emails) {
        super(context, container, emails);
    }

    @Override
    public View buildView(Email email) {
        LinearLayout linearLayout = (LinearLayout) inflateLayout(R.layout.email_detail_layout);

        TextView emailTextDetail = (TextView) linearLayout.findViewById(R.id.email_text);
        emailTextDetail.setTypeface(typeFaceMuseoSlab300);

        TextView emailDescriptionTextDetail = (TextView) linearLayout.findViewById(R.id.email_description_text);
        emailDescriptionTextDetail.setTypeface(typeFaceMuseoSlab300);

        TextView emailTypeTextDetail = (TextView) linearLayout.findViewById(R.id.email_type_text);
        emailTypeTextDetail.setTypeface(typeFaceMuseoSlab300);

        LinearLayout emailEmailLayout = (LinearLayout) linearLayout.findViewById(R.id.email_layout);
        checkIfCanDisplayAttribute(email.getEmail(), emailEmailLayout, emailTextDetail);
        // The tag keeps each row's own address, so this one listener serves every block; a row
        // hidden with GONE cannot be tapped.
        emailEmailLayout.setTag(R.id.email_for_click, email.getEmail());
        emailEmailLayout.setOnClickListener(this);

        LinearLayout emailDescriptionLayout = (LinearLayout) linearLayout.findViewById(R.id.email_description_layout);
        checkIfCanDisplayAttribute(email.getDescripcion(), emailDescriptionLayout, emailDescriptionTextDetail);

        LinearLayout email_type_layout = (LinearLayout) linearLayout.findViewById(R.id.email_type_layout);
        // The type code is turned into text by Email.getEmailDescription before the String test;
        // if that text is null, empty or "null", the type row is hidden.
        checkIfCanDisplayAttribute(Email.getEmailDescription(email.getTipoEmail()), email_type_layout, emailTypeTextDetail);

        return linearLayout;
    }

    @Override
    public void onClick(View view) {
        String emailString = (String) view.getTag(R.id.email_for_click);
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        // EXTRA_EMAIL takes an array of recipients, hence the one-element array.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {emailString});
        // The chooser gets an empty title, and the intent starts from the context given to the
        // constructor.
        context.startActivity(Intent.createChooser(emailIntent, ""));
    }
}
