/*
 * Binds PicPrescribingHistoryModel records into RecyclerView rows that show a name, a status label
 * and a formatted creation time, with the status text coloured by status code. The caller passes
 * the list and a page flag to the constructor. With the flag set, the bottom divider is hidden and
 * each row becomes a full-width 80dp box with a 12dp top margin; without it, the divider shows and
 * the row wraps its width with no margin. A row tap passes its position to the HistoryInterface
 * set through setHistoryInterface, which must be set before rows are tapped.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gyy.common.utils.StringUtils;
import com.gyy.common.utils.Util;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.PicPrescribingHistoryModel;

import java.text.SimpleDateFormat;
import java.util.List;

public class PicPrescribingHistoryAdapter extends RecyclerView.Adapter<PicPrescribingHistoryAdapter.VH> {
    private Context context;
    private List<PicPrescribingHistoryModel> list;
    private HistoryInterface historyInterface;
    /**
     * Picks the row layout parameters and the divider visibility used in onBindViewHolder.
     */
    private boolean isHistoryPage;
    
    /**
     * Looks up the row's child views once per inflated row, so each bind only sets their values.
     */
    public static class VH extends RecyclerView.ViewHolder{
        private RelativeLayout rootLayout;
        private TextView name;
        private TextView time;
        private TextView state;
        private View bottomDividingLine;
        
        public VH(@NonNull View view) {
            super(view);
            rootLayout=view.findViewById(R.id.root_layout);
            name=view.findViewById(R.id.tv_name);
            time=view.findViewById(R.id.tv_time);
            state=view.findViewById(R.id.tv_state);
            bottomDividingLine=view.findViewById(R.id.bottom_dividing_line);
        }
    }

    public PicPrescribingHistoryAdapter(Context context,List<PicPrescribingHistoryModel> list,boolean isHistoryPage){
        this.context=context;
        this.list=list;
        this.isHistoryPage=isHistoryPage;
    }

    public void setHistoryInterface(HistoryInterface historyInterface) {
        this.historyInterface = historyInterface;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_prescribing_history,parent,false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        PicPrescribingHistoryModel model=list.get(position);
        holder.name.setText(model.getName());
        holder.state.setText(model.getStatus_name());
        // Status 2 gets one text colour and every other status value gets the second, so a
        // recycled row always has its colour reset.
        if(model.getStatus()==2){
            holder.state.setTextColor(Color.parseColor("#db4249"));
        }else{
            holder.state.setTextColor(Color.parseColor("#ed8732"));
        }
        // The creation value is turned into a string and formatted as date plus 24-hour time to
        // the second, after a fixed label prefix; a new SimpleDateFormat is made on each bind.
        holder.time.setText("拍方时间："+StringUtils.timestampFormat(String.valueOf(model.getCreated()),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
        holder.bottomDividingLine.setVisibility(isHistoryPage?View.GONE:View.VISIBLE);
        // Both parameter sets are rebuilt on each bind because dp2px converts using the context's
        // density. Both have an 80dp height and differ only in width and top margin.
        final RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,Util.dp2px(context,80));
        layoutParams.setMargins(0,Util.dp2px(context,12),0, 0);
        final RelativeLayout.LayoutParams layoutParams2=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,Util.dp2px(context,80));
        layoutParams2.setMargins(0,0,0, 0);
        holder.rootLayout.setLayoutParams(isHistoryPage?layoutParams:layoutParams2);
        // The listener captures the position passed to this bind and is replaced whenever the
        // holder is bound again.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyInterface.onItemClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Implemented by the screen that owns the list, which receives the index of the tapped row.
     */
    public interface HistoryInterface{
        void onItemClickListener(int position);
    }
}
