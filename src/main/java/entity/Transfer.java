/*
 * An item row kept in its own table, with no columns beyond ItemRow's.
 */
package entity;

import javax.persistence.Entity;

@Entity
public class Transfer extends ItemRow {
}
