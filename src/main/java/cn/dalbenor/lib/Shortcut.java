/*
 * Asks the launcher to pin a shortcut that opens the given activity's class with ACTION_MAIN,
 * taking its label and icon from resources.
 */
package cn.dalbenor.lib;

import android.app.Activity;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.Icon;

public class Shortcut {
    public static void Create(Context context, Activity activity, int iconResId, int labelResId) {
        // The shortcut id is the activity's class name, so every call for one activity uses one
        // id.
        ShortcutInfo info = new ShortcutInfo.Builder(context, activity.getClass().getName())
                .setShortLabel(context.getString(labelResId))
                .setIcon(Icon.createWithResource(context, iconResId))
                .setIntent(new Intent(Intent.ACTION_MAIN, null, context, activity.getClass()))
                .build();
        context.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
    }
}
