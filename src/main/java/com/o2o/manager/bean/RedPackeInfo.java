/*
 * The virtual gold of my account (queryVirtualGold). No code reads a member of it yet.
 */
package com.o2o.manager.bean;

public class RedPackeInfo {
}
