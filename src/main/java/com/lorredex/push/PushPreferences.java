/*
 * Gives the module a single private preferences file, lorredex_push, and checks the app's
 * resources by name.
 */
package com.lorredex.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the module keeps its state: installationId, deviceToken, notifiedIds, badge and
 * subscriptions.
 */
public final class PushPreferences
{
    public static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences("lorredex_push", Context.MODE_PRIVATE);
    }

    /**
     * Whether the app has a resource of this name and type, e.g. a "raw" sound.
     */
    public static boolean hasResource(String name, String type, Context context)
    {
        // getIdentifier returns 0 when no resource matches, so a missing raw sound, for example,
        // yields false.
        return context.getResources().getIdentifier(name, type, context.getPackageName()) != 0;
    }
}
