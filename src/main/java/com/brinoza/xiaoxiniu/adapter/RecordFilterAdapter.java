/*
 * Shows filter tags from TagsFilterModel entries as chips, plus a special expand or collapse entry
 * marked by isMoreBtn. A normal chip shows its name and count: white text on a filled background
 * when selected, grey text on an outlined background otherwise. The more chip hides the count and
 * shows an arrow and a label that follow isMoreOpen. A tap goes to one of the two RecordInterface
 * callbacks depending on the chip type, and does nothing if no interface was set.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.TagsFilterModel;

import java.util.List;

public class RecordFilterAdapter extends RecyclerView.Adapter<RecordFilterAdapter.VH> {
    private Context context;
    private List<TagsFilterModel> list;
    private RecordInterface recordInterface;
    
    public static class VH extends RecyclerView.ViewHolder{
        private LinearLayout parentLayout;
        private TextView title;
        private TextView count;
        private View arrow;
        public VH(@NonNull View view) {
            super(view);
            parentLayout=view.findViewById(R.id.parent_layout);
            title=view.findViewById(R.id.title);
            count=view.findViewById(R.id.count);
            arrow=view.findViewById(R.id.arrow);

        }
    }

    public RecordFilterAdapter(Context context,List<TagsFilterModel> list){
        this.context=context;
        this.list=list;
    }

    public void setRecordInterface(RecordInterface recordInterface) {
        this.recordInterface = recordInterface;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_filter,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final TagsFilterModel model=list.get(position);
        // Each branch sets the visibility, text and background of the views it uses, so a recycled
        // chip that changes type is fully redrawn.
        if(model.isMoreBtn()){
            holder.title.setTextColor(ContextCompat.getColor(context, R.color._dc6142));
            // The label reads collapse while open and expand while closed, and the arrow drawable
            // below follows the same flag.
            holder.title.setText(model.isMoreOpen()?"收起":"展开");
            holder.arrow.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.GONE);
            holder.arrow.setBackgroundResource(model.isMoreOpen()?R.drawable.bcrecord_closearrow:R.drawable.bcrecord_openarrow);
            holder.parentLayout.setBackgroundResource(R.drawable.stroke_white_dc6142_4_bg);
        }else{
            holder.title.setText(model.getName());
            holder.count.setVisibility(View.VISIBLE);
            holder.arrow.setVisibility(View.GONE);
            holder.count.setText("("+model.getCount()+")");
            // One colour is resolved once and applied to both the title and the count, keeping
            // them in step with the selection state.
            int color =ContextCompat.getColor(context,model.isSelect()?R.color.white:R.color._666666);
            holder.title.setTextColor(color);
            holder.count.setTextColor(color);
            holder.parentLayout.setBackgroundResource(model.isSelect()?R.drawable.circle_dc6142_4_bg:R.drawable.stroke_gray_4_bg);
        }

        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check lets the adapter be shown before, or without, a RecordInterface.
                if(recordInterface!=null){
                    // The type check uses the model captured at bind time, so the callback matches
                    // what the chip displayed.
                    if(model.isMoreBtn()){
                        recordInterface.moreBrnClickListener(position);
                    }else{
                        recordInterface.onItemClickListener(position);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * onItemClickListener handles tag chips and moreBrnClickListener handles the expand or
     * collapse chip, and both receive the bound position.
     */
    public interface RecordInterface{
        void onItemClickListener(int position);
        void moreBrnClickListener(int position);
    }
}
