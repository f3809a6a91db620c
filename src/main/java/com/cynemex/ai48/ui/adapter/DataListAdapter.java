/*
 * Binds a flat list of templates to a grid, each cell showing the name and a cover loaded with
 * Glide. Selection is kept as a (group, position) pair, and only group 0 highlights, since the
 * data forms one group. A tap hands group 0, the holder's current position and the bound template
 * to the listener. The highlight moves only when setSelected is called.
 */
package com.cynemex.ai48.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynemex.ai48.net.common.dto.ThemeDto;
import com.jiejieliu.qiongppt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The template grid. The loaded list is one group (0); a tap reports the group, the item's
 * position and its template, and setSelected marks the chosen one.
 */
public class DataListAdapter extends RecyclerView.Adapter<DataListAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(int parentPosition, int position, ThemeDto themeDto);
    }

    /**
     * Both the list constructor and setData copy into this list, so later changes to the caller's
     * list don't show here.
     */
    private final List<ThemeDto> data = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * -1 means nothing is selected; setData resets both to -1, since a position in the old list
     * says nothing about the new one.
     */
    private int selectedGroup = -1;
    private int selectedPosition = -1;

    public DataListAdapter(Context context, List<ThemeDto> list) {
        data.addAll(list);
    }

    public DataListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ThemeDto> list) {
        data.clear();
        data.addAll(list);
        selectedGroup = -1;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy; changing it bypasses notifyDataSetChanged.
     */
    public List<ThemeDto> getData() {
        return data;
    }

    public void setSelected(int group, int position) {
        selectedGroup = group;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ThemeDto theme = data.get(position);
        holder.name.setText(theme.name);
        Glide.with(holder.cover).load(theme.coverUrl).into(holder.cover);
        // Both parts must match: setSelected(1, 3) highlights nothing, while setSelected(0, 3)
        // highlights the fourth cell.
        boolean selected = selectedGroup == 0 && selectedPosition == position;
        holder.itemView.setBackgroundResource(selected ? R.drawable.shapebg_eff8ff_radio12 : R.drawable.shapebg_white_cor_12);
        holder.itemView.setOnClickListener(v -> {
            // Reads the position at tap time rather than at bind time; it is
            // RecyclerView.NO_POSITION (-1) when the item has been removed and layout hasn't
            // caught up.
            if (listener != null) listener.onItemClick(0, holder.getAdapterPosition(), theme);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.ivCover);
            name = itemView.findViewById(R.id.tvName);
        }
    }
}
