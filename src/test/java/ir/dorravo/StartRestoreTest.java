/*
 * Seeds the message store with one readable event, one message of an unknown type and one entry
 * that is not JSON, then starts the SDK. It checks that start registered the core component with
 * the app context, the analytics component, the metrix init provider's authority and four stamps
 * in a fixed order. It also checks that the readable event is sent.
 */
package ir.dorravo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import ir.dorravo.analytics.di.AnalyticsComponent;
import ir.dorravo.context.CoreComponent;
import ir.dorravo.internal.MetrixComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartRestoreTest {
    @Test
    public void startRegistersComponentsAndSendsRestoredMessagesDroppingUnreadableOnes() throws Exception {
        SdkHost.messageStore().edit()
                .putString("old", "{\"priority\":\"WHENEVER\",\"message\":{\"id\":\"old\",\"type\":\"event\",\"time\":1,\"data\":{\"name\":\"from last run\"}}}")
                .putString("unknown", "{\"priority\":\"WHENEVER\",\"message\":{\"id\":\"unknown\",\"type\":\"noSuchType\",\"time\":1,\"data\":{}}}")
                .putString("broken", "{not json").commit();
        SdkHost.start();

        CoreComponent core = MetrixComponents.INSTANCE.getComponent(CoreComponent.class);
        assertEquals(SdkHost.app(), core.getContext());
        assertNotNull(SdkHost.app().getPackageManager().resolveContentProvider("ir.dorravo.example.metrixinitprovider", 0));
        assertNotNull(MetrixComponents.INSTANCE.getComponent(AnalyticsComponent.class));
        // The comparison is on the key set's string form, so stamps registered in another order
        // fail the test just as missing ones would.
        assertEquals("[app, config, sim, acquisition]", core.getStampRegistry().stamps.keySet().toString());

        SdkHost.server.await("/", "from last run", 10000);
        // An empty store shows that the unknown type and the broken JSON were dropped rather than
        // kept for a later try.
        SdkHost.await(() -> SdkHost.messageStore().getAll().isEmpty());
    }
}
