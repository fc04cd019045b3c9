// Stand-in for the Play Store's install referrer service on a device: it answers the library's
// request with the referrer details that it was created with.
package com.google.android.finsky.externalreferrer;

import android.os.Bundle;

public class InstallReferrerBinder extends IGetInstallReferrerService.Stub {
    private final Bundle details;

    public InstallReferrerBinder(Bundle details) {
        this.details = details;
    }

    @Override
    public Bundle c(Bundle request) {
        return new Bundle(details);
    }
}
