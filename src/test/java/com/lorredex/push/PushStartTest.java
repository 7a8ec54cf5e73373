/*
 * Checks that the push client is already set up before the test body runs, with an installation id
 * and the app id examplepushappid, and that the library's init provider resolves under the app's
 * authority.
 */
package com.lorredex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushStartTest extends PushHost
{
    @Test
    public void startMakesClientFromMetaDataAndKeepsInstallationId()
    {
        String installationId = AdpPushClient.get().getInstallationId();
        assertNotNull(installationId);
        assertEquals("examplepushappid", AdpPushClient.get().getAppId());
        // The library's authority holds the app's id.
        assertNotNull(app.getPackageManager().resolveContentProvider("ir.dorravo.example.pushinitprovider", 0));

        // Creating the provider a second time runs its start path again, and the assertion below
        // requires that this leaves the installation id unchanged.
        Robolectric.buildContentProvider(PushInitProvider.class).create();
        assertEquals(installationId, AdpPushClient.get().getInstallationId());
    }
}
