/*
 * Shows payment options in a RecyclerView, one row per index, pairing an icon resource from one
 * list with a name from another, with one row checked at a time. Tapping a row records its
 * position as selected, redraws every row so only that row's checkbox is checked, then passes the
 * position and name to the registered listener. Rows get a click handler only if a listener was
 * set before they were bound.
 */
package com.garrera.uoopay.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrera.uoopay.R;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.MPayHolder> {

    /**
     * Starts at 0, so the first option shows as checked before any tap.
     */
    private int selectedPosition = 0;
    private Context context;
    private LayoutInflater inflater;
    private List<Integer> payIcons;
    private List<String> payNames;

    public interface OnClickItemListener {
        void OnItemClick(int position, String payName);
    }
    private OnClickItemListener onClickItemListener;

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    public PayAdapter(Context context, List<Integer> icons,List<String> names) {
        this.context = context;
        this.payIcons = icons;
        this.payNames = names;
        inflater = LayoutInflater.from(context);
    }

    @Override
    //创建新View，被LayoutManager所调用
    public MPayHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_pay,null);
        return new MPayHolder(view);
    }

    @Override
    //将数据与界面进行绑定的操作
    public void onBindViewHolder(final MPayHolder holder, final int position) {
        // Cleared first because a recycled holder may still show the checked state of an earlier
        // row.
        holder.checkBox.setChecked(false);
        if(selectedPosition == position){
            holder.checkBox.setChecked(true);
        }
        // Both lists are read at the same index, so payNames needs at least as many entries as
        // payIcons, which sets the item count.
        holder.iconView.setImageResource(payIcons.get(position));
        holder.titleView.setText(payNames.get(position));
        if (null != onClickItemListener){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    // Rebinds all rows so the box of the previously selected row is cleared.
                    notifyDataSetChanged();
                    onClickItemListener.OnItemClick(position,payNames.get(position));
                }
            });
        }
    }

    @Override
    //获取数据的数量
    public int getItemCount() {
        return payIcons.size();
    }



    class MPayHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;
        TextView titleView;
        ImageView iconView;
        public MPayHolder (View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkbox);
            titleView = view.findViewById(R.id.tv_pay);
            iconView = view.findViewById(R.id.image_pay);
        }
    }
}
