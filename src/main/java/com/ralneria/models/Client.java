/*
 * Empty subclass of User; ChatContent.setUser maps its instances to UserType.CLIENT.
 */
package com.ralneria.models;

public class Client extends User {
}
