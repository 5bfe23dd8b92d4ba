/*
 * Plain holder for one log entry. A calculator passes it to its store's save, and getAll hands it
 * back out to the log adapters. All seven amounts share one type so a single table can hold every
 * calculator's records. A field a calculator never sets stays 0.0, the default for double, and is
 * stored and read back as that.
 */
package model;

/**
 * One calculation kept in a calculator's log, under its key in the log's store. The Discount
 * Amount calculator sets mainPrice, discountRate, discountedPrice and savedAmount; the Discount
 * Rate calculator originalAmount, discountPrice and discountRate; the Original Amount calculator
 * basePrice, discountPrice and discountRate.
 */
public class DiscountRecord {
    /**
     * Text of whatever the caller passed to save; the log row shows it in row_tv_key.
     */
    private String key;
    /**
     * Rates are kept as the percent number, 12.5 for 12.5%, since the adapters' rate prints the
     * value with a percent sign appended.
     */
    private double mainPrice, discountRate, discountedPrice, savedAmount, discountPrice, originalAmount, basePrice;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getMainPrice() {
        return mainPrice;
    }

    public void setMainPrice(double mainPrice) {
        this.mainPrice = mainPrice;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(double discountRate) {
        this.discountRate = discountRate;
    }

    public double getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(double discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public double getSavedAmount() {
        return savedAmount;
    }

    public void setSavedAmount(double savedAmount) {
        this.savedAmount = savedAmount;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public double getBasePrice() {
        return basePrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }
}
