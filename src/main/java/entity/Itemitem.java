/*
 * Entity with a generated id that points at one item through its Item1 column; this field owns the
 * link that Item lists as itemitemList.
 */
package entity;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Itemitem {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @ManyToOne
    @JoinColumn(name = "Item1")
    private Item item1;

    public void setItem1(Item item1) {
        this.item1 = item1;
    }
}
