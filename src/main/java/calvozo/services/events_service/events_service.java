/*
 * Declares an empty public class with no fields or methods.
 */
package calvozo.services.events_service;

public class events_service {

}
