/*
 * Gson-mapped record for one creative, with id and sequence read from the "@id" and "@sequence"
 * keys and a list of Linear entries from "Linear"; VAST.isValid reads only the first Linear of the
 * first creative.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Creative {

    @SerializedName("@id")
    private String id;
    @SerializedName("@sequence")
    private String sequence;
    @SerializedName("Linear")
    private List<Linear> Linear;

    public String getId() {
        return id;
    }

    public List<Linear> getLinear() {
        return Linear;
    }

    public String getSequence() {
        return sequence;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setLinear(final List<Linear> Linear) {
        this.Linear = Linear;
    }

    public void setSequence(final String sequence) {
        this.sequence = sequence;
    }
}
