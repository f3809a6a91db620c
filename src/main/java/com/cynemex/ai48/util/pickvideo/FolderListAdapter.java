/*
 * Lists directories by name and reports the tapped Directory to a FolderListListener. The listener
 * set through setListener is a separate field from the base class's selection listener, and only
 * this one is called here.
 */
package com.cynemex.ai48.util.pickvideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jiejieliu.qiongppt.R;
import com.cynemex.ai48.util.pickvideo.beans.Directory;

import java.util.ArrayList;

public class FolderListAdapter extends BaseAdapter<Directory, FolderListAdapter.FolderListViewHolder> {

  public FolderListAdapter(Context context, ArrayList<Directory> list) {
    super(context, list);
  }

  public interface FolderListListener {
    void onFolderListClick(Directory directory);
  }

  @Override
  public FolderListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(mContext)
        .inflate(R.layout.vw_layout_item_folder_list, parent, false);
    return new FolderListViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(FolderListViewHolder holder, int position) {
    // Only the name is bound, and each bind replaces the row's click listener.
    holder.mTvTitle.setText(mList.get(position).getName());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Taps are ignored until setListener has been called.
        if (mListener != null) {
          // The position is read at click time, so the reported Directory is the one the row
          // currently holds.
          mListener.onFolderListClick(mList.get(holder.getAdapterPosition()));
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }

  /**
   * This private field hides the inherited mListener of the same name, so setOnSelectStateListener
   * has no effect on folder taps.
   */
  private FolderListListener mListener;

  public void setListener(FolderListListener listener) {
    mListener = listener;
  }

  public class FolderListViewHolder extends RecyclerView.ViewHolder {

    private TextView mTvTitle;

    public FolderListViewHolder(View itemView) {
      super(itemView);
      mTvTitle = itemView.findViewById(R.id.tv_folder_title);
    }
  }
}
