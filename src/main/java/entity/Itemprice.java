/*
 * An item's price row; UpdatePricePanel copies the item's new price and colour charge into it.
 */
package entity;

import javax.persistence.Entity;

@Entity
public class Itemprice extends ItemRow {

    private Double price;
    private Double colorCharge;

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setColorCharge(Double colorCharge) {
        this.colorCharge = colorCharge;
    }
}
