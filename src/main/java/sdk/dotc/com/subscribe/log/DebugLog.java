/*
 * Writes debug messages to the Android log under one fixed tag, but only when the static flag is
 * set or the marker file existed when the class loaded. Each message is prefixed with a timestamp
 * and with the value of the nearest @LogTag found by walking the current call stack; "?" is used
 * when none is found.
 */
package sdk.dotc.com.subscribe.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DebugLog {
    private static boolean debugEnabled = false;
    private static String tag = "paz";
    /**
     * Evaluated once at class initialization, so creating or deleting the marker file later
     * changes nothing until the process restarts.
     */
    private static boolean debugFileExists = isDebugFileExists();

    // Prefixes the message with a timestamp and the tag of the nearest caller annotated with @LogTag.
    private static String formatMessage(Object msg) {
        String callingTag = null;
        try {
            // The walk starts at formatMessage itself, then log, then log's caller, so this
            // class's own frames are checked before any caller's.
            StackTraceElement[] stackTraces = new Throwable().getStackTrace();
            // Frames past the 64th are never examined.
            int maxCount = 64;
            int index = 0;
            for (StackTraceElement element : stackTraces) {
                ++index;
                if (index > maxCount) {
                    break;
                }
                // A ClassNotFoundException here is caught outside the loop, so it ends the whole
                // walk and leaves the tag as "?".
                Class<?> clz = Class.forName(element.getClassName());
                try {
                    // getDeclaredMethod only finds a no-argument method with this name, so a
                    // tagged method that takes parameters is not matched and only its class
                    // annotation is checked.
                    Method m = clz.getDeclaredMethod(element.getMethodName());
                    for (Annotation a : m.getDeclaredAnnotations()) {
                        if (a instanceof LogTag) {
                            callingTag = ((LogTag) a).value();
                            break;
                        }
                    }
                    if (callingTag != null) {
                        break;
                    }
                } catch (NoSuchMethodException ignored) {}
                // The class annotation is checked after the method one, so a method tag wins over
                // its class tag.
                if (clz.isAnnotationPresent(LogTag.class)) {
                    callingTag = clz.getAnnotation(LogTag.class).value();
                    break;
                }
            }
        } catch (ClassNotFoundException ignored) {}
        if (callingTag == null) {
            callingTag = "?";
        }

        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss.SSS");
        String dateStr = format.format(date);
        StringBuilder sb = new StringBuilder();
        // callingTag is never null here, so only an empty tag value takes the else branch; tag
        // "Net" with message "hi" gives "[time] [Net] hi", while an empty tag gives "[time] hi".
        if (callingTag != null && !TextUtils.isEmpty(callingTag)) {
            sb.append("[").append(dateStr).append("] [").append(callingTag);
        } else {
            sb.append("[").append(dateStr);
        }
        sb.append("] ").append(String.valueOf(msg));
        return sb.toString();
    }

    public static void log(String msg) {
        if (debugEnabled || debugFileExists) {
            Log.d(tag, formatMessage(msg));
        }
    }

    // Logging is switched on by the presence of a marker file on external storage.
    private static boolean isDebugFileExists() {
        try {
            File logFile = new File(Environment.getExternalStorageDirectory(), "moooooon");
            return logFile.exists();
        } catch (Exception ignored) {
        }
        return false;
    }

}
