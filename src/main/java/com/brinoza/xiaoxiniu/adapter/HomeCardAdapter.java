/*
 * Shows CardModel entries as item_home_card cards in one of two looks chosen by stype: 1 shows
 * title and content text, and 2 loads the card image with Glide. Each style hides the other with
 * INVISIBLE, which keeps the hidden part's layout space. A tap passes the row position to the
 * CardInterface set through setCardInterface; the context given at construction is used only for
 * image loading.
 */
package com.brinoza.xiaoxiniu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brinoza.xiaoxiniu.R;
import com.brinoza.xiaoxiniu.bean.CardModel;

import java.util.List;

public class HomeCardAdapter extends RecyclerView.Adapter<HomeCardAdapter.VH> {
    /**
     * When null, image cards keep their view but nothing is loaded into it.
     */
    private Context context;
    private List<CardModel> list;

    private CardInterface cardInterface;


    public HomeCardAdapter(Context context, List<CardModel> mList) {

        this.context = context;
        this.list = mList;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_card, parent, false);
        VH holder = new VH(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, final int position) {
        final CardModel bean = list.get(position);
        // A null entry leaves the recycled holder as it was, listener included.
        if (bean == null) {
            return;
        }

        // Only stype 1 and 2 are handled; any other value changes neither style, so the holder
        // keeps its earlier look, though the click listener below is still set.
        if (bean.getStype() == 1) {
            //显示标题内容那一套

            holder.cardImg.setVisibility(View.INVISIBLE);
            holder.cardTextParent.setVisibility(View.VISIBLE);

            holder.cardTitle.setText(bean.getTitle());
            holder.cardDesc.setText(bean.getContent());

        } else if (bean.getStype() == 2) {
            //显示图片

            holder.cardImg.setVisibility(View.VISIBLE);
            holder.cardTextParent.setVisibility(View.INVISIBLE);

            // The load runs only when the image, the view and the context are all non-null;
            // otherwise the ImageView keeps its earlier picture.
            if (bean.getImage() != null && holder.cardImg != null && context != null) {
                // Using the application context ties the load to the whole app's lifetime instead
                // of to one screen.
                Glide.with(context.getApplicationContext()).load(bean.getImage()).into(holder.cardImg);
            }
        }

        holder.cardParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cardInterface == null) {
                    return;
                }

                // The position is the one captured when this card was bound.
                cardInterface.onItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class VH extends RecyclerView.ViewHolder {
        private RelativeLayout cardParent;
        //图片样式，显示图片，隐藏文字样式
        private ImageView cardImg;
        //文字样式，标题内容样式，隐藏图片
        private LinearLayout cardTextParent;
        private TextView cardTitle;
        private TextView cardDesc;

        public VH(@NonNull View itemView) {
            super(itemView);

            cardParent = itemView.findViewById(R.id.card_parent);
            cardTextParent = itemView.findViewById(R.id.card_text_parent);
            cardImg = itemView.findViewById(R.id.card_img);
            cardTitle = itemView.findViewById(R.id.card_title);
            cardDesc = itemView.findViewById(R.id.card_desc);

        }
    }

    /**
     * Replaces any listener set before; with null, card taps are ignored.
     */
    public void setCardInterface(CardInterface cardInterface) {
        this.cardInterface = cardInterface;
    }

    public interface CardInterface {
        void onItemClickListener(int position);
    }
}
