/*
 * Binds rows of a diamond ledger. Each row gets a category label looked up from a shared map, a
 * finish timestamp, and an amount. The amount's sign and color depend on the flow direction.
 * onBindViewHolder fills the label and time itself and hands the amount to bindDiamondAmount.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.tabi.tbean.user.TabiDiamondFlow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.drakeet.multitype.ItemViewBinder;

import app.R;

/**
 * 钻石账单流水表适配器
 */
public class DiamondFlowAdapter extends ItemViewBinder<TabiDiamondFlow, DiamondFlowAdapter.DiamondFlowHolder> {

    @Override
    public void onBindViewHolder(@NonNull DiamondFlowHolder holder, @NonNull TabiDiamondFlow diamondFlow) {
        Context context = holder.itemView.getContext();
        // Category ids are looked up in the static map. A missing or empty name falls back to the
        // entry stored under the fixed key, so unknown categories still get a label.
        String categoryName = TabiDiamondFlow.cateMap.get(diamondFlow.getCategoryId());
        if (TextUtils.isEmpty(categoryName)) {
            categoryName = TabiDiamondFlow.cateMap.get("99999");
        }
        holder.categoryText.setText(categoryName);
        holder.timeText.setText(formatDateTime(diamondFlow.getFinishedTime()));
        bindDiamondAmount(context, holder, diamondFlow);
    }

    @NonNull
    @Override
    public DiamondFlowHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_diamond_flow, viewGroup, false);
        return new DiamondFlowHolder(view);
    }

    // 处理钻石数量显示
    public final void bindDiamondAmount(Context context, @NonNull DiamondFlowHolder holder, TabiDiamondFlow diamondFlow) {
        // Positive amounts take a sign from the direction: 0 means income, shown with "+" and the
        // income color. Any other direction shows a minus-sign character and the outgoing color.
        // Zero or negative amounts are printed as they are, in the income color. For example, 50
        // with direction 0 gives "+50", 50 with direction 1 gives "−50", and 0 gives "0".
        if (diamondFlow.getDiamond() > 0) {
            if (diamondFlow.getDirection() == 0) {
                holder.amountText.setText("+" + diamondFlow.getDiamond());
                holder.amountText.setTextColor(context.getResources().getColor(R.color.flow_amount_in));
            } else {
                holder.amountText.setText("−" + diamondFlow.getDiamond());
                holder.amountText.setTextColor(context.getResources().getColor(R.color.flow_amount_out));
            }
        } else {
            holder.amountText.setText(String.valueOf(diamondFlow.getDiamond()));
            holder.amountText.setTextColor(context.getResources().getColor(R.color.flow_amount_in));
        }
    }

    public static class DiamondFlowHolder extends RecyclerView.ViewHolder {

        public TextView categoryText;
        public TextView timeText;
        public TextView amountText;

        public DiamondFlowHolder(@NonNull View itemView) {
            super(itemView);
            categoryText = itemView.findViewById(R.id.tv_label);
            timeText = itemView.findViewById(R.id.tv_flow_time);
            amountText = itemView.findViewById(R.id.tv_amount);
        }
    }

    // 格式化日期时间
    public final String formatDateTime(long timestamp) {
        // The timestamp is in milliseconds and shown in the device time zone, to the second. For
        // example, 0 gives 01/01/1970 00:00:00 in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return sdf.format(new Date(timestamp));
    }
}
