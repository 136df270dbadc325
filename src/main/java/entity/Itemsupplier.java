/*
 * An item row with no columns beyond ItemRow's id and item.
 */
package entity;

import javax.persistence.Entity;

@Entity
public class Itemsupplier extends ItemRow {
}
