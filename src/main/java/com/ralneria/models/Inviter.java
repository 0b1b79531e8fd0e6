/*
 * Empty subclass of User that adds no members; ChatRoom stores one as its inviter.
 */
package com.ralneria.models;

public class Inviter extends User {
}
