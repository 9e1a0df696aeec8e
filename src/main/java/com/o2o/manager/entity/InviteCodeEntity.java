/*
 * My invite code (codeKey). No code reads a member of it yet.
 */
package com.o2o.manager.entity;

public class InviteCodeEntity {
}
