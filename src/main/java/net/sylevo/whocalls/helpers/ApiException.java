/*
 * A checked exception type that adds no fields, message or methods.
 */
package net.sylevo.whocalls.helpers;

public class ApiException extends Exception {
}
