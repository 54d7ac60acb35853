package b.d.b.a;

import android.text.TextUtils;

/**
 * Stand-in for a library class that no registry serves under this name: a(name) answers whether
 * the name is null or empty.
 */
public class o {
    public static boolean a(String name) {
        return TextUtils.isEmpty(name);
    }
}
