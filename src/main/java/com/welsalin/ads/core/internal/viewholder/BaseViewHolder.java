/*
 * RecyclerView.ViewHolder is abstract, so this empty subclass gives a concrete holder that simply
 * wraps an item view.
 */
package com.welsalin.ads.core.internal.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder  {
    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
