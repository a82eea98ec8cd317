/*
 * Models the bottom-tab layout parsed from JSON and indexes it by tag. Gson fills bottomTabs, and
 * initMaps must then run to build the tag lookup that getBottomTab uses. setServerMaps may
 * afterwards replace tab links with server URLs. The nested Tag enum maps fixed tab identities to
 * string resources and resolves a tag string back to its constant.
 */
package kr.co.belrivel.belrivel.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kr.co.belrivel.belrivel.ElandApplication;
import kr.co.belrivel.belrivel.R;
import kr.co.belrivel.belrivel.common.Logger;
import kr.co.belrivel.belrivel.common.Util;

public class TabMapper
{
    @SerializedName("bottomTab")
    private List<BottomTab>                    bottomTabs = null;
    /**
     * Filled only by initMaps; until it runs, every getBottomTab lookup returns null.
     */
    private Map<String, BottomTab>             tabsByTag;

    public TabMapper()
    {
        tabsByTag = new HashMap<>();
    }

    public BottomTab getBottomTab(String strTag)
    {
        return tabsByTag.get(strTag);
    }

    public void initMaps()
    {
        // Needs bottomTabs set by parsing, so the loop throws if the JSON had no bottomTab entry.
        // When tabs share a tag, only the last one stays in the map.
        for (BottomTab tab : bottomTabs)
        {
            Logger.d("initMaps tag = " + tab.tag);
            tabsByTag.put(tab.tag, tab);
        }
    }

    /**
     * A tab gets a new linkUrl only when its tag is a key in urlMap with a URL that Util.isNull
     * accepts. Other tabs keep their local link, and map keys with no matching tab, such as
     * login_url, are ignored. For example, {"home": url} changes only the tab tagged "home".
     */
    public void setServerMaps(Map<String, String> urlMap)
    {
        if (urlMap == null)
        {
            return;
        }

        // Server-provided URLs override the local tab links
        Iterator<String> tagIterator = tabsByTag.keySet().iterator();
        while (tagIterator.hasNext())
        {
            String tag = tagIterator.next();
            BottomTab tab = tabsByTag.get(tag);

            String url = urlMap.get(tag);

            if (Util.isNull(url))
            {
                continue;
            }

            tab.linkUrl = url;
        }

        tagIterator = tabsByTag.keySet().iterator();
        while (tagIterator.hasNext())
        {
            String tag = tagIterator.next();
            BottomTab tab = tabsByTag.get(tag);
        }
    }

    /**
     * Gson fills these fields from the JSON; when a key is absent, count defaults to 0 and
     * hiddenTab and more to false.
     */
    public class BottomTab
    {
        public String tag;

        public int getCount()
        {
            return count;
        }

        int count;

        public String getLinkUrl()
        {
            return linkUrl;
        }

        public String getTag()
        {
            return tag;
        }

        public boolean isHiddenTab()
        {
            return hiddenTab;
        }

        public boolean isMore()
        {
            return more;
        }

        public String  linkUrl;
        boolean        hiddenTab;
        boolean        more;
    }

    /**
     * Each constant's string value is its resource text, not its Java name.
     */
    public static enum Tag
    {
        HOME(R.string.tag_home),
        DELIVERY(R.string.tag_delivery),
        RECENT(R.string.tag_recent),
        COUNSEL(R.string.tag_counsel),
        NOTICE(R.string.tag_notice),
        MORE(R.string.tag_more),
        ALIM(R.string.tag_alim),
        POINT(R.string.tag_point),
        SETTING(R.string.tag_setting),
        MYPAGE(R.string.tag_mypage),
        WISH(R.string.tag_wish),
        CURATION(R.string.tag_curation),
        VIEWCOLLECT(R.string.tag_view),
        CART(R.string.tag_cart),
        SHOOPENMYPAGE(R.string.tag_mypage_shoopen),
        CATEGORY(R.string.tag_category),
        FIRST(R.string.tagFirst),
        SECOND(R.string.tagSecond),
        THIRD(R.string.tagThird),
        FOURTH(R.string.tagFourth),
        FIFTH(R.string.tagFifth);

        private int stringRes;

        private static final Map<String, Tag> tagsByName;

        /**
         * Runs when the enum is initialized and calls toString, so the application instance must
         * be available the first time Tag is used. If two constants share the same resource text,
         * only the later one stays mapped.
         */
        static
        {
            tagsByName = new HashMap<String, Tag>();
            for (Tag tag : values())
            {
                tagsByName.put(tag.toString(), tag);
            }
        }

        private Tag(int stringRes)
        {
            this.stringRes = stringRes;
        }

        /**
         * Matches against the resource texts rather than the Java names, so fromString("HOME")
         * finds HOME only if that resource's text is "HOME". Unknown strings return null.
         */
        public static Tag fromString(String type)
        {
            return tagsByName.get(type);
        }

        @Override
        public String toString()
        {
            return ElandApplication.get().getString(stringRes);
        }
    }
}
