/*
 * Declares an empty public class in the profile service package, with no members.
 */
package calvozo.services.profile_service;

public class profile_service {
}
