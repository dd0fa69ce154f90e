/*
 * Builds a two-level menu: each ClassicMenuModel row shows its name and, when selected, expands an
 * inner RecyclerView of its sub types backed by ClassicMenuChildAdapter. A tap on a top-level row
 * reports the menu position, and a child tap is turned into a pair of menu position and child
 * position; both go to the ClassicMenuInterface. The adapter only reads isSelect, so expanding or
 * collapsing a group needs the owner to change the model and rebind.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.ClassicMenuModel;

import java.util.List;

public class ClassicMenuAdapter extends RecyclerView.Adapter<ClassicMenuAdapter.VH> {

    private Context context;
    private List<ClassicMenuModel> list;
    private ClassicMenuInterface classicMenuInterface;

    public ClassicMenuAdapter(Context context, List<ClassicMenuModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classic_menu, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, final int menuPosition) {
        ClassicMenuModel model = list.get(menuPosition);

        holder.name.setText(model.getName());


        // A selected row uses the highlight colour and the open arrow and shows its child list;
        // any other row uses the normal colour and the closed arrow and collapses the list to
        // GONE.
        if (model.isSelect()) {
            holder.name.setTextColor(ContextCompat.getColor(context, R.color._f1be24));
            holder.iconDown.setBackgroundResource(R.drawable.sidebar_arrow_open);
            holder.childRv.setVisibility(View.VISIBLE);
        } else {
            holder.name.setTextColor(ContextCompat.getColor(context, R.color._333333));
            holder.iconDown.setBackgroundResource(R.drawable.sidebar_arrow_close);
            holder.childRv.setVisibility(View.GONE);
        }

        // A new child adapter is built on every bind, so the inner list always reflects getSubType
        // of the model at this position.
        ClassicMenuChildAdapter adapter = new ClassicMenuChildAdapter(context, model.getSubType());
        adapter.setChildInterface(new ClassicMenuChildAdapter.ChildInterface() {
            @Override
            public void onItemClickListener(int childPosition) {
                // menuPosition is captured from this bind, which tells the outer callback which
                // group the tapped child belongs to.
                classicMenuInterface.onChildItemClickListener(menuPosition, childPosition);
            }
        });

        holder.childRv.setAdapter(adapter);

        // A fresh LinearLayoutManager is also set on each bind, which lays the children out as a
        // vertical list.
        holder.childRv.setLayoutManager(new LinearLayoutManager(context));

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Called without a null check, so setClassicMenuInterface must come before any
                // tap.
                classicMenuInterface.onItemClickListener(menuPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setClassicMenuInterface(ClassicMenuInterface classicMenuInterface) {
        this.classicMenuInterface = classicMenuInterface;
    }

    public interface ClassicMenuInterface {
        void onItemClickListener(int menuPosition);
        void onChildItemClickListener(int menuPosition, int childPosition);
    }

    public static class VH extends RecyclerView.ViewHolder {
        private LinearLayout parentLayout;
        private TextView name;
        private View iconDown;
        private RecyclerView childRv;

        public VH(View itemView) {
            super(itemView);
            parentLayout = itemView.findViewById(R.id.parent_layout);
            name = itemView.findViewById(R.id.name);
            iconDown = itemView.findViewById(R.id.icon_down);
            childRv = itemView.findViewById(R.id.child_rv);
        }
    }
}
