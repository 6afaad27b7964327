/*
 * Stand-in for Baidu's statistics SDK (com.baidu.mobstat), which no package registry
 * serves. It is compiled with the app as the SDK's jar would be: onEvent records the
 * event and prints it instead of reporting it to Baidu's statistics servers.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {

    /** Each recorded event as "eventId|label". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId, String label) {
        EVENTS.add(eventId + "|" + label);
        System.out.println("StatService.onEvent(" + eventId + ", " + label + ")");
    }
}
