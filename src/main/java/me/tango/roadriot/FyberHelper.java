/*
 * Declares an empty class with no members, so it does nothing.
 */
package me.tango.roadriot;

public class FyberHelper {}
