/*
 * The newest assistant notice of ProductConsultInfo. No code reads a member of it yet.
 */
package com.o2o.manager.bean;

public class XiaoWeiLast {
}
