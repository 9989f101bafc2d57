/*
 * Renders a debug list of ad events in a RecyclerView, choosing one of four row layouts by the
 * runtime class of each item. getItemViewType maps each item to a type code. onCreateViewHolder
 * inflates the matching layout into a holder. onBindViewHolder casts the holder and the item back
 * to that same pair and fills the row. The activity given to the constructor is passed to ad-unit
 * rows, so a tap on one can open AdUnitActivity for that row.
 */
package com.welsalin.ads.core.internal.debug;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.StringLookup;
import app.ad.event.AdErrorEvent;
import app.ad.event.AdEvent;
import app.ad.event.AdNamedEvent;
import app.ad.event.AdValueEvent;

import com.welsalin.ads.R;
import com.welsalin.ads.core.internal.debug.adunit.AdUnitActivity;
import com.welsalin.ads.core.internal.debug.model.MediationInfo;

import java.util.List;

public class DebugAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes used by getItemViewType, onCreateViewHolder and onBindViewHolder. They are
     * instance fields, but because they are final and set from constants they still count as
     * constant expressions, so they can serve as switch case labels.
     */
    public final int TYPE_TITLE = 0;
    public final int TYPE_GLOBAL = 1;
    public final int TYPE_MEDIATION = 2;
    public final int TYPE_ADUNIT = 3;

    public Activity activity;
    /**
     * getItemCount reads this list with no null check, so setItems must supply a list before the
     * RecyclerView asks for its size.
     */
    public List<AdEvent> items;

    public DebugAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Stores the reference it is given and calls no notify method, so the caller must refresh the
     * RecyclerView itself after changing the list.
     */
    public void setItems(List<AdEvent> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * The checks run in this order, so an item that is an instance of more than one of these
     * classes gets the first match; an item that is both an AdValueEvent and an AdNamedEvent
     * becomes a title row. An item of none of the four classes yields -1, which matches no case in
     * either switch below.
     */
    public int getItemViewType(int position) {
        AdEvent item = items.get(position);
        if (item instanceof AdValueEvent) {
            return TYPE_TITLE;
        } else if (item instanceof AdNamedEvent) {
            return TYPE_GLOBAL;
        } else if (item instanceof MediationInfo) {
            return TYPE_MEDIATION;
        } else if (item instanceof AdErrorEvent) {
            return TYPE_ADUNIT;
        }

        return -1;
    }

    /**
     * The view type is worked out again from the list entry, not taken from the holder, so the
     * casts below depend on the entry at this position having the same class as when the holder
     * was created.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        AdEvent item = items.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.bind((AdValueEvent) item);
                break;

            case TYPE_GLOBAL:
                GlobalViewHolder globalViewHolder = (GlobalViewHolder) holder;
                globalViewHolder.bind((AdNamedEvent) item);
                break;

            case TYPE_MEDIATION:
                MediationViewHolder mediationViewHolder = (MediationViewHolder) holder;
                mediationViewHolder.bind((MediationInfo) item);
                break;

            case TYPE_ADUNIT:
                AdUnitViewHolder adUnitViewHolder = (AdUnitViewHolder) holder;
                adUnitViewHolder.bind(activity, (AdErrorEvent) item);
                break;
        }
    }

    /**
     * Each case inflates with attachToRoot set to false, so the RecyclerView can attach the row
     * itself. The parent is still passed, so the root's layout parameters are resolved against it.
     * A type code with no case returns null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                View titleView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.welsalin_ads_debug_recycleritem_title, parent, false);
                return new TitleViewHolder(titleView);

            case TYPE_GLOBAL:
                View globalView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.welsalin_ads_debug_recycleritem_global, parent, false);
                return new GlobalViewHolder(globalView);

            case TYPE_MEDIATION:
                View mediationView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.welsalin_ads_debug_recycleritem_mediation, parent, false);
                return new MediationViewHolder(mediationView);

            case TYPE_ADUNIT:
                View adUnitView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.welsalin_ads_debug_recycleritem_adunit, parent, false);
                return new AdUnitViewHolder(adUnitView);
        }

        return null;
    }

    /**
     * The position doubles as the id, so an item's id changes whenever items are inserted or
     * removed before it.
     */
    public long getItemId(int position) {
        return position;
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textView_title);
        }

        public void bind(AdValueEvent info) {
            titleView.setText(info.value);
        }
    }

    public static class GlobalViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView infoView;

        public GlobalViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.textView_title);
            infoView = itemView.findViewById(R.id.textView_info);
        }

        /**
         * The event's name goes in the title field and its value in the info field.
         */
        public void bind(AdNamedEvent info) {
            titleView.setText(info.name);
            infoView.setText(info.value);
        }
    }

    public static class MediationViewHolder extends RecyclerView.ViewHolder {

        public TextView networkNameView;

        public TextView sdkVersionView;

        public TextView mediationVersionView;

        public TextView debugModeView;

        public TextView testModeView;

        public MediationViewHolder(View itemView) {
            super(itemView);

            networkNameView = itemView.findViewById(R.id.textView_network_name);
            sdkVersionView = itemView.findViewById(R.id.textView_sdk_version);
            mediationVersionView = itemView.findViewById(R.id.textView_mediation_version);
            debugModeView = itemView.findViewById(R.id.textView_debug_mode);
            testModeView = itemView.findViewById(R.id.textView_test_mode);
        }

        /**
         * A null or empty version falls back to a fixed lookup string instead of leaving the field
         * blank, because TextUtils.isEmpty treats null as empty. Each of the two flags picks one
         * of two lookup strings.
         */
        public void bind(MediationInfo mediationInfo) {

            networkNameView.setText(mediationInfo.mNetworkName);
            sdkVersionView.setText(TextUtils.isEmpty(mediationInfo.mSdkVersion) ? StringLookup.decode("") : mediationInfo.mSdkVersion);
            mediationVersionView.setText(TextUtils.isEmpty(mediationInfo.mMediationVersion) ? StringLookup.decode("") : mediationInfo.mMediationVersion);
            debugModeView.setText(mediationInfo.mDebugMode ? StringLookup.decode("") : StringLookup.decode(""));
            testModeView.setText(mediationInfo.mTestMode ? StringLookup.decode("") : StringLookup.decode(""));

        }
    }

    public static class AdUnitViewHolder extends RecyclerView.ViewHolder {

        public TextView adUnitNameView;

        public TextView adUnitIdView;

        public TextView loadModeView;

        public AdUnitViewHolder(View itemView) {
            super(itemView);

            adUnitNameView = itemView.findViewById(R.id.textView_adUnitName);

            adUnitIdView = itemView.findViewById(R.id.textView_adUnitId);

            loadModeView = itemView.findViewById(R.id.textView_loadMode);
        }

        /**
         * Fills the three fields from the error event's message, source and details. The click
         * listener is set again on every bind, so a recycled row opens AdUnitActivity with the
         * source of the item it now shows, not that of an earlier item.
         */
        public void bind(final Activity activity, final AdErrorEvent info) {
            adUnitNameView.setText(info.message);

            adUnitIdView.setText(info.source);

            loadModeView.setText(info.details);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdUnitActivity.start(activity, info.source);
                }
            });
        }
    }
}
