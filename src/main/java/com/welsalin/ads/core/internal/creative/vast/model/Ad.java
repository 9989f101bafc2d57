/*
 * Gson-mapped record for one ad entry: the id and sequence come from the "@id" and "@sequence"
 * keys, and the InLine field, which has no annotation, binds to the key matching its own name.
 */
package com.welsalin.ads.core.internal.creative.vast.model;

import com.google.gson.annotations.SerializedName;

public class Ad {

    @SerializedName("@id")
    private String id;
    @SerializedName("@sequence")
    private String sequence;
    private InLine InLine;

    public String getId() {
        return id;
    }

    public InLine getInLine() {
        return InLine;
    }

    public String getSequence() {
        return sequence;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setInLine(final InLine inLine) {
        InLine = inLine;
    }

    public void setSequence(final String sequence) {
        this.sequence = sequence;
    }
}
