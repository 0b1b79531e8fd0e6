/*
 * Empty subclass of User; ChatContent.setUser maps its instances to UserType.OPERATOR.
 */
package com.ralneria.models;

public class Operator extends User {
}
