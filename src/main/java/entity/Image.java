package entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

@Entity
public class Image {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    private String itemCode;
    // Never set: it only tells the persistence provider to insert the item before its picture.
    @ManyToOne
    @JoinColumn(name = "ItemCode", insertable = false, updatable = false)
    private Item item;
    @Lob
    private byte[] picture;

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setPicture(byte[] picture) {
        this.picture = picture;
    }
}
