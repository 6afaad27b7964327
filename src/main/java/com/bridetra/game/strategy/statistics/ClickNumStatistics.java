/*
 * Reports a click to Baidu Mobile Statistics by looking up a string resource named by the event id
 * and sending its text as the label; the extended form can also suffix the id and format the
 * label.
 */
package com.bridetra.game.strategy.statistics;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.mobstat.StatService;
import com.bridetra.game.strategy.tools.Logger;

public class ClickNumStatistics {

    public static int count_click(Context context, String event_id){
        return count_click_extend(context, event_id, null, null);
    }

    public static int count_click_extend(Context context, String event_id, Object event_ex, Object label_ex){
        int string_id = 0;
        try{
            if(context!=null&&event_id!=null&&!"".equals(event_id)){
                Resources rs = context.getResources();
                string_id = rs.getIdentifier(event_id, "string", context.getPackageName());
                if(string_id>0){
                    String label = rs.getString(string_id);
                    if(event_ex!=null){
                        // The suffix is added after the lookup, so it changes only the reported
                        // id: "share" with suffix 3 reports "share3".
                        event_id+=event_ex.toString();
                    }
                    if(label_ex!=null){
                        label = String.format(label, label_ex);
                    }
                    Logger.d(ClickNumStatistics.class.getSimpleName(), "count >> event id: "+event_id+" | string id: "+string_id+" | label: "+label);
                    StatService.onEvent(context, event_id, label);
                }

            }
        }
        catch(Exception e){
            e.printStackTrace();
            Logger.e(ClickNumStatistics.class.getSimpleName(), "EXCEPTION >> "+e.getMessage());
            return 0;
        }
        // The result is the positive resource id when an event was sent, or 0 for empty input, a
        // missing resource or any exception.
        return string_id;
    }

}
