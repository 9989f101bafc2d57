/*
 * Describes why an ad load failed, at one of two levels: a single line item failure, or an ad unit
 * failure that aggregates a list of line item failures. A numeric code chooses the short message.
 * Chained setters fill in the line item, ad unit, spent times and extra codes, and getMessage
 * assembles a readable report from those fields. An ad unit error built with setLineItemErrorList
 * takes its code from the last line item error in the list and renders each child through
 * describeLineItem(true). The short message is derived from the code at construction and again
 * only when setLineItemErrorList replaces the code.
 */
package com.welsalin.ads.core.api.listener;

import android.text.TextUtils;

import app.StringLookup;
import app.ads.lineitem.AdUnitInfo;
import app.ads.lineitem.LineItem;

import com.welsalin.ads.core.api.model.LoadMode;

import java.util.List;

public class AdError {
    /**
     * Error categories held in code; BLOCKED and any value outside 0..7 share the last branch of
     * buildShortMessage.
     */
    public final static int ERROR_CODE_INTERNAL_ERROR = 0; // 未知错误
    public final static int ERROR_CODE_INVALID_REQUEST = 1; // 无效的请求
    public final static int ERROR_CODE_NETWORK_ERROR = 2; // 网络错误
    public final static int ERROR_CODE_NO_FILL = 3; // 没有广告填充
    public final static int ERROR_CODE_TIMEOUT = 4; // 超时
    public final static int ERROR_CODE_OVER_IMP_CAP = 5; // 超过展示限制
    public final static int ERROR_CODE_IN_IMP_PACE = 6; // 展示间距限制
    public final static int ERROR_CODE_BLOCKED = 7; // 被block

    /**
     * Public and writable, but writing it directly leaves shortMessage describing the old code;
     * setLineItemErrorList is the only method here that updates both.
     */
    public int code;
    public String shortMessage;
    public String innerMessage;
    // 是否AdUnit级别的Error
    public boolean adUnitLevelError;
    /**
     * Read by getMessage only when adUnitLevelError is true; set together with that flag by
     * setIsAdUnitLevelError.
     */
    public AdUnitInfo adUnit;
    // code 和msg
    public int lineItemCode;
    public String lineItemMessage;

    /**
     * Divided by 1000.0f when printed, so 2500 is shown as 2.5.
     */
    public long lineItemFailedSpentTime;
    public LineItem lineItem;
    public long adUnitFailedSpentTime;

    /**
     * Children of an ad unit level error; the last element decides this error's code.
     */
    public List<AdError> lineItemErrors;

    // blocked的code码
    public int blockedCode;

    /**
     * Derives shortMessage from the code immediately, so the code must be assigned before
     * buildShortMessage runs.
     */
    public AdError(int code) {
        this.code = code;
        shortMessage = buildShortMessage();
        lineItemCode = -1;
        lineItemMessage = "";
    }

    public static AdError INTERNAL_ERROR() {
        return new AdError(ERROR_CODE_INTERNAL_ERROR);
    }

    public static AdError INVALID_REQUEST() {
        return new AdError(ERROR_CODE_INVALID_REQUEST);
    }

    public static AdError TIMEOUT() {
        return new AdError(ERROR_CODE_TIMEOUT);
    }

    public static AdError NETWORK_ERROR() {
        return new AdError(ERROR_CODE_NETWORK_ERROR);
    }

    public static AdError NO_FILL() {
        return new AdError(ERROR_CODE_NO_FILL);
    }

    public static AdError OVER_IMP_CAP() {
        return new AdError(ERROR_CODE_OVER_IMP_CAP);
    }

    public static AdError IN_IMP_PACE() {
        return new AdError(ERROR_CODE_IN_IMP_PACE);
    }

    public static AdError BLOCKED() {
        return new AdError(ERROR_CODE_BLOCKED);
    }

