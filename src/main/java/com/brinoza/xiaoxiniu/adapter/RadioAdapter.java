/*
 * Lists RadioModel options as single-choice rows and draws the selected or unselected icon from
 * each model's isSelect flag. The adapter never changes the flags itself. A tap only passes the
 * position to the RadioInterface set via setRadioInterface, so the icons change only after the
 * caller updates the models and refreshes the adapter.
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
import com.brinoza.xiaoxiniu.bean.RadioModel;

import java.util.List;

public class RadioAdapter extends RecyclerView.Adapter<RadioAdapter.VH> {
    private List<RadioModel> list;
    private RadioInterface radioInterface;
    
    public static class VH extends RecyclerView.ViewHolder{
        private RelativeLayout rootView;
        private TextView title;
        private View icon;
        public VH(@NonNull View view) {
            super(view);
            rootView=view.findViewById(R.id.root_view);
            title=view.findViewById(R.id.title);
            icon=view.findViewById(R.id.icon);
        }
    }

    public RadioAdapter(List<RadioModel> list){
        this.list=list;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_radio,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        RadioModel model=list.get(position);
        holder.title.setText(model.getTitle());
        // Both branches set the background, so a recycled row never keeps the previous option's
        // icon.
        if(model.isSelect()){
            holder.icon.setBackgroundResource(R.drawable.default_radio_current_icon);
        }else{
            holder.icon.setBackgroundResource(R.drawable.default_radio_normal_icon);
        }
        // The position is captured at bind time, and the callback runs without a null check, so
        // setRadioInterface must be called before rows are tapped.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setRadioInterface(RadioInterface radioInterface) {
        this.radioInterface = radioInterface;
    }

    /**
     * Receives the index of the tapped option so the caller can clear the other flags and set this
     * one.
     */
    public interface RadioInterface{
        void onItemClickListener(int position);
    }
}
