/*
 * One top-up record (topupHistory). No code reads a member of it yet.
 */
package com.o2o.manager.bean;

public class PayHistory {
}
