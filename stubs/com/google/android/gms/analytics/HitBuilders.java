// Stand-in for Google Analytics (play-services-analytics), which no registry here serves: builders
// of hits as maps of measurement-protocol fields ("&t" type, "&ec"/"&ea"/"&el" event category,
// action and label, "&ni" non-interaction, campaign fields from a URL's utm_* parameters).
package com.google.android.gms.analytics;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> map = new HashMap<>();

        @SuppressWarnings("unchecked")
        public T set(String key, String value) {
            // A null key is stored here; the library logs it and leaves the map unchanged.
            map.put(key, value);
            return (T) this;
        }

        public T setNonInteraction(boolean nonInteraction) {
            return set("&ni", nonInteraction ? "1" : "0");
        }

        @SuppressWarnings("unchecked")
        public T setCampaignParamsFromUrl(String url) {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                String[][] params = {{"utm_source", "&cs"}, {"utm_medium", "&cm"},
                        {"utm_campaign", "&cn"}, {"utm_term", "&ck"}, {"utm_content", "&cc"},
                        {"gclid", "&gclid"}};
                for (String[] param : params) {
                    String value = uri.getQueryParameter(param[0]);
                    if (value != null) {
                        set(param[1], value);
                    }
                }
            }
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(map);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }
    }
}
