/*
 * Shows action buttons in a RecyclerView, each with an icon and a title from an IMActionBtnBean.
 * The caller passes the list at construction and may register an ActionInterface at any time. A
 * tap on a row sends that row's action value, not its position, to the listener. The adapter reads
 * the caller's list on every bind and count, so the caller must notify it after changing that
 * list.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.IMActionBtnBean;

import java.util.List;

public class IMActionAdapter extends RecyclerView.Adapter<IMActionAdapter.VH> {

    /**
     * Looks up the row's views once per inflated row, so binding does no searches of the view
     * tree.
     */
    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout actionParent;
        private View homeActionBtnImg;
        private TextView homeActionBtnText;
        private TextView cardDesc;

        public VH(View itemView) {
            super(itemView);
            actionParent = itemView.findViewById(R.id.home_action_parent);
            homeActionBtnImg = itemView.findViewById(R.id.home_action_btn_img);
            homeActionBtnText = itemView.findViewById(R.id.home_action_btn_text);
        }
    }

    private List<IMActionBtnBean> list;
    private ActionInterface actionInterface;

    public IMActionAdapter(List<IMActionBtnBean> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public IMActionAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_action, parent, false);
        VH vh = new VH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull IMActionAdapter.VH holder, @SuppressLint("RecyclerView") final int position) {
        // A null entry binds an empty row with no click action.
        IMActionBtnBean ba = list.get(position);
        if (ba != null) {
            holder.homeActionBtnImg.setBackgroundResource(ba.getIconId());
            holder.homeActionBtnText.setText(ba.getTitle());

            // The listener captures the bean itself, so a tap reports the action of the item bound
            // to this row at that moment. The listener is checked when the click happens, so one
            // registered after binding still receives taps.
            holder.actionParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionInterface == null)
                        return;
                    actionInterface.onItemClickListener(ba.getAction());
                }
            });
        } else {
            // Each view is reset because holders are recycled. Without this, a row for a null
            // entry would keep the icon, title and click handler of the item it showed before.
            holder.homeActionBtnImg.setBackgroundResource(0);
            holder.homeActionBtnText.setText("");
            holder.actionParent.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setActionterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

    /**
     * Receives the getAction value of the tapped bean, even though the parameter is named
     * position.
     */
    public interface ActionInterface {
        void onItemClickListener(final int position);
    }
}
