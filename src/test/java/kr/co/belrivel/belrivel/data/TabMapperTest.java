/*
 * Checks how ElandData's TabMapper merges bottomTab.json links with a preload's url map. A
 * non-empty value replaces that tab's link, an empty or null value keeps the file's link, and a
 * tab that only the preload names (brand) gets no entry. A later preload without links, or null,
 * leaves the merged links in place.
 */
package kr.co.belrivel.belrivel.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;

import org.junit.Test;

import kr.co.belrivel.belrivel.AppHarness;
import kr.co.belrivel.belrivel.ElandApplication;

/** The bottom tab links of bottomTab.json, merged with the links a preload brings. */
public class TabMapperTest extends AppHarness {

    @Test
    public void preloadLinksReplaceOnlyTheTabsTheyNameWithAValue() {
        ElandData data = ElandApplication.get().getElandData();
        data.setResPreload(new Gson().fromJson("{\"code\":200,\"data\":{\"url\":{\"home\":\"/main/initNewMain.action\","
                + "\"cart\":\"\",\"curation\":null,\"brand\":\"/brand/initBrand.action\"}}}", ResPreload.class));

        // The mapper is fetched once and read again after the later preloads, so those preloads
        // must not undo its merge.
        TabMapper tabs = data.getTabMapper();
        assertEquals("/main/initNewMain.action", tabs.getBottomTab("home").getLinkUrl());
        assertEquals("/cart/initCart.action", tabs.getBottomTab("cart").getLinkUrl());
        assertEquals("/curation/initCuration.action", tabs.getBottomTab("curation").getLinkUrl());
        assertEquals("/mypage/initWishList.action", tabs.getBottomTab("wish").getLinkUrl());
        assertNull(tabs.getBottomTab("brand"));

        // a preload without links and the reset on exit keep the merged links
        data.setResPreload(new Gson().fromJson("{\"code\":200,\"data\":{}}", ResPreload.class));
        data.setResPreload(null);
        assertEquals("/main/initNewMain.action", tabs.getBottomTab("home").getLinkUrl());
    }
}
