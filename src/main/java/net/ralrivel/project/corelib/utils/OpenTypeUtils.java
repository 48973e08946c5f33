/*
 * Opens a URL by parsing it into a Uri and starting an ACTION_VIEW intent for whichever app
 * handles it.
 */
package net.ralrivel.project.corelib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OpenTypeUtils {

    /**
     * 用浏览器打开网页；没有可用的浏览器时抛出 ActivityNotFoundException
     */
    public static void openWebpage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
