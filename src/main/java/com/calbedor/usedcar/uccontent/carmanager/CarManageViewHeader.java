/*
 * Header of the car management screen. It shows the car's image, title, detail line and asking
 * price, the three assessed prices and the inquiry count. Taps on the car card and on the delete,
 * modify, mark-sold and price-submit controls go to one CarManageViewHeaderListener, and they do
 * nothing until setCarManagerViewHeaderListener has been called. A TextWatcher on the price input
 * limits entries to two decimals and rewrites leading dots and zeros before the text reaches
 * onPriceSubmit. Callers fill the view through bindCarInfo, setPriceInfo, setPriceCount and
 * setCarSellState.
 */
package com.calbedor.usedcar.uccontent.carmanager;

import com.calbedor.usedcar.funcmodule.user.carmanager.AssessPrice;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.utils.NumberUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.mysalecar.adapter.MySaleCarAdapter;

public class CarManageViewHeader extends RelativeLayout implements View.OnClickListener {

    private static final int DECIMAL_DIGITS = 2;
    private CarManageViewHeaderListener listener;

    public void setCarManagerViewHeaderListener(CarManageViewHeaderListener carManagerViewHeaderListener) {
        this.listener = carManagerViewHeaderListener;
    }

    /**
     * Each method matches one tappable control in the header; the fragment implements all of them.
     */
    interface CarManageViewHeaderListener {
        void onPriceSubmit(String price);

        void onDelete();

        void onModify();

        void onMarkSold();

        void onCarInfoClick();

    }


    private RelativeLayout layoutCarInfo;
    private ImageView imgCarIcon;
    private TextView txtCarTitle;
    private TextView txtCarKm;
    private TextView txtCarPrice;

    private TextView txtDelete;
    private TextView txtModify;
    private TextView txtSell;

    private TextView txtPrice4s;
    private TextView txtPriceMerchant;
    private TextView txtPricePersonal;
    private TextView txtPriceOneself;
    private EditText editPriceNum;
    private TextView txtPriceSubmit;

    private TextView txtPriceCount;

    /**
     * Every constructor calls initViews, so all child views exist whichever constructor the
     * inflater uses.
     */
    public CarManageViewHeader(Context context) {
        super(context);
        initViews(context);
    }

