/*
 * Declares an empty public class with no fields or methods.
 */
package calvozo.services.data_structures;

public class data_structures {
}
