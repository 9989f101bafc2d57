/*
 * Turns a string reference, plus an optional InteractiveArea, into a NativeAdLayout. A reference
 * ending in a particular suffix names a layout resource, which is looked up in the app's package
 * and built with default view ids; any other reference is loaded as a class and instantiated
 * reflectively. toNativeAdLayout returns null when no layout can be made, and applies the
 * interactive area only to a layout it did create.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import android.content.Context;

import app.StringDecoder;

import java.lang.reflect.Constructor;

public class UnityNativeAdLayout {

    public String layoutRef;
    public InteractiveArea interactiveArea;

    public UnityNativeAdLayout(String layoutRef) {
        this.layoutRef = layoutRef;
    }

    public void setInteractiveArea(InteractiveArea interactiveArea) {
        this.interactiveArea = interactiveArea;
    }

    public NativeAdLayout toNativeAdLayout(Context context) {

        NativeAdLayout nativeAdLayout = null;

        // layoutRef must be non-null here, or endsWith throws NullPointerException; toString, by
        // contrast, tolerates null.
        if(layoutRef.endsWith(StringDecoder.decode(""))) {
            // String.replace removes every occurrence of the suffix, not just the trailing one.
            String layoutName = layoutRef.replace(StringDecoder.decode(""), "");
            // getIdentifier returns 0 when no resource matches, and that 0 is passed on unchecked.
            int layoutId = context.getResources().getIdentifier(layoutName, StringDecoder.decode(""), context.getPackageName());
            nativeAdLayout = NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(layoutId).build();
        } else {
            // Otherwise the reference is the class name of an INativeAdLayoutView taking a Context
            INativeAdLayoutView layoutView = null;
            try {
                Class<?> clazz = Class.forName(layoutRef);
                Constructor<?> constructor = clazz.getConstructor(Context.class);
                layoutView = (INativeAdLayoutView) constructor.newInstance(context);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            if(layoutView != null) {
                nativeAdLayout = NativeAdLayout.Builder().setLayout(layoutView).build();
            }
        }

        // An area set before conversion is only attached when a layout was actually created.
        if(nativeAdLayout != null && interactiveArea != null) {
            nativeAdLayout.setInteractiveArea(interactiveArea);
        }

        return nativeAdLayout;
    }

    @Override
    public String toString() {
        String s = "";
        if(layoutRef != null) {
            s = s.concat(layoutRef);
        }

        if(interactiveArea != null) {
            s = s.concat(StringDecoder.decode("")).concat(interactiveArea.toString());
        }
        return s;
    }
}
