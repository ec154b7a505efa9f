package jalvario.shipin.app;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;

/**
 * What the installer leaves on a device that Robolectric has not: ARouter finds its route classes
 * by scanning the installed APK's dex files, and reads the same list from its own cache, which this
 * writes (every class of com.alibaba.android.arouter.routes on the class path).
 */
public final class Installer {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    private Installer() {
    }

    public static void seedRouterCache(Context context) throws Exception {
        Set<String> classes = new HashSet<>();
        Enumeration<URL> places = Installer.class.getClassLoader().getResources(ROUTES);
        while (places.hasMoreElements()) {
            URL place = places.nextElement();
            if ("jar".equals(place.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection) place.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    add(classes, entries.nextElement().getName());
                }
            } else {
                for (String name : new File(place.toURI()).list()) {
                    add(classes, ROUTES + "/" + name);
                }
            }
        }
        context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", classes)
                .putString("LAST_VERSION_NAME", com.calrovel.live.BuildConfig.VERSION_NAME)
                .putInt("LAST_VERSION_CODE", com.calrovel.live.BuildConfig.VERSION_CODE)
                .commit();
    }

    /**
     * A device runs one Application a process; here each test has its own, but ARouter is set up
     * once a JVM and opens the routes navigated with no context from the first test's: this points
     * it at context's.
     */
    public static void routeFrom(Context context) throws Exception {
        Field first = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        first.setAccessible(true);
        first.set(null, context.getApplicationContext());
    }

    private static void add(Set<String> classes, String path) {
        if (path.startsWith(ROUTES + "/") && path.endsWith(".class") && path.indexOf('/', ROUTES.length() + 1) < 0) {
            classes.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