    public CarManageViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);


    }

    public CarManageViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public void initViews(Context context) {
        // Inflating with this view as the root attaches the layout's children here, so the lookups
        // below find them.
        View view = inflate(context, R.layout.car_manage_veiw_header, this);

        layoutCarInfo = (RelativeLayout) view.findViewById(R.id.layout_car_manager_car_info);
        imgCarIcon = (ImageView) view.findViewById(R.id.img_car_info_icon);
        txtCarTitle = (TextView) view.findViewById(R.id.txt_car_info_title);
        txtCarKm = (TextView) view.findViewById(R.id.txt_car_info_km);
        txtCarPrice = (TextView) view.findViewById(R.id.txt_car_info_price);

        txtDelete = (TextView) view.findViewById(R.id.txt_car_manager_delete);
        txtModify = (TextView) view.findViewById(R.id.txt_car_manager_modify);
        txtSell = (TextView) view.findViewById(R.id.txt_car_manager_sell);

        //价格展示
        txtPrice4s = (TextView) view.findViewById(R.id.txt_car_manager_price_4s);
        txtPriceMerchant = (TextView) view.findViewById(R.id.txt_car_manager_price_merchant);
        txtPricePersonal = (TextView) view.findViewById(R.id.txt_car_manager_price_personar);
        txtPriceOneself = (TextView) view.findViewById(R.id.txt_car_manager_price_oneself);
        editPriceNum = (EditText) view.findViewById(R.id.edit_car_manager_price_num);
        txtPriceSubmit = (TextView) view.findViewById(R.id.txt_car_manager_price_submit);
        txtPriceCount = (TextView) view.findViewById(R.id.txt_car_manager_price_count);
        // Must run after all the lookups, because it dereferences the views that were just found.
        bindClicks();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id; a null listener makes every tap a no-op. Price submit passes
        // the raw input text, which may be empty.
        switch (v.getId()) {
            case R.id.layout_car_manager_car_info:
                if (listener != null) {
                    listener.onCarInfoClick();
                }
                break;
            case R.id.txt_car_manager_delete:
                if (listener != null) {
                    listener.onDelete();
                }
                break;
            case R.id.txt_car_manager_modify:
                if (listener != null) {
                    listener.onModify();
                }
                break;
            case R.id.txt_car_manager_sell:
                if (listener != null) {
                    listener.onMarkSold();
                }
                break;
            case R.id.txt_car_manager_price_submit:
                if (listener != null) {
                    listener.onPriceSubmit(getPriceModify());
                }
                break;
            default:
        }
    }



    private void bindClicks() {
        layoutCarInfo.setOnClickListener(this);
        txtDelete.setOnClickListener(this);
        txtModify.setOnClickListener(this);
        txtSell.setOnClickListener(this);
        txtPriceSubmit.setOnClickListener(this);
        setPricePoint(editPriceNum);
    }


    public void bindCarInfo(Context context, CarInfoBean carInfo) {
        loadCarImage(context, carInfo);
        setTxtCarInfoTitle(carInfo.carname);
        setTxtCarInfoKm(AbsCarViewHolder.buildDetailText(carInfo, false));
        setTxtCarInfoPrice(carInfo.price);
        // Only state 2 counts as sold, which hides the sell and modify controls.
        setCarSellState(carInfo.state == 2);

    }

    public void setPriceCount(int count) {
        if (txtPriceCount == null) {
            return;
        }
        txtPriceCount.setText("共" + count + "条询价");
    }


    private void loadCarImage(Context context, CarInfoBean infoBean) {
        if (imgCarIcon == null) {
            return;
        }
        MySaleCarAdapter.loadCarImage(context, imgCarIcon, infoBean);

    }

    private void setTxtCarInfoTitle(String carTitle) {
        if (txtCarTitle != null) {
            txtCarTitle.setText(carTitle);
        }

    }

    private void setTxtCarInfoKm(String carKm) {
        if (txtCarKm != null) {
            txtCarKm.setText(carKm);
        }
    }

    /**
     * Example: "5.6" is formatted by NumberUtil, shown with 万 on both price labels, and the input
     * is cleared. An empty price changes nothing. A non-numeric price throws before anything is
     * set, so only the car price label shows "--".
     */
    public void setTxtCarInfoPrice(String price) {
        if (txtCarPrice == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(price)) {
                String prices = NumberUtil.formatFloat(Float.valueOf(price));
                // If the formatter returns an empty string, the label reads "--万".
                prices = TextUtils.isEmpty(prices) ? "--" : prices;
                String priceStr = prices + "万";
                txtCarPrice.setText(priceStr);
                setTxtPriceOneself(priceStr);
                //每次修改输入框内容置空
                clearPriceInput();

            }

        } catch (Exception e) {
            e.printStackTrace();
            txtCarPrice.setText("--");

        }


    }

    private void clearPriceInput() {
        if (editPriceNum == null) {
            return;
        }
        editPriceNum.setText("");
    }

    private void setTxtPriceOneself(String priceOneself) {
        if (txtPriceOneself == null) {
            return;
        }
        txtPriceOneself.setText(priceOneself);
    }

    private void setTxtPrice4S(String price4s) {
        if (txtPrice4s == null) {
            return;
        }
        txtPrice4s.setText(price4s + "万");
    }

    private void setTxtPriceMerchant(String priceMerchant) {
        if (txtPriceMerchant == null) {
            return;
        }
        txtPriceMerchant.setText(priceMerchant + "万");
    }

    private void setTxtPricePersonal(String priceTransaction) {
        if (txtPricePersonal == null) {
            return;
        }
        txtPricePersonal.setText(priceTransaction + "万");
    }


    private String getPriceModify() {
        if (editPriceNum == null) {
            return "";
        }
        return editPriceNum.getText().toString();

    }


    /**
     * Reads the personal price back from its label and strips the 万 unit: "5.6万" becomes "5.6",
     * and an unset label gives its current text.
     */
    private String getTransactionPrice() {
        if (txtPricePersonal == null) {
            return "";
        }
        String price = txtPricePersonal.getText().toString();
        if (price.contains("万")) {
            price = price.replace("万", "").trim();
        }
        return price;
    }

    public void setPriceInfo(AssessPrice price) {
        String replace = price.replace; //零售价
        String dealer = price.dealer;//商家
        String personal = price.personal;//交易价格
        // All three values must be non-empty and not exactly "0"; otherwise the labels keep their
        // earlier text. A value such as "0.0" still passes.
        if (!TextUtils.isEmpty(replace)&&!replace.equals("0")&&!TextUtils.isEmpty(dealer)&&
                !dealer.equals("0")&&!TextUtils.isEmpty(personal)&&!personal.equals("0")){
            setTxtPrice4S(price.replace);
            setTxtPriceMerchant(price.dealer);
            setTxtPricePersonal(price.personal);
        }


    }

    /**
     * Does nothing unless both views exist. Unsold shows both controls, with the sell label reset.
     */
    public void setCarSellState(boolean sold) {
        if (txtSell == null || txtModify == null) {
            return;
        }
        if (sold) {
            txtSell.setText("已售");
            txtSell.setVisibility(GONE);
            txtModify.setVisibility(GONE);
        } else {
            txtSell.setText("设为已售");
            txtSell.setVisibility(VISIBLE);
            txtModify.setVisibility(VISIBLE);
        }

    }

    /**
     * Each setText below fires this watcher again. The second pass finds nothing to change, so the
     * rewrites settle after one round.
     */
    private void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().contains(".")) {
                    // More than two digits after the dot are cut to two: "12.345" becomes "12.34",
                    // and the cursor moves to the end.
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        editText.setText(charSequence);
                        editText.setSelection(charSequence.length());
                    }
                }
                // Since substring(0) is the whole trimmed text, this matches only an input that is
                // a lone ".", which becomes "0." with the cursor after the dot.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    editText.setText(charSequence);
                    editText.setSelection(2);
                }

                // A leading zero followed by anything but a dot is reduced to "0": "05" becomes
                // "0", while "0.5" is kept.
                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    if (!charSequence.toString().substring(1, 2).equals(".")) {
                        editText.setText(charSequence.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


}