    /**
     * Declared final, so a subclass cannot override it while the constructor is still running.
     * Maps the current code to a message; for example, code 3 takes the NO_FILL branch.
     */
    public final String buildShortMessage() {
        String shortMessage;
        switch (code) {
            case AdError.ERROR_CODE_INTERNAL_ERROR:
                shortMessage = StringLookup.lookup("");
                break;
            case AdError.ERROR_CODE_INVALID_REQUEST:
                shortMessage = StringLookup.lookup("");
                break;
            case AdError.ERROR_CODE_TIMEOUT:
                shortMessage = StringLookup.lookup("");
                break;
            case AdError.ERROR_CODE_NETWORK_ERROR:
                shortMessage = StringLookup.lookup("");
                break;
            case AdError.ERROR_CODE_NO_FILL:
                shortMessage = StringLookup.lookup("");
                break;
            case AdError.ERROR_CODE_OVER_IMP_CAP:
                shortMessage = StringLookup.lookup("");
                break;
            case ERROR_CODE_IN_IMP_PACE:
                shortMessage = StringLookup.lookup("");
                break;
            // An unknown code such as 9 falls through to the same message as BLOCKED.
            case ERROR_CODE_BLOCKED:
            default:
                shortMessage = StringLookup.lookup("");
                break;
        }
        return shortMessage;
    }

    /**
     * Each appendError overload overwrites the stored value rather than adding to it, so a second
     * call replaces the first.
     */
    public AdError appendError(String lineItemMessage) {
        this.lineItemMessage = lineItemMessage;
        return this;
    }

    public AdError appendError(int lineItemCode) {
        this.lineItemCode = lineItemCode;
        return this;
    }

