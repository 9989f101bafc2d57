package com.welsalin.ads.core.api.stream;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.StringLookup;

import com.welsalin.ads.core.api.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Describes where ads are placed in the adapter content: a sorted list of fixed positions and
 * an optional repeat interval.
 */
public class ClientPosition {
    public static final int NO_REPEAT = Integer.MAX_VALUE;

    // Config keys read by fromJson.
    public static final String FIXED_POSITIONS_KEY = StringLookup.decode("");
    public static final String REPEAT_FLAG_KEY = StringLookup.decode("");
    public static final String REPEAT_POSITION_KEY = StringLookup.decode("");

    @NonNull
    public final ArrayList<Integer> fixedPositions = new ArrayList<>();
    public int repeatInterval = NO_REPEAT;

    public static ClientPosition newPosition() {
        return new ClientPosition();
    }

    /**
     * Builds a position from a JSON config holding the fixed positions and, when the repeat flag
     * is 1, a repeat interval.
     */
    public static ClientPosition fromJson(JSONObject positionsConfig) {
        ClientPosition clientPosition = ClientPosition.newPosition();
        if (positionsConfig != null) {
            String positionsConfigString = positionsConfig.optString(FIXED_POSITIONS_KEY);
            String[] fixedPositionStrings = positionsConfigString.trim().replace(" ", "").split(StringLookup.decode(""));
            for (final String fixedPositionString : fixedPositionStrings) {
                if (!TextUtils.isEmpty(fixedPositionString)) {
                    int fixedPosition = Integer.valueOf(fixedPositionString);
                    clientPosition.addFixedPosition(fixedPosition);
                }
            }

            boolean isRepeat = positionsConfig.optInt(REPEAT_FLAG_KEY) == 1;
            if (isRepeat) {
                int repeatPosition = positionsConfig.optInt(REPEAT_POSITION_KEY);
                clientPosition.setRepeatPosition(repeatPosition);
            }
        }
        return clientPosition;
    }

    @NonNull
    public static ClientPosition clone(@NonNull ClientPosition other) {
        ClientPosition newPositions = new ClientPosition();
        newPositions.fixedPositions.addAll(other.fixedPositions);
        newPositions.repeatInterval = other.repeatInterval;
        return newPositions;
    }

    @NonNull
    public ClientPosition addFixedPosition(final int... fixedPositions) {
        for (final int fixedPosition : fixedPositions) {
            if (fixedPosition < 0) {
                LogUtil.e(AdapterAdParams.TAG, StringLookup.decode("") + fixedPosition);
                continue;
            }
            final int index = Collections.binarySearch(this.fixedPositions, fixedPosition);
            // If index < 0, fixedPosition is not in the list. The binary search found where it would go.
            if (index < 0) {
                this.fixedPositions.add(~index, fixedPosition);
            }
        }
        return this;
    }

    @NonNull
    public List<Integer> getFixedPositions() {
        return fixedPositions;
    }

    public int getRepeatInterval() {
        return repeatInterval;
    }

    /**
     * @return true if there is at least one fixed position or a repeat interval greater than 1.
     */
    public boolean isValid() {
        final boolean result = (fixedPositions.size() > 0) || ((repeatInterval != NO_REPEAT) && (repeatInterval > 1));
        LogUtil.d(AdapterAdParams.TAG, StringLookup.decode("") + result);
        return result;
    }

    /**
     * Sets the interval at which ads repeat. Values outside 2..65535 disable repeating.
     *
     * @param interval the repeat interval.
     */
    @NonNull
    public ClientPosition setRepeatPosition(int interval) {
        if (interval < 2 || interval > 0xFFFF) {
            LogUtil.e(AdapterAdParams.TAG, StringLookup.decode("") + interval);
            this.repeatInterval = NO_REPEAT;
            return this;
        }
        this.repeatInterval = interval;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(StringLookup.decode("")).append(fixedPositions).append(StringLookup.decode(""))
                .append(repeatInterval == NO_REPEAT ? StringLookup.decode("") : repeatInterval);
        return builder.toString();
    }
}
