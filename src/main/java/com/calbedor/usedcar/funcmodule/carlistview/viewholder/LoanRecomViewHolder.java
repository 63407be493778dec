package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.funcmodule.carlistview.view.LoanRecomView;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.ArrayList;

/**
 * Row of the car list (type 600) holding the monthly-payment recommendation block.
 */
public class LoanRecomViewHolder extends RecyclerView.ViewHolder {

    private final LoanRecomView loanRecomView;

    public LoanRecomViewHolder(LoanRecomView itemView) {
        super(itemView);
        loanRecomView = itemView;
    }

    public static LoanRecomViewHolder create(Context context, ViewGroup parent, LoanRecomView.LoanRecomListener listener) {
        LoanRecomView view = new LoanRecomView(context, listener);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new LoanRecomViewHolder(view);
    }

    public static void bind(LoanRecomViewHolder holder, ArrayList<CarInfoBean> cars, boolean hasCid, boolean isLoan,
                            boolean preemptiveShow, int position, String pageSource, int insertPosition) {
        if (holder == null) {
            return;
        }
        holder.loanRecomView.setCars(cars, hasCid, isLoan, preemptiveShow, pageSource, insertPosition);
    }
}
