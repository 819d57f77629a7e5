/*
 * Extends the read-only discounts block with a clickable title whose clicks are forwarded to the
 * interaction controller, plus a method that shows or hides the discounts container.
 */
package com.obrerix.view.activity.custom;

import android.view.View;
import android.widget.LinearLayout;

import com.brimeren.android.ui.mvp.ui.InteractionController;
import com.obrerix.R;

public class ArticleDiscountsLayoutArticleScreen extends ArticleDiscountsPriceLayout
                                                 implements View.OnClickListener {

    private LinearLayout descuentosTitle;

    /*
    ** Constructor
     */

    public ArticleDiscountsLayoutArticleScreen(LinearLayout linearLayout,
                                               InteractionController interactionController) {
        super(linearLayout, interactionController);
    }

    /*
    ** Metodo de Binding
     */

    @Override
    public void bindViews() {
        // The parent must bind first, because changeVisibilityOfDiscounts relies on the
        // descuentosContainer found there.
        super.bindViews();
        this.descuentosTitle =
                (LinearLayout) this.view.findViewById(R.id.descuentos_title);
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        this.interactionController.handleClick(view);
    }

    /*
    ** Metodos Privados
     */

    private void bindListeners() {
        // If the layout has no descuentos_title, no listener is set and onClick is never reached
        // from it.
        if (this.descuentosTitle != null)
            this.descuentosTitle.setOnClickListener(this);
    }

    public void changeVisibilityOfDiscounts() {
        // Toggle: VISIBLE becomes GONE, and any other state, INVISIBLE included, becomes VISIBLE.
        int newVisibility = this.descuentosContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        this.descuentosContainer.setVisibility(newVisibility);
    }

}
