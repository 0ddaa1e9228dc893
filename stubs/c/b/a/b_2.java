/* Plain stand-in for a rate-this-app prompt library: app stores are not here, so it never prompts. */
package c.b.a;

import android.app.Activity;

public class b_2 {
    /** Counts a start of the app. */
    public static void j(Activity activity) {
    }

    /** Shows the prompt when it is due. */
    public static void p(Activity activity) {
    }
}
