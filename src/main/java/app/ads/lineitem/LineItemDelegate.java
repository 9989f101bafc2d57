/*
 * Wraps an ILineItem behind a Builder so that callers get a line item whose secondary line item
 * can be attached separately. Nearly every interface call forwards to the builder's wrapped line
 * item. The secondary line item and extra data are the exceptions. The secondary item is read from
 * and written to the builder itself. Extra data is never stored: its getter returns null and its
 * setter does nothing. The delegate keeps the builder rather than copying its fields, so changes
 * made to the builder after build are seen by the delegate, and by any other delegate built from
 * the same builder.
 */
package app.ads.lineitem;

import app.StringLookup;

import com.welsalin.ads.core.api.model.AdType;
import com.welsalin.ads.core.api.model.BannerAdSize;
import com.welsalin.ads.core.api.model.IAdUnit;
import com.welsalin.ads.core.api.model.ILineItem;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;

import java.util.Map;

public class LineItemDelegate implements ILineItem {

    public final String label = StringLookup.a("");
    /**
     * Shared, not copied: the delegate reads the builder's current fields on each call.
     */
    public Builder builder;

    public LineItemDelegate(Builder builder) {
        this.builder = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Forwards to the wrapped item; withLineItem must have been called on the builder so there is
     * a target to forward to.
     */
    @Override
    public void enableEventTrack(boolean enable) {
        Builder.getLineItem(builder).enableEventTrack(enable);
    }

    @Override
    public AdType getAdType() {
        return Builder.getLineItem(builder).getAdType();
    }

    @Override
    public IAdUnit getAdUnit() {
        return Builder.getLineItem(builder).getAdUnit();
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return Builder.getLineItem(builder).getBannerAdSize();
    }

    @Override
    public int getBannerRefreshInterval() {
        return Builder.getLineItem(builder).getBannerRefreshInterval();
    }

    @Override
    public float getEcpm() {
        return Builder.getLineItem(builder).getEcpm();
    }

    /**
     * Extra data is not forwarded to the wrapped item: reads always return null.
     */
    @Override
    public String getExtraData() {
        return null;
    }

    @Override
    public void setExtraData(String data) {
    }

    @Override
    public int getHeaderBiddingTimeOut() {
        return Builder.getLineItem(builder).getHeaderBiddingTimeOut();
    }

    @Override
    public String getId() {
        return Builder.getLineItem(builder).getId();
    }

    @Override
    public String getMediationVersion() {
        return Builder.getLineItem(builder).getMediationVersion();
    }

    @Override
    public String getName() {
        return Builder.getLineItem(builder).getName();
    }

    @Override
    public Network getNetwork() {
        return Builder.getLineItem(builder).getNetwork();
    }

    @Override
    public String getNetworkAdUnitId() {
        return Builder.getLineItem(builder).getNetworkAdUnitId();
    }

    @Override
    public String getNetworkSdkVersion() {
        return Builder.getLineItem(builder).getNetworkSdkVersion();
    }

    @Override
    public int getPriority() {
        return Builder.getLineItem(builder).getPriority();
    }

    @Override
    public String getRWVVID() {
        return Builder.getLineItem(builder).getRWVVID();
    }

    @Override
    public int getRequestTimeOut() {
        return Builder.getLineItem(builder).getRequestTimeOut();
    }

    /**
     * Served from the builder, not from the wrapped line item.
     */
    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return Builder.getSecondaryLineItem(builder);
    }

    @Override
    public Map<String, String> getServerExtras() {
        return Builder.getLineItem(builder).getServerExtras();
    }

    @Override
    public String getTId() {
        return Builder.getLineItem(builder).getTId();
    }

    @Override
    public boolean isHeaderBidding() {
        return Builder.getLineItem(builder).isHeaderBidding();
    }

    /**
     * Writes into the shared builder, so other delegates built from it see the new secondary item.
     */
    @Override
    public void setSecondaryLineItem(SecondaryLineItem item) {
        Builder.assignSecondaryLineItem(builder, item);
    }

    @Override
    public void updateEcpm(float ecpm) {
        Builder.getLineItem(builder).updateEcpm(ecpm);
    }

    public static class Builder {
        public ILineItem lineItem;
        public SecondaryLineItem secondaryLineItem;

        /**
         * Static accessors let the delegate reach builder state through one route for the wrapped
         * item and another for the secondary item.
         */
        public static ILineItem getLineItem(Builder builder) {
            return builder.lineItem;
        }

        public static SecondaryLineItem getSecondaryLineItem(Builder builder) {
            return builder.secondaryLineItem;
        }

        /**
         * Returns the item it stored, so a caller can assign and use it in one expression.
         */
        public static SecondaryLineItem assignSecondaryLineItem(Builder builder, SecondaryLineItem item) {
            builder.secondaryLineItem = item;
            return item;
        }

        /**
         * A null argument is replaced with a new LineItem from LineItem.create, so the wrapped
         * item is never null once this has been called.
         */
        public Builder withLineItem(ILineItem lineItem) {
            this.lineItem = lineItem != null ? lineItem : LineItem.create();
            return this;
        }

        public Builder withSecondaryLineItem(SecondaryLineItem secondaryLineItem) {
            this.secondaryLineItem = secondaryLineItem;
            return this;
        }

        public LineItemDelegate build() {
            return new LineItemDelegate(this);
        }
    }
}
