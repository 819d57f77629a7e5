/*
 * Holds a single private razonSocial field with no accessors or other members.
 */
package com.obrerix.common.entity.view;

public class NewClient {

    private String razonSocial;
}
