/*
 * Loads the app's resources under Robolectric and checks that ids in the R classes of
 * com.framework.utilityframe and androidx.cardview resolve to the entries their field names stand
 * for. If those fixed ids shift, the check fails with a name mismatch.
 */
package com.braradex.braradex.webtv;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The R classes of androidx.cardview and com.framework.utilityframe are sources with fixed ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinnedResourceIdsTest {
    @Test
    public void sourceRClassesNameTheResourcesTheyMean() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // getResourceEntryName returns the entry's name without its package or type, so each check
        // compares bare names.
        assertEquals("app_name", res.getResourceEntryName(com.framework.utilityframe.R.string.app_name));
        assertEquals("AppTheme", res.getResourceEntryName(com.framework.utilityframe.R.style.AppTheme));
        assertEquals("ic_launcher", res.getResourceEntryName(com.framework.utilityframe.R.drawable.ic_launcher));
        // R field names use underscores where the resource name has dots, so CardView_Dark must
        // resolve to CardView.Dark.
        assertEquals("CardView.Dark", res.getResourceEntryName(androidx.cardview.R.style.CardView_Dark));
        assertEquals("cardCornerRadius", res.getResourceEntryName(androidx.cardview.R.attr.cardCornerRadius));
        assertEquals("cardview_default_radius", res.getResourceEntryName(androidx.cardview.R.dimen.cardview_default_radius));
        // The styleable array's element at the index constant must be the attribute id itself, so
        // the array and the index stay in step.
        assertEquals(androidx.cardview.R.attr.contentPaddingTop,
                androidx.cardview.R.styleable.CardView[androidx.cardview.R.styleable.CardView_contentPaddingTop]);
    }
}
