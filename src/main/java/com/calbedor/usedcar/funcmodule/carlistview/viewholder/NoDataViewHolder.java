/*
 * Shows the empty-result view. create inflates the layout and looks up the button, the guess-like
 * section and its hint text by id. bind wires the button to NoDataClickListener and shows the
 * section only when the given car list is non-empty.
 */
package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uclibrary.support.PushSettings;

import java.util.List;

public class NoDataViewHolder extends RecyclerView.ViewHolder {

    private Button button;
    private View emptyView;
    private Context context;
    private NoDataClickListener listener;
    private TextView hintText;

    public NoDataViewHolder(Context context, View view) {
        super(view);

        this.context = context;
    }

    public static NoDataViewHolder create(Context context, NoDataClickListener listener, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.not_data_background_layout, parent, false);
        NoDataViewHolder holder = new NoDataViewHolder(context, view);
        holder.listener = listener;
        holder.button = (Button) view.findViewById(R.id.button_no_data);
        holder.emptyView = view.findViewById(R.id.ll_guesslike);
        holder.hintText = (TextView) view.findViewById(R.id.ll_guesslike_text);

        return holder;
    }

    public static void bind(@NonNull NoDataViewHolder holder, List<CarInfoBean> carList, int adapterPosition) {
        if (holder == null || holder.itemView == null)
            return;

        // A new click listener is set on each bind, and it reads holder.listener at click time;
        // that field is set once by create.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.listener == null)
                    return;

                holder.listener.onButtonClick(v);
            }
        });

        // Only whether the list is empty matters here; this holder does not draw the cars in it.
        if (carList == null || carList.isEmpty()) {
            holder.emptyView.setVisibility(View.GONE);
        } else {
            holder.emptyView.setVisibility(View.VISIBLE);
            // The hint caption is one of two fixed strings, chosen by PushSettings.isPushEnabled
            // for the holder's context.
            if (PushSettings.isPushEnabled(holder.context)) {
                holder.hintText.setText("您可能喜欢");
            } else {
                holder.hintText.setText("随便看看");
            }
        }
    }

    public interface NoDataClickListener {
        void onButtonClick(View v);
    }
}
