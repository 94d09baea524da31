/*
 * Declares an empty class with no fields or methods.
 */
package calvozo.services.registration_service;

public class registration_service {
}
