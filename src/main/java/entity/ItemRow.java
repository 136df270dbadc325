package entity;

import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

/**
 * A row with a generated id that refers to one item by its code.
 */
@MappedSuperclass
public abstract class ItemRow {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @ManyToOne
    @JoinColumn(name = "ItemCode")
    private Item itemCode;

    public void setItemCode(Item itemCode) {
        this.itemCode = itemCode;
    }
}
