/*
 * One saved product: record id, who saved it, when, the product type ("3" open-ended, "4" fixed-
 * term) and the product itself as JSON text.
 */
package com.o2o.manager.bean;

public class ProductCollect {
	private int id;
	private String relname;
	private String collectionTime;
	private String productType;
	private String productContent;

	public int getId() {
		return id;
	}

	public String getRelname() {
		return relname;
	}

	public String getCollectionTime() {
		return collectionTime;
	}

	public String getProductType() {
		return productType;
	}

	public String getProductContent() {
		return productContent;
	}
}
