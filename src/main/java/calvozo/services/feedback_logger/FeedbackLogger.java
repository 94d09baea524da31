/*
 * Java handle for a native feedback logger. log_feedback sends text, optionally with a
 * string-to-string metadata map. Each call wraps the returned native result as a ServiceResult.
 */
package calvozo.services.feedback_logger;

import calvozo.services.data_structures.ServiceResult;
import calvozo.services.data_structures.map_string_string;

public class FeedbackLogger {
  private transient long swigCPtr;
  private transient boolean swigCMemOwn;

  public FeedbackLogger(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(FeedbackLogger obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        feedback_loggerJNI.delete_FeedbackLogger(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public ServiceResult log_feedback(String content, map_string_string meta_data) {
    // The result is wrapped with ownership true, so the returned ServiceResult is the one that
    // frees it. A null map is sent as address 0.
    return new ServiceResult(feedback_loggerJNI.FeedbackLogger_log_feedback__SWIG_0(swigCPtr, this, content, map_string_string.getCPtr(meta_data), meta_data), true);
  }

  public ServiceResult log_feedback(String content) {
    return new ServiceResult(feedback_loggerJNI.FeedbackLogger_log_feedback__SWIG_1(swigCPtr, this, content), true);
  }

}
