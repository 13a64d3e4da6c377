/*
 * Lists products by name and price. The row at position select gets the selected background and
 * text color, and every other row gets the unselected style. select starts at 0, so the first
 * product shows as chosen before any tap. setSelect stores a new position and rebinds all rows,
 * which moves the highlight, and getSelect lets a caller read which product is chosen.
 */
package com.nb.gongsi.ui.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.gongsi.R;
import com.nb.gongsi.net.res.ProductRes;

import java.util.List;

public class PayAdapter extends BaseQuickAdapter<ProductRes.ListBean, BaseViewHolder> {
    private Context context;
    /**
     * Layout position of the highlighted row; a value outside the list highlights no row.
     */
    private int select;

    public PayAdapter(List<ProductRes.ListBean> data, Context context) {
        super(R.layout.item_pay, data);
        this.context = context;
        select = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductRes.ListBean item) {

        // For example, with select 1 and three products, only the second row gets
        // shape_matrix_pay_select_bac and colorD0B88A text, and the other two get the unselected
        // drawable and colorFFFFFD.
        if(helper.getLayoutPosition() == select){
            helper.setBackgroundRes(R.id.rl_root, R.drawable.shape_matrix_pay_select_bac)
                    .setTextColor(R.id.tv_product_name, ContextCompat.getColor(context, R.color.colorD0B88A))
                    .setTextColor(R.id.tv_new_price, ContextCompat.getColor(context, R.color.colorD0B88A));
        }else{
            helper.setBackgroundRes(R.id.rl_root, R.drawable.shape_matrix_pay_unselect_bac)
                    .setTextColor(R.id.tv_product_name, ContextCompat.getColor(context, R.color.colorFFFFFD))
                    .setTextColor(R.id.tv_new_price, ContextCompat.getColor(context, R.color.colorFFFFFD));
        }

        helper.setText(R.id.tv_product_name, item.getProductName())
                .setText(R.id.tv_new_price, String.valueOf(item.getPrice()));
    }

    public int getSelect() {
        return select;
    }

    public void setSelect(int select) {
        this.select = select;
        // notifyDataSetChanged rebinds every row, because both the old and the new highlighted
        // rows must redraw and only the position is known here.
        notifyDataSetChanged();
    }

}
