/*
 * Generic RecyclerView adapter base that holds the item list and the context, offers add and
 * refresh helpers that change the list and then redraw every row, and keeps an optional selection
 * listener for subclasses to call.
 */
package com.cynemex.ai48.util.pickvideo;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.cynemex.ai48.util.pickvideo.callback.OnSelectStateListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

  public Context mContext;
  /**
   * This is the caller's own list object, so changes the caller makes to it show up after the next
   * notify.
   */
  public ArrayList<T> mList;
  public void add(T item){
    mList.add(item);
    notifyDataSetChanged();
  }
  /**
   * Replaces the whole content with a single item.
   */
  public void refresh(T item){
    mList.clear();
    mList.add(item);
    notifyDataSetChanged();
  }
  public void add(int index,T item){
    mList.add(index,item);
    notifyDataSetChanged();
  }

  public void add(List<T> list) {
    mList.addAll(list);
    notifyDataSetChanged();
  }

  public void refresh(List<T> list) {
    mList.clear();
    mList.addAll(list);
    notifyDataSetChanged();
  }

  public List<T> getDataSet() {
    return mList;
  }

  public BaseAdapter(Context context, ArrayList<T> list) {
    mContext = context;
    mList = list;
  }

  /**
   * Stays null until setOnSelectStateListener is called, so code that calls it has to check for
   * null.
   */
  public OnSelectStateListener<T> mListener;

  public void setOnSelectStateListener(OnSelectStateListener<T> listener) {
    mListener = listener;
  }
}
