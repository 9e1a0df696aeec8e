/*
 * Holds a currency's name, latest price and rise text, filled by the constructor and changeable
 * through setters.
 */
package com.o2o.manager.bean;

public class   ExchangeData{
   private String currency;//货币种类
   /**
    * A double, so decimal prices may carry binary rounding; priceRise, by contrast, is kept as
    * text.
    */
   private double newPrice;//最新的价格
   private  String priceRise;//上涨幅度
   
   
   public ExchangeData(String currency,double newPrice,String priceRise,String priceFall){
	   this.currency=currency;
	   this.newPrice=newPrice;
	   this.priceRise=priceRise;
   }
   
   
   public String getCurrency() {
	   return currency;
   }
   public void setCurrency(String currency) {
	   this.currency = currency;
   }
   public double getNewPrice() {
	   return newPrice;
   }
   public void setNewPrice(double newPrice) {
	   this.newPrice = newPrice;
   }
  
   public String getPriceRise() {
	   return priceRise;
   }
   public void setPriceRise(String priceRise) {
	   this.priceRise = priceRise;
   }


}
