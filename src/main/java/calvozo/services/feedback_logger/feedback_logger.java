/*
 * Public class with no fields, methods or constructors declared.
 */
package calvozo.services.feedback_logger;

public class feedback_logger {

}
