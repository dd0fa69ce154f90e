/*
 * Lists taboo entries, each showing its abstain text and a delete button. Row taps and delete taps
 * are both forwarded by position through TabooInterface, which the caller registers with
 * setTabooInterface. The list passed to the constructor is read directly for both binding and item
 * count.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.CommonTabooModel;

import java.util.List;

public class CommonTabooAdapter extends RecyclerView.Adapter<CommonTabooAdapter.VH> {

    private List<CommonTabooModel> list;

    private TabooInterface tabooInterface;

    public CommonTabooAdapter(List<CommonTabooModel> list) {
        this.list = list;
    }

    public void setTabooInterface(TabooInterface tabooInterface) {
        this.tabooInterface = tabooInterface;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_taboo, parent, false);
        return new CommonTabooAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        CommonTabooModel model = list.get(position);

        // Each ASCII comma is shown as the Chinese enumeration mark, so "a,b,c" appears as
        // "a、b、c". A null abstain value would throw here.
        holder.labelName.setText(model.getAbstain().replace(",","、"));

        holder.labelParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a tap on the row does nothing.
                if (tabooInterface == null) {
                    return;
                }

                tabooInterface.onItemClickListener(position);
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler uses the listener without a null check, so setTabooInterface must
                // have been called before any delete button can be tapped.
                tabooInterface.onItemDeleteListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {

        private LinearLayout labelParent;

        private TextView labelName;

        private LinearLayout deleteBtn;

        public VH(@NonNull View itemView) {
            super(itemView);

            labelParent = itemView.findViewById(R.id.label_parent);

            labelName = itemView.findViewById(R.id.label_name);

            deleteBtn = itemView.findViewById(R.id.delete_btn);
        }
    }

    /**
     * onItemClickListener receives the position of a tapped entry, and onItemDeleteListener the
     * position whose delete button was tapped.
     */
    public interface TabooInterface {
        void onItemClickListener(int position);
        void onItemDeleteListener(int position);
    }
}
