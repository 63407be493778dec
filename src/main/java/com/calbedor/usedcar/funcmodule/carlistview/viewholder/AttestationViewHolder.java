/*
 * A list view holder whose item view is a credit car view built around an inflated title layout.
 * The factory creates that view, gives it a fixed light background and wraps it. Bind passes the
 * list of credit car beans and a query string straight to the view.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.carlistview.view.CreditCarView;
import com.calbedor.usedcar.uccarlist.bean.CreditCarBean;

import java.util.ArrayList;

public class AttestationViewHolder extends RecyclerView.ViewHolder {

    private CreditCarView creditCarView;

    /**
     * The credit car view is both the item view handed to RecyclerView and the object that later
     * receives the data.
     */
    public AttestationViewHolder(CreditCarView itemView) {
        super(itemView);
        creditCarView = itemView;
    }

    public void bindCreditCars(ArrayList<CreditCarBean> creditCarList, String queryString) {
        if (null != creditCarView) {
            creditCarView.setCreditCarData(creditCarList, queryString);
        }
    }

    public static RecyclerView.ViewHolder create(Context context, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_credit_car_title, parent, false);
        // The inflated layout is handed to the credit car view, and that view, not the inflated
        // layout, becomes the holder's item view.
        CreditCarView creditCarView = new CreditCarView(context, itemView, false);
        creditCarView.setCreditCarBgColor(Color.parseColor("#FFFCF8"));
        AttestationViewHolder attestationViewHolder = new AttestationViewHolder(creditCarView);
        return attestationViewHolder;
    }

    public static void bind(@NonNull AttestationViewHolder viewHolder, @NonNull ArrayList<CreditCarBean> creditCarList, String queryString) {
        // Only the holder is checked here. The list is passed on as given.
        if (null == viewHolder) {
            return;
        }
        viewHolder.bindCreditCars(creditCarList, queryString);
    }
}
