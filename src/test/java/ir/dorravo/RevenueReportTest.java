/*
 * Records a revenue without a currency and checks that the message sent carries the exact amount
 * 12500.5 and the currency IRR, which the SDK fills in by default.
 */
package ir.dorravo;

import static org.junit.Assert.assertEquals;

import ir.dorravo.analytics.MetrixAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RevenueReportTest {
    @Test
    public void revenueDefaultsToRialAndReachesServer() throws Exception {
        SdkHost.start();
        MetrixAnalytics.newRevenue("order", 12500.5);

        JSONObject revenue = SdkHost.message(SdkHost.server.await("/", "order", 10000), "revenue");
        // A delta of 0 requires the amount to arrive unrounded.
        assertEquals(12500.5, revenue.getDouble("revenue"), 0);
        assertEquals("IRR", revenue.getString("currency"));
    }
}
