package calvozo.services.console_logger;

/**
 * Wraps a native logger: swigCPtr holds its address, and swigCMemOwn says whether delete() must
 * free it.
 */
public class ConsoleLogger {
  private long swigCPtr;
  private boolean swigCMemOwn;

  public ConsoleLogger(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ConsoleLogger obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the native delete and the pointer is zeroed after, so a
        // second delete() or finalize() frees nothing twice.
        swigCMemOwn = false;
        console_loggerJNI.delete_ConsoleLogger(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void log_error(String device_id, String message) {
    console_loggerJNI.ConsoleLogger_log_error(swigCPtr, this, device_id, message);
  }

  public void log_warn(String device_id, String message) {
    console_loggerJNI.ConsoleLogger_log_warn(swigCPtr, this, device_id, message);
  }

  public void log_info(String device_id, String message) {
    console_loggerJNI.ConsoleLogger_log_info(swigCPtr, this, device_id, message);
  }

  public void log_debug(String device_id, String message) {
    console_loggerJNI.ConsoleLogger_log_debug(swigCPtr, this, device_id, message);
  }

  public void log_trace(String device_id, String message) {
    console_loggerJNI.ConsoleLogger_log_trace(swigCPtr, this, device_id, message);
  }

}
