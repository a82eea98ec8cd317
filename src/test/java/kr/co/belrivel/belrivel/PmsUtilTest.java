package kr.co.belrivel.belrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.drataro.sdk.common.util.PMSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * The SDK's link rewriting for message pages (each link becomes click://n, n naming its URL), and
 * its look-ups on a phone that reports no task and an app without meta-data.
 */
@RunWith(RobolectricTestRunner.class)
public class PmsUtilTest {

    @Test
    public void linksAreNumberedAndOnlyTheirTargetsRewritten() {
        // There are two anchors, one quoted with double quotes and one with single quotes plus a
        // class. The rewrite must keep each quote style and leave the link text alone, even when
        // that text is itself the URL.
        String html = "<p>Sale</p><a href=\"http://shop.test/a\">http://shop.test/a</a>"
                + " or <a href='http://shop.test/b?c=1' class=\"btn\">Save $10</a>";
        assertEquals("<p>Sale</p><a href=\"click://1\">http://shop.test/a</a>"
                + " or <a href='click://2' class=\"btn\">Save $10</a>", PMSUtil.replaceLink(html));

        Map<Integer, String> links = PMSUtil.getLinkFromHtml(html);
        assertEquals(2, links.size());
        assertEquals("http://shop.test/a", links.get(1));
        assertEquals("http://shop.test/b?c=1", links.get(2));
    }

    @Test
    public void noTaskOrMetaDataReadsAsNone() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's phone lists no tasks or processes here, so the app must read as not
        // running.
        assertFalse(PMSUtil.isRunnedApp(app));
        // Clearing the package's meta-data bundle makes the SDK find null instead of a bundle. The
        // expected answer is then an empty string.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals("", PMSUtil.getBigNotiContextMsg(app));
    }
}
