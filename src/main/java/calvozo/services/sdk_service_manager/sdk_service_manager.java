/*
 * Empty class in the same package, declaring no members.
 */
package calvozo.services.sdk_service_manager;

public class sdk_service_manager {
}
