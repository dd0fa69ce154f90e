/*
 * Shows HomeActionBtnBean entries as icon-and-title tiles built from item_home_action. A tap sends
 * the bean's action value, not the row position, to the ActionInterface given through
 * setActionterface. Null entries are skipped while binding.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.HomeActionBtnBean;

import java.util.List;

public class HomeActionAdapter extends RecyclerView.Adapter<HomeActionAdapter.VH> {
    /**
     * The caller's list reference, read on every bind and count.
     */
    private List<HomeActionBtnBean> list;

    /**
     * May stay null, in which case tile taps do nothing.
     */
    private ActionInterface actionInterface;


    public HomeActionAdapter(List<HomeActionBtnBean> mList) {
        this.list = mList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_action, parent, false);
        VH holder = new VH(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final HomeActionBtnBean bean = list.get(position);
        // A null entry returns before any view is touched, so the holder shows whatever it showed
        // before.
        if (bean == null) {
            return;
        }

        // The icon id is applied as the background drawable of a plain View rather than as an
        // image source.
        holder.homeActionBtnImg.setBackgroundResource(bean.getIconId());
        holder.homeActionBtnText.setText(bean.getTitle());

        holder.actionParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (actionInterface == null) {
                    return;
                }

                // The bean's action value is forwarded even though the callback parameter is named
                // position, so receivers must treat it as an action code.
                actionInterface.onItemClickListener(bean.getAction());
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout actionParent;
        private View homeActionBtnImg;
        private TextView homeActionBtnText;
        private TextView cardDesc;

        public VH(@NonNull View itemView) {
            super(itemView);

            // Only three of the four holder fields are looked up here.
            actionParent = itemView.findViewById(R.id.home_action_parent);
            homeActionBtnImg = itemView.findViewById(R.id.home_action_btn_img);
            homeActionBtnText = itemView.findViewById(R.id.home_action_btn_text);
        }
    }

    /**
     * Replaces any listener set before; passing null turns tile taps off.
     */
    public void setActionterface(ActionInterface actionInterface) {
        this.actionInterface = actionInterface;
    }

    public interface ActionInterface {
        void onItemClickListener(int position);
    }
}
