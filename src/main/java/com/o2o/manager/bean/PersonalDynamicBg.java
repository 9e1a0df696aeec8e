/*
 * The background of a personal post page (queryDynamicKey). No code reads a member of it yet.
 */
package com.o2o.manager.bean;

public class PersonalDynamicBg {
}
