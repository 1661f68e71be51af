/*
 * Writes log lines to Android Logcat with a prefixed tag, choosing the Log method by priority. A
 * line is written when its tag is in the shared static whitelist, when enabled is on, or when
 * Log.isLoggable allows either the fixed log tag or the given tag. Because enabled starts true,
 * every line passes by default.
 */
package app.log.internal.core.printer;

import android.os.Build;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;

/**
 * logcat log打印者
 */
public class LogcatPrinter implements LogSink {
  // 是否输出所有日志（不受白名单限制），默认：打开
  public boolean enabled = true;
  public static HashMap<String, String> whitelist = new HashMap<>();

  public String tagPrefix = StringDecryptor.decrypt2(new byte[]{}, 179);

  public String logTag = XorDecoder.decode(new byte[]{}, 91);

  /**
   * 添加日志标签到白名单中
   */
  public static void addTags(List<String> tags) {
    if (tags != null && tags.size() > 0) {
      for (int i = 0; i < tags.size(); i++) {
        whitelist.put(tags.get(i), "");
      }
    }
  }

  @Override
  public void println(int priority, String tag, String msg, Throwable tr) {
    // On API 25 and below, Log.isLoggable rejects tags longer than 23 characters, so such tags are
    // replaced by a fixed tag before the checks.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1
            && tag.getBytes().length > 23) {
      tag = StringDecryptor.decrypt2(new byte[]{}, 172);
    }
    boolean isLoggable = Log.isLoggable(logTag, priority);
    boolean isLoggable2 = Log.isLoggable(tag, priority);
    //白名单机制
    boolean changedTag = null == whitelist || whitelist.containsKey(tag);
    if (changedTag || enabled || isLoggable || isLoggable2) {
      if (isLoggable) {
        // Index 5 reads the frame a fixed number of calls above this one. Adding or removing a
        // call layer between the caller and this method changes which frame is read.
        StackTraceElement targetStackTraceElement = Thread.currentThread().getStackTrace()[5];
        String className = targetStackTraceElement.getClassName();
        String methodName = targetStackTraceElement.getMethodName();
        int lineNumber = targetStackTraceElement.getLineNumber();
        // This keeps only the text after the last separator in the class name. With no separator,
        // lastIndexOf gives -1, so the whole name is kept.
        msg = className.substring(className.lastIndexOf(StringDecryptor.decrypt2(new byte[]{}, 56)) + 1) + StringDecryptor.decrypt2(new byte[]{}, 83)
                + methodName + XorDecoder.decode(new byte[]{}, 63) + lineNumber + XorDecoder.decode(new byte[]{}, 20) + msg;
      }

      tag = tagPrefix + tag;
      switch (priority) {
        case Log.VERBOSE:
          Log.v(tag, msg, tr);
          break;
        case Log.DEBUG:
          Log.d(tag, msg, tr);
          break;
        case Log.INFO:
          Log.i(tag, msg, tr);
          break;
        case Log.WARN:
          Log.w(tag, msg, tr);
          break;
        case Log.ERROR:
          Log.e(tag, msg, tr);
          break;
        default:
          // Unknown priorities are logged at info level, and the throwable is dropped.
          Log.i(tag, msg);
          break;
      }
    }
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
