/*
 * Maps an item's row and its links to an Itemgroup, an Itemsub and a buying Unitofmeasure, plus
 * inverse lists of the rows in other tables that point at it. Setters report every change through
 * one PropertyChangeSupport, so bindings that listen here follow the entity. The lists are only
 * read.
 */
package entity;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

@Entity
public class Item {

    /**
     * Transient, so the persistence provider neither stores it nor looks for a column. Its source
     * is this item, so each event carries the item.
     */
    @Transient
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    @Id
    private String itemCode;
    @ManyToOne
    @JoinColumn(name = "ItemGroupCode")
    private Itemgroup itemGroupCode;
    @ManyToOne
    @JoinColumn(name = "ItemSubCode")
    private Itemsub itemSubCode;
    private String itemSpecs;
    private String itemDesc;
    private Double cost;
    private Double sellingPrice;
    private Double colorCharge;
    /**
     * A new item starts as 'A', which the status converter shows as Active and the item lookup
     * lists.
     */
    private Character status = 'A';
    @ManyToOne
    @JoinColumn(name = "BuyUnit")
    private Unitofmeasure buyUnit;
    /**
     * Transient: a count that lives only in memory and is gone when the item is read again.
     */
    @Transient
    private Integer printCount;
    /**
     * Inverse side, named by Itemitem's item1 field, which owns the link; adding to this list
     * alone writes nothing.
     */
    @OneToMany(mappedBy = "item1")
    private List<Itemitem> itemitemList;
    /**
     * Inverse side, named by the itemCode field that each of these row types inherits from
     * ItemRow; the row's own field decides what is stored.
     */
    @OneToMany(mappedBy = "itemCode")
    private List<Itemprice> itempriceList;
    @OneToMany(mappedBy = "itemCode")
    private List<Itemsupplier> itemsupplierList;
    @OneToMany(mappedBy = "itemCode")
    private List<Itemunit> itemunitList;
    @OneToMany(mappedBy = "itemCode")
    private List<Purchasing> purchasingList;
    @OneToMany(mappedBy = "itemCode")
    private List<Receiving> receivingList;
    @OneToMany(mappedBy = "itemCode")
    private List<Salesorder> salesorderList;
    @OneToMany(mappedBy = "itemCode")
    private List<Withdrawal> withdrawalList;
    @OneToMany(mappedBy = "itemCode")
    private List<Transfer> transferList;

    // Each setter hands the old value (read before the assignment) and the new one to listeners.
    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        // PropertyChangeSupport sends no event when old and new are both non-null and equal, so
        // setting the same code twice notifies listeners once.
        changeSupport.firePropertyChange("itemCode", this.itemCode, this.itemCode = itemCode);
    }

    public Itemgroup getItemGroupCode() {
        return itemGroupCode;
    }

    public void setItemGroupCode(Itemgroup itemGroupCode) {
        changeSupport.firePropertyChange("itemGroupCode", this.itemGroupCode, this.itemGroupCode = itemGroupCode);
    }

    public Itemsub getItemSubCode() {
        return itemSubCode;
    }

    public void setItemSubCode(Itemsub itemSubCode) {
        changeSupport.firePropertyChange("itemSubCode", this.itemSubCode, this.itemSubCode = itemSubCode);
    }

    public String getItemSpecs() {
        return itemSpecs;
    }

    public void setItemSpecs(String itemSpecs) {
        changeSupport.firePropertyChange("itemSpecs", this.itemSpecs, this.itemSpecs = itemSpecs);
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        changeSupport.firePropertyChange("itemDesc", this.itemDesc, this.itemDesc = itemDesc);
    }

    public Double getCost() {
        return cost;
    }

    public void setCost(Double cost) {
        // Doubles compare by value here, so setting 12.5 over 12.5 fires nothing, while null over
        // 12.5 or 12.5 over null always fires.
        changeSupport.firePropertyChange("cost", this.cost, this.cost = cost);
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(Double sellingPrice) {
        changeSupport.firePropertyChange("sellingPrice", this.sellingPrice, this.sellingPrice = sellingPrice);
    }

    public Double getColorCharge() {
        return colorCharge;
    }

    public void setColorCharge(Double colorCharge) {
        changeSupport.firePropertyChange("colorCharge", this.colorCharge, this.colorCharge = colorCharge);
    }

    public void setStatus(Character status) {
        changeSupport.firePropertyChange("status", this.status, this.status = status);
    }

    public void setBuyUnit(Unitofmeasure buyUnit) {
        changeSupport.firePropertyChange("buyUnit", this.buyUnit, this.buyUnit = buyUnit);
    }

    public Integer getPrintCount() {
        return printCount;
    }

    public void setPrintCount(Integer printCount) {
        changeSupport.firePropertyChange("printCount", this.printCount, this.printCount = printCount);
    }

    public List<Itemitem> getItemitemList() {
        return itemitemList;
    }

    /**
     * UpdatePricePanel falls back to this list when it is given no price rows of its own.
     */
    public List<Itemprice> getItempriceList() {
        return itempriceList;
    }

    public List<Itemsupplier> getItemsupplierList() {
        return itemsupplierList;
    }

    public List<Itemunit> getItemunitList() {
        return itemunitList;
    }

    public List<Purchasing> getPurchasingList() {
        return purchasingList;
    }

    public List<Receiving> getReceivingList() {
        return receivingList;
    }

    public List<Salesorder> getSalesorderList() {
        return salesorderList;
    }

    public List<Withdrawal> getWithdrawalList() {
        return withdrawalList;
    }

    public List<Transfer> getTransferList() {
        return transferList;
    }

    /**
     * Beans Binding properties that reach into this item register here, which is how a bound field
     * sees a setter's change.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
