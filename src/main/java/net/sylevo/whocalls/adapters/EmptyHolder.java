/*
 * Declares an empty package-private class with no fields or methods.
 */
package net.sylevo.whocalls.adapters;

class EmptyHolder {
}
