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

        Robolectric.buildContentProvider(PushInitProvider.class).create("com.lorredex.push.initprovider");
        assertEquals(installationId, AdpPushClient.get().getInstallationId());
    }
}
