/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.o2o.manager.bean.response;

public class Default {

}