    public AdError appendError(int lineItemCode, String lineItemMessage) {
        this.lineItemCode = lineItemCode;
        this.lineItemMessage = lineItemMessage;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public AdError innerMessage(String innerMsg) {
        innerMessage = innerMsg;
        return this;
    }

    public String getInnerMessage() {
        return innerMessage;
    }

    public String getMessage() {
        // TextUtils.isEmpty treats null and "" alike, so the inner message and its separator are
        // added only when there is inner text.
        String shortMessage = TextUtils.isEmpty(innerMessage) ? this.shortMessage : this.shortMessage + StringLookup.lookup("") + innerMessage;

        // Ad unit level errors describe the unit passed to setIsAdUnitLevelError and all child
        // line item errors; otherwise the report covers this single line item and the unit that
        // holds it.
        if (adUnitLevelError) {
            // A line break goes before the child list only when it has two or more entries, so a
            // single child stays on the same line.
            return StringLookup.lookup("") + shortMessage + StringLookup.lookup("") + describeAdUnit(adUnit) + StringLookup.lookup("") + ((lineItemErrors != null && lineItemErrors.size() > 1) ? "\n" : "") + StringLookup.lookup("") + describeLineItemErrors() + StringLookup.lookup("") + (adUnitFailedSpentTime / 1000.0f) +  StringLookup.lookup("");
        } else {
            // Without a line item there is no holder to describe, so a fixed placeholder takes its
            // place; describeLineItem(false) leaves out the spent time and short message that this
            // line already prints.
            return StringLookup.lookup("") + shortMessage + StringLookup.lookup("") + (lineItem != null ? describeAdUnit(lineItem.getAdUnitHolder()) : StringLookup.lookup("")) +  StringLookup.lookup("") + describeLineItem(false) + StringLookup.lookup("") + (lineItemFailedSpentTime / 1000.0f) +  StringLookup.lookup("");
        }
    }

    /**
     * A null or empty list gives an empty string; entries are joined with newlines and get no
     * trailing one.
     */
    public final String describeLineItemErrors() {
        String lineItemErrorDes = "";
        if (lineItemErrors != null) {
            for (AdError lineItemError : lineItemErrors) {
                lineItemErrorDes += lineItemError.describeLineItem(true);
                // indexOf returns the first position of an entry, so an instance listed twice is
                // judged by its first position when deciding whether a newline follows.
                if (lineItemErrors.indexOf(lineItemError) < lineItemErrors.size() - 1) {
                    lineItemErrorDes += "\n";
                }
            }
        }
        return lineItemErrorDes;
    }

    public final String describeAdUnit(AdUnitInfo adUnit) {
        StringBuilder sb = new StringBuilder();
        // A null or empty unit yields only a placeholder, so the getters below are never called on
        // it.
        if (adUnit == null || adUnit.isEmpty()) {
            sb.append(StringLookup.lookup(""));
            return sb.toString();
        }

        String bannerAdSizeRequested = "";
        // The requested banner size comes from this error's line item, not from the unit argument,
        // so it is added only when a line item is set and the unit's ad type can include a banner.
        if (lineItem != null && adUnit.getAdType().canIncludeBanner()) {
            bannerAdSizeRequested = StringLookup.lookup("") + lineItem.getBannerAdSize().getDesc();
        }
        sb.append(StringLookup.lookup(""))
                .append(adUnit.getName())
                .append(StringLookup.lookup(""))
                .append(adUnit.getShortId())
                .append(bannerAdSizeRequested)
                .append(StringLookup.lookup(""))
                .append(adUnit.getLoadMode())
                .append(StringLookup.lookup(""));

        return sb.toString();
    }


    /**
     * True gives the form used for children of an ad unit error, adding this item's spent time and
     * short message; false gives only the line item message.
     */
    public final String describeLineItem(boolean withoutLineItemExtra) {
        if (lineItem == null) {
            return StringLookup.lookup("");
        }

        String shuffleInfo = "";
        String failedSpentTimeStr = "";
        // The item's sort index is shown only when its holder loads in SHUFFLE mode;
        // getAdUnitHolder must not return null here.
        if (lineItem.getAdUnitHolder().getLoadMode().getMode() == LoadMode.Mode.SHUFFLE) {
            shuffleInfo = StringLookup.lookup("") + lineItem.getSortIndex();
        }

        if (withoutLineItemExtra) {
            failedSpentTimeStr = StringLookup.lookup("") + (lineItemFailedSpentTime / 1000.0f) + StringLookup.lookup("");
        }

        // Reads the network name, mediation version, name, priority, eCPM string and extras JSON
        // from the line item, with lineItemCode and the message part chosen by the flag.
        return StringLookup.lookup("") + lineItem.getNetwork().getNetworkName() + StringLookup.lookup("") + lineItem.getMediationVersion() + " " + lineItem.getName() + StringLookup.lookup("") + lineItem.getPriority() + StringLookup.lookup("") + lineItem.getEcpmString() + shuffleInfo + StringLookup.lookup("") + failedSpentTimeStr + StringLookup.lookup("") + lineItemCode + StringLookup.lookup("") + (withoutLineItemExtra ? (shortMessage + StringLookup.lookup("") + lineItemMessage + StringLookup.lookup("")) : lineItemMessage) + StringLookup.lookup("") + lineItem.getExtrasJson() + StringLookup.lookup("");
    }

    public AdError setAdUnitFailedSpentTime(long adUnitFailedSpentTime) {
        this.adUnitFailedSpentTime = adUnitFailedSpentTime;
        return this;
    }

    public long getAdUnitFailedSpentTime() {
        return adUnitFailedSpentTime;
    }

    public int getLineItemCode() {
        return lineItemCode;
    }

    public String getLineItemMessage() {
        return lineItemMessage;
    }

    public AdError setLineItem(LineItem lineItem) {
        this.lineItem = lineItem;
        return this;
    }

    public AdError setLineItemFailedSpentTime(long lineItemFailedSpentTime) {
        this.lineItemFailedSpentTime = lineItemFailedSpentTime;
        return this;
    }

    public long getLineItemFailedSpentTime() {
        return lineItemFailedSpentTime;
    }

    /**
     * Switches getMessage to the ad unit form; the unit passed here is the one it describes.
     */
    public AdError setIsAdUnitLevelError(boolean adUnitLevelError, AdUnitInfo adUnit) {
        this.adUnitLevelError = adUnitLevelError;
        this.adUnit = adUnit;
        return this;
    }

    public AdError setBlockedCode(int blockedCode) {
        this.blockedCode = blockedCode;
        return this;
    }

    public int getBlockedCode() {
        return blockedCode;
    }

    /**
     * 设置多个line item错误列表的时候，ad unit error的code取最后一个line item的code
     */
    public AdError setLineItemErrorList(List<AdError> lineItemErrors) {
        this.lineItemErrors = lineItemErrors;
        if (lineItemErrors != null && !lineItemErrors.isEmpty()) {
            // Example: children with codes 3 and then 4 leave this error with code 4 (TIMEOUT) and
            // its matching short message; a null or empty list changes neither.
            this.code = lineItemErrors.get(lineItemErrors.size() - 1).code;
            shortMessage = buildShortMessage();
        }
        return this;
    }

    @Override
    public String toString() {
        // Prefixes the numeric code to the full getMessage report.
        return StringLookup.lookup("") + this.getCode() + StringLookup.lookup("") + this.getMessage();
    }
}
