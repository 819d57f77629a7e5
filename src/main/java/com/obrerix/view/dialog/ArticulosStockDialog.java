/*
 * Shows an article's stock information, given as an HTML string, in a WebView with a close button.
 * The article id and HTML are fixed when the dialog is constructed. onCreateView Base64-encodes
 * the HTML and loads it as data, so characters such as '#' or '%' in the markup are not read as
 * URL syntax.
 */
package com.obrerix.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.R;

public class ArticulosStockDialog extends DialogFragment implements View.OnClickListener
{
    private final int articleId;
    private final String stockHtml;
    private Context context;
    protected Typeface typeFaceMuseoSlab500;
    protected Typeface typeFaceMuseoSlab700;
    protected Typeface typeFaceMuseoSlab300;

    public ArticulosStockDialog(int articleId, String stockHtml)
    {
        this.articleId = articleId;
        this.stockHtml = stockHtml;
    }

    /**
     * The fragment framework re-creates a DialogFragment through its public no-argument
     * constructor. This one yields id 0 and empty HTML, so a re-created dialog shows a blank page.
     */
    public ArticulosStockDialog()
    {
        this(0, "");
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Fonts load from the fragment's host context through getContext(), which is not
        // overridden in this class.
        typeFaceMuseoSlab300 = Typeface.createFromAsset(getContext().getAssets(),  "fonts/museo_slab_300.ttf");
        typeFaceMuseoSlab500 = Typeface.createFromAsset(getContext().getAssets(),  "fonts/museo_slab_500.otf");
        typeFaceMuseoSlab700 = Typeface.createFromAsset(getContext().getAssets(),  "fonts/museo_slab_700.ttf");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LinearLayout mainLayout = (LinearLayout)inflater.inflate(R.layout.articulos_stock_layout, null);
        TextView title = mainLayout.findViewById(R.id.title);
        title.setTypeface(typeFaceMuseoSlab700);
        Button btnClose = mainLayout.findViewById(R.id.button_close);
        btnClose.setTypeface(typeFaceMuseoSlab700);
        btnClose.setOnClickListener(this);
        final String mimeType = "text/html";
        final String encoding = "base64";
        String datosStock = stockHtml;
        // NO_PADDING drops the trailing '=' characters; for example, 4 bytes of HTML encode to 6
        // characters instead of 8.
        int base64Flags = Base64.NO_PADDING;
        // getBytes() with no argument uses the default charset, which is UTF-8 on Android.
        byte[] datosStockBytes = datosStock.getBytes();
        String datosStockBase64 = Base64.encodeToString(datosStockBytes, base64Flags);
        WebView page = (WebView)mainLayout.findViewById(R.id.stock_data_view);
        page.loadData(datosStockBase64, mimeType, encoding);

        return mainLayout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.button_close:
                this.dismiss();
                break;
        }
    }
}
