/*
 * Turns ErrorMessageModel entries into HTML-styled tip rows. Each row shows the medical name in
 * bold coloured text, followed by the message content. Binding sets only the text and attaches no
 * click handling.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.ErrorMessageModel;

import java.util.List;

public class MutileTipsAdapter extends RecyclerView.Adapter<MutileTipsAdapter.VH> {

    public static class VH extends RecyclerView.ViewHolder {

        private TextView tips;

        public VH(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tips);
        }
    }

    private List<ErrorMessageModel> list;
    private ClickInterface clickInterface;

    public MutileTipsAdapter(List<ErrorMessageModel> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public MutileTipsAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mutile_tips, parent, false);
        VH vh = new VH(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull MutileTipsAdapter.VH holder, @SuppressLint("RecyclerView") final int position) {

        ErrorMessageModel m = list.get(position);
        // The title prefix depends on the size of the whole list. With one entry, the row shows
        // only the medical name and content. With two or more, each row starts with its title and
        // a full-width colon, so title "A" becomes "A：".
        String tips1 = (getItemCount() > 1 ? m.getTitle() + "：" : "");
        // Html.fromHtml parses the joined string, so the font and b tags colour and bolden only
        // the medical name while the title and content stay plain.
        holder.tips.setText(Html.fromHtml(tips1 + "<font color=\"#dc6142\"><b>" + m.getMedical() + "</b></font>" + m.getContent()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickInterface(ClickInterface clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface ClickInterface {
        void onItemClickListener(final int position);
    }
}
