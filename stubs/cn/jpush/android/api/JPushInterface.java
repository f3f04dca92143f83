// Stand-in for the JPush push SDK (cn.jpush.android.api), which no registry serves. There is no
// push service on this host: init registers nothing, and no push message ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    public static void init(Context context) {
        Log.i("JPushInterface", "push stand-in: no push service, "
                + context.getApplicationContext().getPackageName() + " will get no messages");
    }
}
