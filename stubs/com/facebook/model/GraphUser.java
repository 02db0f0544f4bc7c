// Stand-in for the Facebook SDK 3.x Graph user.
package com.facebook.model;

/**
 * Only getId; the SDK's GraphUser has further profile getters.
 */
public interface GraphUser extends GraphObject {
    String getId();
}
