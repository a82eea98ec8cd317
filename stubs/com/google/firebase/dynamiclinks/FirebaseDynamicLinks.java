// Stand-in for Firebase Dynamic Links, which no registry here serves: the link is read from the
// intent's data, the deep link being its "link" parameter when it has one (the long form of a
// dynamic link) or else the data itself. No data: a null result, as for an ordinary start. A link is
// handed over once: the data read is cleared from the intent.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks sInstance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return sInstance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        intent.setData(null);
        String deepLink = data.isHierarchical() ? data.getQueryParameter("link") : null;
        // Completed at once; the library resolves short links over the network.
        return Tasks.forResult(new PendingDynamicLinkData(deepLink != null ? Uri.parse(deepLink) : data));
    }
}
