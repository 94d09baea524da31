/*
 * Declares the three native methods FeedbackLogger calls. Both log methods return a native result
 * address for the caller to wrap.
 */
package calvozo.services.feedback_logger;

import calvozo.services.data_structures.map_string_string;

public class feedback_loggerJNI {
  public final static native void delete_FeedbackLogger(long jarg1);
  public final static native long FeedbackLogger_log_feedback__SWIG_0(long jarg1, FeedbackLogger jarg1_, String jarg2, long jarg3, map_string_string jarg3_);
  public final static native long FeedbackLogger_log_feedback__SWIG_1(long jarg1, FeedbackLogger jarg1_, String jarg2);
}
