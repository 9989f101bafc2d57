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
    public Builder adUnit;

    public LineItemDelegate(Builder builder) {
        this.adUnit = builder;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void enableEventTrack(boolean enable) {
        Builder.getLineItem(adUnit).enableEventTrack(enable);
    }

    @Override
    public AdType getAdType() {
        return Builder.getLineItem(adUnit).getAdType();
    }

    @Override
    public IAdUnit getAdUnit() {
        return Builder.getLineItem(adUnit).getAdUnit();
    }

    @Override
    public BannerAdSize getBannerAdSize() {
        return Builder.getLineItem(adUnit).getBannerAdSize();
    }

    @Override
    public int getBannerRefreshInterval() {
        return Builder.getLineItem(adUnit).getBannerRefreshInterval();
    }

    @Override
    public float getEcpm() {
        return Builder.getLineItem(adUnit).getEcpm();
    }

    @Override
    public String getExtraData() {
        return null;
    }

    @Override
    public void setExtraData(String data) {
    }

    @Override
    public int getHeaderBiddingTimeOut() {
        return Builder.getLineItem(adUnit).getHeaderBiddingTimeOut();
    }

    @Override
    public String getId() {
        return Builder.getLineItem(adUnit).getId();
    }

    @Override
    public String getMediationVersion() {
        return Builder.getLineItem(adUnit).getMediationVersion();
    }

    @Override
    public String getName() {
        return Builder.getLineItem(adUnit).getName();
    }

    @Override
    public Network getNetwork() {
        return Builder.getLineItem(adUnit).getNetwork();
    }

    @Override
    public String getNetworkAdUnitId() {
        return Builder.getLineItem(adUnit).getNetworkAdUnitId();
    }

    @Override
    public String getNetworkSdkVersion() {
        return Builder.getLineItem(adUnit).getNetworkSdkVersion();
    }

    @Override
    public int getPriority() {
        return Builder.getLineItem(adUnit).getPriority();
    }

    @Override
    public String getRWVVID() {
        return Builder.getLineItem(adUnit).getRWVVID();
    }

    @Override
    public int getRequestTimeOut() {
        return Builder.getLineItem(adUnit).getRequestTimeOut();
    }

    @Override
    public SecondaryLineItem getSecondaryLineItem() {
        return Builder.getSecondaryLineItem(adUnit);
    }

    @Override
    public Map<String, String> getServerExtras() {
        return Builder.getLineItem(adUnit).getServerExtras();
    }

    @Override
    public String getTId() {
        return Builder.getLineItem(adUnit).getTId();
    }

    @Override
    public boolean isHeaderBidding() {
        return Builder.getLineItem(adUnit).isHeaderBidding();
    }

    @Override
    public void setSecondaryLineItem(SecondaryLineItem item) {
        Builder.assignSecondaryLineItem(adUnit, item);
    }

    @Override
    public void updateEcpm(float ecpm) {
        Builder.getLineItem(adUnit).updateEcpm(ecpm);
    }

    public static class Builder {
        public ILineItem lineItem;
        public SecondaryLineItem secondaryLineItem;

        public static ILineItem getLineItem(Builder builder) {
            return builder.lineItem;
        }

        public static SecondaryLineItem getSecondaryLineItem(Builder builder) {
            return builder.secondaryLineItem;
        }

        public static SecondaryLineItem assignSecondaryLineItem(Builder builder, SecondaryLineItem item) {
            builder.secondaryLineItem = item;
            return item;
        }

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
