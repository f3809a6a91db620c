/*
 * Lists stored creations by title in a grid and passes the tapped creation object to the listener.
 * The constructor keeps the given list as is, while setData stores a copy and rebinds everything.
 * In both cases the list must not be null, because getItemCount calls size on it.
 */
package com.cynemex.ai48.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.ai48.database.entity.CreationListInfo;
import com.jiejieliu.qiongppt.R;

import java.util.ArrayList;
import java.util.List;

/** The home grid of stored creations; a tap reports the creation. */
public class WriteAdapter extends RecyclerView.Adapter<WriteAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(CreationListInfo item);
    }

    private final Context context;
    private List<CreationListInfo> list;
    private OnItemClickListener listener;

    public WriteAdapter(Context context, List<CreationListInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<CreationListInfo> list) {
        // The copy means later changes to the caller's list don't reach the adapter until setData
        // is called again.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CreationListInfo item = list.get(position);
        holder.title.setText(item.title);
        // Captures the item bound at this position, so a tap reports that object rather than
        // looking the position up again.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(item);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
        }
    }
}
