/*
 * RecyclerView adapter that shows one row per line item. setItems stores the list, and rows read
 * from it by position. Every position reports the single view type TYPE_LINE_ITEM, so
 * onCreateViewHolder inflates the line-item row and onBindViewHolder casts to LineItemViewHolder.
 * That holder's bind copies the item's fields into its text views.
 */
package com.welsalin.ads.core.internal.debug.adunit;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.StringLookup;
import app.ads.lineitem.LineItem;

import com.welsalin.ads.R;

import java.util.List;

public class LineItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the only view type getItemViewType returns, and the create and bind switches both
     * key on it.
     */
    public final int TYPE_LINE_ITEM = 0;
    public Activity activity;

    public List<LineItem> items;

    public LineItemAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list as given. It must be called before the adapter is attached, because
     * getItemCount reads the list with no null check.
     */
    public void setItems(List<LineItem> items) {
        this.items = items;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if the list is reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (null == holder) {
            return;
        }

        LineItem lineItem = items.get(position);

        // TYPE_LINE_ITEM is the only type, so every holder reaching here was made as a
        // LineItemViewHolder and the cast holds.
        switch (getItemViewType(position)) {
            case TYPE_LINE_ITEM: {
                ((LineItemViewHolder) holder).bind(lineItem);
                break;
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        switch(viewType) {
            case TYPE_LINE_ITEM: {
                return new LineItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.welsalin_ads_debug_recycleritem_lineitem, viewGroup, false));
            }
            default: {
                // This case is not reached, since getItemViewType returns only TYPE_LINE_ITEM.
                return null;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_LINE_ITEM;
    }

    /**
     * Finds the row's six text views once, when the holder is created, so bind does no lookups.
     */
    public static class LineItemViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView adTypeView;
        public TextView networkNameView;
        public TextView priorityView;
        public TextView ecpmView;
        public TextView paramsView;

        public LineItemViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.textView_name);
            adTypeView = itemView.findViewById(R.id.textView_adtype);
            networkNameView = itemView.findViewById(R.id.textView_network_name);
            priorityView = itemView.findViewById(R.id.textView_priority);
            ecpmView = itemView.findViewById(R.id.textView_ecpm);
            paramsView = itemView.findViewById(R.id.textView_params);
        }

        public void bind(LineItem item) {
            nameView.setText(item.getName());
            adTypeView.setText(item.getAdType().getName());
            networkNameView.setText(item.getNetwork().getNetworkName());
            // The priority and eCPM values are each appended after a decoded label prefix.
            priorityView.setText(StringLookup.decode("") + item.getPriority());
            ecpmView.setText(StringLookup.decode("") + item.getEcpmString());
            // The item's extras are shown as a raw JSON string.
            paramsView.setText(item.getExtrasJson());
        }
    }
}
