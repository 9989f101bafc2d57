/*
 * Covers native ad layouts. A built layout acts as a template and stays uninflated, while its
 * copies inflate and fill their own views. Policies pick among layouts, and multi-style layouts
 * pick by feed type. The last test inflates every bundled template in portrait and landscape. It
 * measures and lays out each one at 1080 px wide and checks that the title, call-to-action and
 * media views sit inside the root.
 */
package com.welsalin.ads.core.api.ad.nativead.layout;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welsalin.ads.R;
import com.welsalin.ads.core.api.ad.feedlist.FeedType;
import com.welsalin.ads.core.api.ad.nativead.layout.view.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLayoutTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void xmlLayoutIsCopiedInflatedAndFilled() {
        NativeAdLayout layout = NativeAdLayout.Builder()
                .setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build();
        layout.setInteractiveArea(InteractiveArea.Builder().addTitle().addCallToAction().build());
        // Only the copy is inflated; getRootLayout on the original stays null, which lets one
        // template serve many ads.
        NativeAdLayout copy = layout.copy();
        copy.inflate(context);
        copy.setTitle("title");
        // 4.5 is passed as a double, and the rating bar's float is compared with a 0.01 tolerance.
        copy.setRating(4.5);
        assertEquals("title", copy.title.getText().toString());
        assertEquals(4.5f, copy.ratingBar.getRating(), 0.01);
        // The interactive area asked for title and call to action, so exactly two views are
        // interactive, one of them the call-to-action text.
        assertEquals(2, copy.getInteractiveViewList().size());
        assertTrue(copy.getInteractiveViewList().contains(copy.getRootLayout().findViewById(R.id.welsalin_ads_native_calltoaction_text)));
        assertNull(layout.getRootLayout());
    }

    @Test
    public void policiesAndMultiStylePickLayouts() {
        NativeAdLayout a = NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_large_1).build();
        NativeAdLayout b = NativeAdLayout.Builder().setLayoutIdWithDefaultViewId(R.layout.welsalin_ads_nativead_full_3).build();
        INativeAdLayoutPolicy sequence = SequenceNativeAdLayoutPolicy.Builder().add(a).add(b).build();
        // The sequence policy returns a, b, a in insertion order and wraps around, and it accepts
        // a null argument.
        assertSame(a, sequence.getNativeAdLayout(null));
        assertSame(b, sequence.getNativeAdLayout(null));
        assertSame(a, sequence.getNativeAdLayout(null));
        NativeAdLayout picked = RandomNativeAdLayoutPolicy.Builder().add(a).add(b).build().getNativeAdLayout(null);
        // A random pick can only be checked for membership in the added layouts.
        assertTrue(picked == a || picked == b);
        MultiStyleNativeAdLayout multi = MultiStyleNativeAdLayout.Builder().add(FeedType.VIDEO, b).add(FeedType.UNKNOWN, a).build();
        assertSame(b, multi.getLayout(FeedType.VIDEO, null));
        // LARGE_IMAGE has no entry, so the layout mapped to UNKNOWN, a, is returned.
        assertSame(a, multi.getLayout(FeedType.LARGE_IMAGE, null));
    }

    @Test
    public void eachTemplateFillsAndLaysOut() throws Exception {
        Class<?>[] templates = {NativeAdFullView3.class, NativeAdFullView4.class, NativeAdLargeView1.class,
                NativeAdLargeView2.class, NativeAdLargeView3.class, NativeAdLargeView4.class};
        for (String qualifiers : new String[]{"port", "land"}) {
            // Changing the qualifiers switches the configuration, so each template inflates
            // against both portrait and landscape resources.
            RuntimeEnvironment.setQualifiers(qualifiers);
            for (Class<?> template : templates) {
                INativeAdLayoutView view = (INativeAdLayoutView) template.getConstructor(Context.class).newInstance(context);
                // The layout is copied before inflating, following the same template rule as the
                // first test.
                NativeAdLayout layout = NativeAdLayout.Builder().setLayout(view).build().copy();
                layout.inflate(context);
                layout.setTitle("t");
                ViewGroup root = layout.getRootLayout();
                // The width is fixed at 1080 px and the height capped at 1920 px, so a template
                // that measures to zero height fails the check below.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, 1080, root.getMeasuredHeight());
                String where = template.getSimpleName() + " " + qualifiers;
                assertTrue(where, root.getMeasuredHeight() > 0);
                assertTrue(where, isInside(layout.title, root));
                assertTrue(where, isInside(layout.callToAction, root));
                assertTrue(where, isInside(layout.mediaViewLayout, root));
            }
        }
    }

    private static boolean isInside(View view, View root) {
        // Walks up the parents until one is not a View; reaching root means the view is root or
        // one of its descendants.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) {
                return true;
            }
        }
        return false;
    }
}
