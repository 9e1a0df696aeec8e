/*
 * One advert picture of GlobalParams.photoList. No code reads a member of it yet.
 */
package com.o2o.manager.bean;

public class PhotoDetail {
}
