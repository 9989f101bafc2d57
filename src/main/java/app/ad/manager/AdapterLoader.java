/*
 * Builds ad adapter objects by reflection from the class name a line item carries. A resolved
 * class is cached by name, then instantiated through its constructor that takes a Context and an
 * ILineItem. Any failure during lookup or construction is printed and leads to a null result.
 */
package app.ad.manager;

import android.content.Context;

import app.StringLookup;
import app.ads.lineitem.LineItem;
import ads.adapter.base.AdWrapper;

import com.welsalin.ads.core.api.model.ILineItem;

import java.util.HashMap;

@SuppressWarnings("unused")
public class AdapterLoader {

    /**
     * Holds only classes that were found, so a name that fails is looked up again on each call.
     */
    public static HashMap<String, Class<?>> classCache = new HashMap<>();

    public static synchronized AdWrapper createAdapter(Context context, LineItem lineItem) {
        AdWrapper result = null;

        // resolve the adapter class named by the line item
        Class<?> adapterClass;
        String className = lineItem.getNetworkData();
        adapterClass = loadAdapterClass(className);

        /*
         * Once the proper class has been found, use the constructor with both Context and
         * corresponding LineItem to create the expected instance.
         */
        if (adapterClass != null) {
            try {
                // Needs a public constructor taking exactly Context and ILineItem, and the new
                // object must be an AdWrapper; otherwise the caught exception leaves the result
                // null.
                result = (AdWrapper) adapterClass.getConstructor(Context.class, ILineItem.class)
                        .newInstance(context, lineItem);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static Class<?> loadAdapterClass(String className) {
        Class<?> adapterClass = classCache.get(className);
        if (adapterClass == null) {
            try {
                // Names without the looked-up prefix give null with no exception; a null name
                // throws here, and that exception is caught.
                if (className.startsWith(StringLookup.decode(""))) {
                    adapterClass = Class.forName(className);
                }
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
        }

        if (adapterClass != null && !classCache.containsKey(className)) {
            classCache.put(className, adapterClass);
        }

        return adapterClass;
    }

}
