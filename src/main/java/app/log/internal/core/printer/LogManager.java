/*
 * Lazily created shared entry point that passes each log call to an optional sink and to a Logcat
 * printer, splitting long messages for the printer.
 */
package app.log.internal.core.printer;

import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class LogManager {
  public static LogManager getInstance() {
    // Double-checked locking: the volatile field lets the unlocked first check see a fully built
    // instance, and the second check under the lock stops two threads from each creating one.
    if (instance == null) {
      lock.lock();
      if (instance == null) {
        instance = new LogManager();
      }
      lock.unlock();
    }
    return instance;
  }

  public static volatile LogManager instance;
  public static ReentrantLock lock = new ReentrantLock();
  public LogSink sink;
  public LogcatPrinter logcatPrinter = new LogcatPrinter();

  public void log(int priority, String tag, String msg, Throwable tr) {
    if (null != sink) {
      sink.println(priority, tag, msg, tr);
    }

    if (null != logcatPrinter && !TextUtils.isEmpty(msg)) {
      int msgLength = 3000;
      // This counts the full 3000-character blocks, and the last part takes all of the remainder.
      // For example, 7000 characters print as 3000 then 4000, and fewer than 3000 print once,
      // whole.
      int msgLengthTotal = msg.length() / msgLength;
      if (msgLengthTotal >= 1) {
        for (int i = 0; i < msgLengthTotal; i++) {
          String msgPart;
          if (i == msgLengthTotal - 1) {
            msgPart = msg.substring(msgLength * i);
          } else {
            msgPart = msg.substring(msgLength * i, msgLength * (i + 1));
          }
          logcatPrinter.println(priority, tag, msgPart, tr);
        }
      } else {
        logcatPrinter.println(priority, tag, msg, tr);
      }
    }
  }

  public void addTags(List<String> tags) {
    LogcatPrinter.addTags(tags);
  }

  public void setEnabled(boolean enabled) {
    if (null != logcatPrinter) {
      logcatPrinter.setEnabled(enabled);
    }
  }
}
