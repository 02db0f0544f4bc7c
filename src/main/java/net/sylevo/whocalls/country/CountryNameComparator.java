package net.sylevo.whocalls.country;

import java.util.Comparator;

/**
 * A raw Comparator: an argument that is not a Country throws ClassCastException. Names compare by
 * char value, so case and accents affect the order.
 */
final class CountryNameComparator implements Comparator {
    /** Compares its two countries for order. Returns a negative integer,
     zero, or a positive integer as the first argument is less than, equal
     to, or greater than the second.*/

    @Override
    public int compare(Object o1, Object o2) {
        return compareCountries((Country)o1, (Country)o2);
    }
    public int compareCountries(Country c1, Country c2) {
        return c1.name.compareTo(c2.name);
    }
}
