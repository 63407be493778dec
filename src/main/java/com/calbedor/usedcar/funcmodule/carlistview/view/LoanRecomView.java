package com.calbedor.usedcar.funcmodule.carlistview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.List;

/**
 * 包月推荐: the monthly-payment cars block of the car list. It lists the recommended cars as
 * car rows (a click opens the car's detail) and a "more" entry that asks the list to filter on
 * monthly-payment cars through {@link LoanRecomListener}.
 */
public class LoanRecomView extends LinearLayout {

    public interface LoanRecomListener {
        void onLoanRecomClick();
    }

    private final LinearLayout carContainer;
    private final TextView moreView;
    private LoanRecomListener listener;

    public LoanRecomView(Context context, LoanRecomListener loanRecomListener) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_loan_recom, this, true);
        carContainer = findViewById(R.id.loan_recom_cars);
        moreView = findViewById(R.id.loan_recom_more);
        listener = loanRecomListener;
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoanRecomClick();
                }
            }
        });
    }

    public void setLoanRecomListener(LoanRecomListener loanRecomListener) {
        listener = loanRecomListener;
    }

    /**
     * Shows the cars as car rows, the monthly flag and list source passed on to each row.
     */
    public void setCars(List<CarInfoBean> cars, boolean hasCid, boolean isLoan, boolean preemptiveShow, String pageSource, int insertPosition) {
        carContainer.removeAllViews();
        if (cars == null) {
            return;
        }
        for (int i = 0; i < cars.size(); i++) {
            CarInfoBean car = cars.get(i);
            if (car == null) {
                continue;
            }
            CarViewHolder holder = CarViewHolder.create(getContext(), carContainer, null);
            CarViewHolder.bind(holder, car, hasCid, isLoan, preemptiveShow, i, pageSource, insertPosition);
            carContainer.addView(holder.itemView);
        }
    }
}
